package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 主体认证详情 (showSubjectAuthDetails); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthDetailBean implements Serializable {
}
