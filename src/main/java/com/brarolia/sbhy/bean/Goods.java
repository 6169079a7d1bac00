/*
 * Holds one goods category: id, name, alias and image. Every field has a getter and a setter, so a
 * category can come from either list reply or be rebuilt from stored data; absent keys stay null.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 商品分类 (getClassList, getDangkouClassList), cached by GoodsDao/GoodsDkDao
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Goods implements Serializable {
    /**
     * alias_name is a separate key from class_name, so a reply lacking it leaves the alias null
     * even when the name is set.
     */
    private String alias_name;
    private String class_name;
    private String id;
    private String img_url;

    public String getAlias_name() {
        return alias_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
