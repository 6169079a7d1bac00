/*
 * Holds three counters each for releases and for refreshes, read from JSON with no setters.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 发布/刷新次数 (getMerchantReleaseOrRefreshNumber): used, allowed and left this month
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishAndRefreshBean implements Serializable {
    /**
     * Each of the six counters is read as sent, and none is computed from the others here; a
     * missing key reads as 0, which a screen cannot tell apart from a real zero.
     */
    private int release_number;
    private int release_total;
    private int release_surplus;
    private int refresh_number;
    private int refresh_total;
    private int refresh_surplus;

    public int getRelease_number() {
        return release_number;
    }

    public int getRelease_total() {
        return release_total;
    }

    public int getRelease_surplus() {
        return release_surplus;
    }

    public int getRefresh_number() {
        return refresh_number;
    }

    public int getRefresh_total() {
        return refresh_total;
    }

    public int getRefresh_surplus() {
        return refresh_surplus;
    }
}
