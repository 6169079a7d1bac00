package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 头像/封面上传结果 (uploadCoverHeadImg, uploadHeadImg, uploadMerchantHeadImg, uploadDankouHeadImg):
 * url is the uploaded image's address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeadBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
