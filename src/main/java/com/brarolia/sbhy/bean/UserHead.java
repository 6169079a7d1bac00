/*
 * Holds the header of a merchant home page read from JSON: profile fields, license fields, an
 * attention flag, a pass status and three start counters. It has no setters, so a screen reads it
 * as parsed.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 商家主页头部 (getMerchantHome)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserHead implements Serializable {
    private String content;
    /**
     * guarantee_status is a String here, while the other status fields are ints, so comparing it
     * needs equals rather than ==.
     */
    private String guarantee_status;
    private String head_img;
    private String img_url;
    /**
     * is_attention, pass_status, type and the three start counters are ints, so a missing or null
     * key reads as 0, and a numeric string such as "1" is coerced to 1.
     */
    private int is_attention;
    private String license_address;
    private String license_code;
    private String license_name;
    private String nickname;
    private int pass_status;
    private String real_name;
    /**
     * remark_name stays null when absent, so a screen choosing between it and nickname must test
     * for null first.
     */
    private String remark_name;
    private String sign;
    private int start_browse_num;
    private int start_new_dynamic_num;
    private int start_total_attention_num;
    private int type;
    private String user_id;
    private String wx;

    public String getContent() {
        return content;
    }

    public String getGuarantee_status() {
        return guarantee_status;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIs_attention() {
        return is_attention;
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

    public int getPass_status() {
        return pass_status;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public String getSign() {
        return sign;
    }

    public int getStart_browse_num() {
        return start_browse_num;
    }

    public int getStart_new_dynamic_num() {
        return start_new_dynamic_num;
    }

    public int getStart_total_attention_num() {
        return start_total_attention_num;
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
}
