package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 头像/封面上传结果 (uploadCoverHeadImg, uploadHeadImg, uploadMerchantHeadImg, uploadDankouHeadImg); no
 * member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeadBean implements Serializable {
}
