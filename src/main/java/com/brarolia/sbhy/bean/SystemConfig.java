/*
 * Holds two image fields kept on the device rather than parsed from a response, so code fills both
 * through the setters.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 系统配置缓存, local only (SystemConfigDao)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemConfig implements Serializable {
    /**
     * Both fields stay null until they are set, so a fresh instance yields null from its getters,
     * not an empty string.
     */
    private String indexImgs;
    private String splashImg;

    public String getIndexImgs() {
        return indexImgs;
    }

    public String getSplashImg() {
        return splashImg;
    }

    public void setIndexImgs(String indexImgs) {
        this.indexImgs = indexImgs;
    }

    public void setSplashImg(String splashImg) {
        this.splashImg = splashImg;
    }
}
