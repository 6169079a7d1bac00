/*
 * Holds one qualification record parsed from JSON: brand id and name, a qualification type id,
 * channel, registration source, creation time, an image, remarks, a title and a numeric pass
 * status. Every field except pass_status is a String, so numeric or date values from the server
 * arrive as text and callers must parse them. Unknown keys are ignored.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 资质实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ZiZhiDetailBean implements Serializable {
    private String brand_id;
    private String brand_name;
    private String brand_qualification_type_id;
    private String channel;
    /**
     * Kept as the raw string from the JSON. No date parsing happens here.
     */
    private String create_time;
    private String id;
    /**
     * A primitive int, so a missing or null pass_status key leaves it at 0. Code that reads it
     * cannot tell 0 apart from an absent value.
     */
    private int pass_status;
    private String qualification_auth_id;
    /**
     * A single string rather than a list, so each record carries one image address.
     */
    private String qualification_img;
    private String reg_source;
    private String remarks;
    private String title;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_qualification_type_id() {
        return brand_qualification_type_id;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public int getPass_status() {
        return pass_status;
    }

    public String getQualification_auth_id() {
        return qualification_auth_id;
    }

    public String getQualification_img() {
        return qualification_img;
    }

    public String getReg_source() {
        return reg_source;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTitle() {
        return title;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setBrand_qualification_type_id(String brand_qualification_type_id) {
        this.brand_qualification_type_id = brand_qualification_type_id;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPass_status(int pass_status) {
        this.pass_status = pass_status;
    }

    public void setQualification_auth_id(String qualification_auth_id) {
        this.qualification_auth_id = qualification_auth_id;
    }

    public void setQualification_img(String qualification_img) {
        this.qualification_img = qualification_img;
    }

    public void setReg_source(String reg_source) {
        this.reg_source = reg_source;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
