/*
 * Holds one service row read from JSON, an id and its content text, with no setters; unknown keys
 * are skipped and absent keys leave null.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 售后服务 (getDangkouSellServiceList, getSellServiceList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SellServiceBean implements Serializable {
    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }
}
