/*
 * Holds one benefit row read from JSON, a name, its info text and an image URL, with no setters;
 * unknown keys are skipped and absent keys leave null.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 会员权益 (getAuthorityList, getGuaranteeAuthorityList, getDangKouGuaranteeAuthorityList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipQuanYi implements Serializable {
    private String img_url;
    private String info;
    private String name;

    public String getImg_url() {
        return img_url;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }
}
