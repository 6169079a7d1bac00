package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 抽奖规则说明 (getLotteryRuleExplainList); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeWebBean implements Serializable {
}
