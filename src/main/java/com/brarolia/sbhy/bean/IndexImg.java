/*
 * Holds the system configuration and start-page reply: image addresses for login, logout, service,
 * supply, lottery, guarantee and membership pages, text blocks for the authentication and
 * guarantee sections, prices, a special id and a set of int switches. Only getters exist, so each
 * value comes from the parsed JSON, and a key the reply omits leaves its field null or 0.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 系统配置/启动页 (getSystemConfig, getStartPage); GoodsAndIndexImgRequest copies every value to prefs
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndexImg implements Serializable {
    private String dangkou_guarantee_icon_url;
    /**
     * dk_is_vip and is_vip are ints, so a missing key reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int dk_is_vip;
    private String enterprise_auth_content;
    private String enterprise_auth_title;
    private String guarantee_content;
    private String guarantee_icon_url;
    private String guarantee_img_url;
    private String guarantee_page_img_url;
    /**
     * The ad and share switches are ints that read 0 when absent; is_ad_switch and
     * is_ad_switch_oppo are separate keys and can differ.
     */
    private int is_ad_switch;
    private int is_ad_switch_oppo;
    /**
     * is_remind_expire and remind_days are separate ints; either reads 0 when the reply leaves it
     * out.
     */
    private int is_remind_expire;
    private int is_share_switch;
    private int is_vip;
    private String login_img;
    private String logout_img;
    private String lottery_img_url;
    /**
     * Both prices stay as text, so any display or comparison with source_member_price needs a
     * parse and must allow for null.
     */
    private String member_price;
    private String merchant_settle_img_url;
    /**
     * merchant_settle_img_url1 is its own key, not an index into merchant_settle_img_url; each can
     * be null on its own.
     */
    private String merchant_settle_img_url1;
    private String open_member_img_url;
    private String open_member_img_url_min;
    private String personal_auth_content;
    private String personal_auth_title;
    private int remind_days;
    private String service_img;
    private String source_member_price;
    private String special_id;
    private String supply_img;
    /**
     * The Android service version comes as a string, so any version comparison needs the caller to
     * split or parse it.
     */
    private String version_service_android;
    private String wx_service;
    /**
     * The seven, huanma and huankuan groups each pair a content string with an image address under
     * matching key names; auth_img_url stands alone.
     */
    private String seven_content;
    private String huanma_content;
    private String huankuan_content;
    private String seven_img_url;
    private String huanma_img_url;
    private String huankuan_img_url;
    private String auth_img_url;

    public String getDangkou_guarantee_icon_url() {
        return dangkou_guarantee_icon_url;
    }

    public int getDk_is_vip() {
        return dk_is_vip;
    }

    public String getEnterprise_auth_content() {
        return enterprise_auth_content;
    }

    public String getEnterprise_auth_title() {
        return enterprise_auth_title;
    }

    public String getGuarantee_content() {
        return guarantee_content;
    }

    public String getGuarantee_icon_url() {
        return guarantee_icon_url;
    }

    public String getGuarantee_img_url() {
        return guarantee_img_url;
    }

    public String getGuarantee_page_img_url() {
        return guarantee_page_img_url;
    }

    public int getIs_ad_switch() {
        return is_ad_switch;
    }

    public int getIs_ad_switch_oppo() {
        return is_ad_switch_oppo;
    }

    public int getIs_remind_expire() {
        return is_remind_expire;
    }

    public int getIs_share_switch() {
        return is_share_switch;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getLogin_img() {
        return login_img;
    }

    public String getLogout_img() {
        return logout_img;
    }

    public String getLottery_img_url() {
        return lottery_img_url;
    }

    public String getMember_price() {
        return member_price;
    }

    public String getMerchant_settle_img_url() {
        return merchant_settle_img_url;
    }

    public String getMerchant_settle_img_url1() {
        return merchant_settle_img_url1;
    }

    public String getOpen_member_img_url() {
        return open_member_img_url;
    }

    public String getOpen_member_img_url_min() {
        return open_member_img_url_min;
    }

    public String getPersonal_auth_content() {
        return personal_auth_content;
    }

    public String getPersonal_auth_title() {
        return personal_auth_title;
    }

    public int getRemind_days() {
        return remind_days;
    }

    public String getService_img() {
        return service_img;
    }

    public String getSource_member_price() {
        return source_member_price;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public String getSupply_img() {
        return supply_img;
    }

    public String getVersion_service_android() {
        return version_service_android;
    }

    public String getWx_service() {
        return wx_service;
    }

    public String getSeven_content() {
        return seven_content;
    }

    public String getHuanma_content() {
        return huanma_content;
    }

    public String getHuankuan_content() {
        return huankuan_content;
    }

    public String getSeven_img_url() {
        return seven_img_url;
    }

    public String getHuanma_img_url() {
        return huanma_img_url;
    }

    public String getHuankuan_img_url() {
        return huankuan_img_url;
    }

    public String getAuth_img_url() {
        return auth_img_url;
    }
}
