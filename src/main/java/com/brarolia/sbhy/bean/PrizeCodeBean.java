package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 抽奖码结果 (clickLottery); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeCodeBean implements Serializable {
}
