package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 发布/刷新次数 (getMerchantReleaseOrRefreshNumber); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishAndRefreshBean implements Serializable {
}
