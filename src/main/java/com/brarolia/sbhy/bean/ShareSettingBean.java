/*
 * Holds the app share setting read from JSON: an image URL, a link and two int modes.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 应用分享设置 (getAppShareSet)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareSettingBean implements Serializable {
    private String img_url;
    private String link;
    /**
     * open_type and share_type are ints, so a missing key leaves 0; the values they take are set
     * by the server.
     */
    private int open_type;
    private int share_type;

    public String getImg_url() {
        return img_url;
    }

    public String getLink() {
        return link;
    }

    public int getOpen_type() {
        return open_type;
    }

    public int getShare_type() {
        return share_type;
    }
}
