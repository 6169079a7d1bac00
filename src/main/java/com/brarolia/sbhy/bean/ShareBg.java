package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 抽奖分享背景 (getLotteryShareBackgroundImg); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareBg implements Serializable {
}
