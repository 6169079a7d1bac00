/*
 * Holds one rule entry, a title and a content; content is kept unparsed as a String, so rendering
 * the HTML is left to the screen.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 抽奖规则说明 (getLotteryRuleExplainList): a title and its HTML text
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeWebBean implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
