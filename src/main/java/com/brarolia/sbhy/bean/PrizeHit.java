/*
 * Holds one winner row read from JSON; Jackson fills each private field through the getter of the
 * same name, so each key matches its field name, and keys not listed here are skipped.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 中奖用户 (getHitPrizeList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeHit implements Serializable {
    private String head_img;
    private String nickname;
    /**
     * A missing or null prize_grade key leaves 0, since an int cannot hold null.
     */
    private int prize_grade;
    private String prize_name;
    private String wx;

    public String getHead_img() {
        return head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPrize_grade() {
        return prize_grade;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public String getWx() {
        return wx;
    }
}
