/*
 * Holds one service row read from JSON; only name is kept, and every other key is skipped.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 担保服务 (getServiceList, getDangKouGuaranteeServiceList): its name
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupportBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
