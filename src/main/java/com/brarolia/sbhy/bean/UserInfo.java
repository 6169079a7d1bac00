/*
 * Holds the signed-in user, and the users of the account lists, as read from JSON and kept on the
 * device. Jackson names each key after its getter, so renaming an accessor changes the key it
 * reads. Seven setters let code change this instance in place after parsing; every other field
 * stays as it was read.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 用户信息 (login, userDetails, account/attention lists …), cached by UserInfoDao. JSON keys follow
 * the accessor names as written: userId, nickName and headImg are camelCase (the only camelCase
 * keys of the API); the others are color, content, dk_is_vip, end_time, font_size,
 * guarantee_status, img_url, is_member, is_vip, merchant_head_img, merchant_nickname, mobile,
 * password, remark_name, sign, token and wx.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {
    private String color;
    private String content;
    /**
     * dk_is_vip, is_member and is_vip are ints, so a missing or null key reads as 0 and cannot be
     * told apart from a sent 0.
     */
    private int dk_is_vip;
    private String end_time;
    private String font_size;
    /**
     * guarantee_status is a String while the member flags are ints, so comparing it needs equals
     * rather than ==.
     */
    private String guarantee_status;
    private String headImg;
    private String img_url;
    private int is_member;
    private int is_vip;
    private String merchant_head_img;
    private String merchant_nickname;
    private String mobile;
    private String nickName;
    private String password;
    private String remark_name;
    private String sign;
    private String token;
    private String userId;
    private String wx;

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public int getDk_is_vip() {
        return dk_is_vip;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getFont_size() {
        return font_size;
    }

    public String getGuarantee_status() {
        return guarantee_status;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIs_member() {
        return is_member;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getMerchant_head_img() {
        return merchant_head_img;
    }

    public String getMerchant_nickname() {
        return merchant_nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The setters change only this instance; storing the change is left to the caller.
     */
    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * setToken and setUserId accept any value, null included, without a check.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * wx is read like the other fields; its accessors sit after the setters, which has no effect
     * on parsing.
     */
    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
