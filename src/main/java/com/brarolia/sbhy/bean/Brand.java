/*
 * Holds one brand as listed or as authorised: name, title, image, index letter and review state.
 * Only brand_name, id, initials and pinyin have setters, so a Brand built locally carries no
 * image, title or pass status.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 品牌实体 (getBrandList, getBrandAuthList), cached by BrandDao
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Brand implements Serializable {
    private String brand_name;
    private String id;
    private String img_url;
    private String initials;
    /**
     * Reads as 0 when the reply omits the key.
     */
    private int pass_status;
    private String pinyin;
    private String title;

    public String getBrand_name() {
        return brand_name;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getInitials() {
        return initials;
    }

    public int getPass_status() {
        return pass_status;
    }

    public String getTitle() {
        return title;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
