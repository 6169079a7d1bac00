/*
 * Holds one prize exchange record as read from JSON: the prize and its code and draw time, the
 * delivery details, and the contact fields of the merchant and of the user side by side. Jackson
 * fills the private fields through their getters, so each key matches a field name. There are no
 * setters, so screens only read it. Being Serializable lets the whole record travel to another
 * screen as one extra.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 奖品兑换/发货 (userExchangePrizeDetails, getPrizeList); passed as an Intent extra
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeManager implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field makes a record written by one build unreadable by another.
     */
    private String code;
    private String address;
    private String deliver_remarks;
    /**
     * delivery_no and delivery_type are Strings and stay null until the server sends them.
     */
    private String delivery_no;
    private String delivery_type;
    private String remarks;
    private String cover_img;
    private String draw_time;
    /**
     * exchange_prize_status and prize_grade are ints, so a missing or null key reads as 0, and a
     * numeric string such as "2" is coerced to 2 under Jackson's default settings.
     */
    private int exchange_prize_status;
    private String id;
    private String merchant_head_img;
    private String merchant_id;
    private String merchant_nickname;
    private String merchant_qq;
    private String merchant_tel;
    private String merchant_wx;
    private String order_number;
    private int prize_grade;
    private String prize_name;
    private String prize_number;
    private String user_head_img;
    private String user_id;
    private String user_nickname;
    private String user_qq;
    private String user_tel;
    private String user_wx;

    public String getAddress() {
        return address;
    }

    public String getDeliver_remarks() {
        return deliver_remarks;
    }

    public String getDelivery_no() {
        return delivery_no;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCode() {
        return code;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getDraw_time() {
        return draw_time;
    }

    public int getExchange_prize_status() {
        return exchange_prize_status;
    }

    public String getId() {
        return id;
    }

    public String getMerchant_head_img() {
        return merchant_head_img;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_nickname() {
        return merchant_nickname;
    }

    public String getMerchant_qq() {
        return merchant_qq;
    }

    public String getMerchant_tel() {
        return merchant_tel;
    }

    public String getMerchant_wx() {
        return merchant_wx;
    }

    public String getOrder_number() {
        return order_number;
    }

    public int getPrize_grade() {
        return prize_grade;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public String getPrize_number() {
        return prize_number;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_qq() {
        return user_qq;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public String getUser_wx() {
        return user_wx;
    }
}
