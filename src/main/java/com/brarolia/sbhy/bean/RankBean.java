/*
 * Holds a ranking response: a list of rows under data and the caller's own row under my_data, both
 * of the nested DataBean type.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖排行榜 (getLotterRankingList): the ranking rows and the caller's own row
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankBean implements Serializable {
    /**
     * data stays null, not empty, when the key is absent, so iterating it needs a null check
     * first; my_data is likewise null when missing.
     */
    private List<DataBean> data;
    private DataBean my_data;

    public List<DataBean> getData() {
        return data;
    }

    public DataBean getMy_data() {
        return my_data;
    }

    /**
     * 排行榜行
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean implements Serializable {
        /**
         * count is a String, so a numeric JSON value is kept as its text, and any sorting or
         * arithmetic on it must parse it first.
         */
        private String count;
        private String head_img;
        private String nickname;

        public String getCount() {
            return count;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
