/*
 * Holds one carousel image and the user it belongs to. Unlike most reply beans it has setters, so
 * a banner can also be assembled by hand from other data.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 轮播图实体 (getCarouselMap); also built locally from a Trend banner row
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerBean implements Serializable {
    private String img_url;
    private String user_id;

    public String getImg_url() {
        return img_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
