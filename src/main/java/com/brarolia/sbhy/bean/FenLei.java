/*
 * Holds one dynamic classification label with its name, cover image and dynamic count. The count
 * stays a string and must be parsed before any arithmetic.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 动态分类标签 (getDynamicClassLabelList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FenLei implements Serializable {
    private String class_name;
    private String cover_img;
    private String dynamic_count;
    private String id;

    public String getClass_name() {
        return class_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getDynamic_count() {
        return dynamic_count;
    }

    public String getId() {
        return id;
    }
}
