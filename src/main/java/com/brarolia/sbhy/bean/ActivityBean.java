/*
 * Carries one merchant open-screen activity as read from JSON: its text, image address, title and
 * owning user id. Keys not declared here are dropped, and with getters only, the values come from
 * parsing.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 开屏活动实体 (showMerchantOpenScreen)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityBean implements Serializable {
    private String content;
    private String img_url;
    private String title;
    private String user_id;

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }
}
