/*
 * Holds one search history entry built on the device rather than parsed from a response; outside
 * deserialization, the setters are the only way its fields get values.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 搜索历史, local only (SearchHistoryDao)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchBean implements Serializable {
    private String keywords;
    /**
     * time is a long and stays 0 until it is set.
     */
    private long time;

    public String getKeywords() {
        return keywords;
    }

    public long getTime() {
        return time;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
