/*
 * Holds one step of a delivery trace read from JSON: its text under context, and its time kept as
 * an unparsed String.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 物流轨迹 (showLogistics)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WuLiuInfo implements Serializable {
    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
