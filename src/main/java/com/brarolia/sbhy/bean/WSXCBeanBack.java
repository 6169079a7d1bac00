/*
 * Holds a goods number, a title and a list of image addresses read from JSON. Each property name
 * comes from its getter and setter, so every field matches the JSON key spelled the same way,
 * underscores included.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 微商相册实体返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSXCBeanBack implements Serializable {
    private String goods_number;
    private List<String> imgs;
    private String title;

    public String getGoods_number() {
        return goods_number;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getTitle() {
        return title;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
