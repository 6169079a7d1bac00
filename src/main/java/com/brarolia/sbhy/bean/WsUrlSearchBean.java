/*
 * Holds one saved link search (a name, a url and a long time), built through the setters on the
 * device rather than parsed from a response.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 微商链接搜索历史, local only (WsUrlSearchDao)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WsUrlSearchBean implements Serializable {
    private String name;
    /**
     * time stays 0, and name and url stay null, until their setters run.
     */
    private long time;
    private String url;

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
