/*
 * Holds a shop setting read from JSON, a market name and a content text; both stay null when their
 * keys are missing.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 店铺设置 (shopSetingShow, dangkouSetingShow)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShopSettingBean implements Serializable {
    private String content;
    private String market_name;

    public String getContent() {
        return content;
    }

    public String getMarket_name() {
        return market_name;
    }
}
