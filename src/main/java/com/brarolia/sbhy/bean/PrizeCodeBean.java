package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 抽奖码结果 (clickLottery): the new code, how it was got (1 joined, 2 video) and my code count
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeCodeBean implements Serializable {
    private String code;
    private int type;
    private int code_num;

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public int getCode_num() {
        return code_num;
    }
}
