package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 用户背景设置 (getAppBgSet); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBgSettingBean implements Serializable {
}
