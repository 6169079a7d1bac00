/*
 * Holds one qualification type read from JSON (title, content, image URL and id) and kept on the
 * device.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 品牌资质类型 (getBrandQualificationTypeList), cached by BrandAuthDao
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ZiZhiBean implements Serializable {
    private String content;
    private String id;
    private String img_url;
    private String title;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * setId and setTitle are the only setters, so code can build or relabel an entry by hand while
     * content and img_url stay as parsed, or null on an entry built by hand.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
