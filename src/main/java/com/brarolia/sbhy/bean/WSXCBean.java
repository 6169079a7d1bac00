/*
 * Holds one album entry that Jackson reads from JSON: text content, a cover image, a date string,
 * goods and shop identifiers, a shop name and a list of photo addresses. A key missing from the
 * JSON leaves its field null, or false for checked. Unknown keys are skipped because of
 * ignoreUnknown.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 微商相册实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSXCBean implements Serializable {
    /**
     * Defaults to false. It is exposed through isChecked and setChecked, so Jackson binds it to
     * the JSON key checked, and it can be flipped after parsing without touching the other fields.
     */
    private boolean checked;
    private String content;
    private String cover_img;
    private String date;
    private String goods_id;
    /**
     * Stays null, not empty, when the JSON has no photo key, so code that loops over it must check
     * for null first.
     */
    private List<String> photo;
    private String shop_id;
    private String shop_name;

    public String getContent() {
        return content;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getDate() {
        return date;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
