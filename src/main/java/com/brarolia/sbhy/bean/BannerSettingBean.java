/*
 * Describes how a merchant's ad banner is laid out: corner angle, position, style, width and
 * width-to-height ratio. Each field has a getter and a setter, so a bean can be filled from JSON
 * or rebuilt field by field.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 商家广告位设置 (getMerchantAdvertSet), cached by BannerSettingDao
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerSettingBean implements Serializable {
    /**
     * Every layout value is stored as text, numeric ones included, so a caller must parse angle,
     * width and width_height_scale itself and handle a null or non-numeric value.
     */
    private String angle;
    private String id;
    private String position;
    private String style;
    private String width;
    private String width_height_scale;

    public String getAngle() {
        return angle;
    }

    public String getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getStyle() {
        return style;
    }

    public String getWidth() {
        return width;
    }

    public String getWidth_height_scale() {
        return width_height_scale;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setWidth_height_scale(String width_height_scale) {
        this.width_height_scale = width_height_scale;
    }
}
