package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 档口用户信息 (dangkouHome, editDangkouData); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DkUserInfo implements Serializable {
}
