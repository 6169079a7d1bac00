package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 发布抽奖结果 (releaseLottery); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeSucBean implements Serializable {
}
