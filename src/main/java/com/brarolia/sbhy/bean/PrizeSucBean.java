/*
 * Carries the single id field of the release response; every other key is skipped, and id stays
 * null if it is absent.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 发布抽奖结果 (releaseLottery): the new draw's id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeSucBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
