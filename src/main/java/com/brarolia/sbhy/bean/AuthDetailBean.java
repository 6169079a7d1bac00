/*
 * Holds the submitted subject-authentication record: the real name, the licence name, code and
 * address, and the review state.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 主体认证详情 (showSubjectAuthDetails): the submitted subject and its review state
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthDetailBean implements Serializable {
    /**
     * An int, so a reply without pass_status reads as 0, and a missing value cannot be told apart
     * from an explicit 0.
     */
    private int pass_status;
    private String real_name;
    private String license_name;
    private String license_code;
    private String license_address;

    public int getPass_status() {
        return pass_status;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getLicense_name() {
        return license_name;
    }

    public String getLicense_code() {
        return license_code;
    }

    public String getLicense_address() {
        return license_address;
    }
}
