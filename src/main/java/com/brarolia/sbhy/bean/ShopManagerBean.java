/*
 * Holds three visit counts read from JSON, with no setters.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 店铺访问统计 (shopManagementShow)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShopManagerBean implements Serializable {
    /**
     * The counts are Strings, so a number in the JSON is kept as its text and can be shown without
     * parsing; an absent key leaves null.
     */
    private String today_count;
    private String total_count;
    private String yesterday_count;

    public String getToday_count() {
        return today_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getYesterday_count() {
        return yesterday_count;
    }
}
