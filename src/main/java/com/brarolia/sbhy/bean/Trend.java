/*
 * Holds one dynamic post read from JSON: the title, image and number of the post, its dates, the
 * poster's contact and license fields, and two flags used only by the list view. Jackson fills the
 * private fields through their getters. Being Serializable lets the whole post travel between
 * screens as one extra. Only check and showAd have setters, so everything read from the server
 * stays as it was parsed.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 动态实体 (dynamic lists, dynamicDetails); passed as an Intent extra. check and showAd are local UI
 * state
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Trend implements Serializable {
    /**
     * isCheck makes check a JSON property named check, so a check key in a response would set it,
     * and the flag is written out whenever the bean is serialized to JSON.
     */
    private boolean check;
    private String date;
    private String dynamic_img;
    private String dynamic_number;
    private String dynamic_title;
    private String head_img;
    private String id;
    private String img_url;
    /**
     * is_add, sort and type are ints, so a missing or null key leaves 0.
     */
    private int is_add;
    private String license_address;
    private String license_code;
    private String license_name;
    private String nickname;
    private String qq;
    private String real_name;
    private String refresh_time;
    private String share_time;
    /**
     * showAd has a setter but no getter, so Jackson can fill it from a showAd key but never writes
     * it out.
     */
    private boolean showAd;
    private String sign;
    private int sort;
    private String source_dynamic_id;
    private String tel;
    private int type;
    private String user_id;
    private String wx;

    public boolean isCheck() {
        return check;
    }

    public String getDate() {
        return date;
    }

    public String getDynamic_img() {
        return dynamic_img;
    }

    public String getDynamic_number() {
        return dynamic_number;
    }

    public String getDynamic_title() {
        return dynamic_title;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIs_add() {
        return is_add;
    }

    public String getLicense_address() {
        return license_address;
    }

    public String getLicense_code() {
        return license_code;
    }

    public String getLicense_name() {
        return license_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getQq() {
        return qq;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRefresh_time() {
        return refresh_time;
    }

    public String getShare_time() {
        return share_time;
    }

    public String getSign() {
        return sign;
    }

    public int getSort() {
        return sort;
    }

    public String getSource_dynamic_id() {
        return source_dynamic_id;
    }

    public String getTel() {
        return tel;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWx() {
        return wx;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }
}
