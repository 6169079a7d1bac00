/*
 * Wraps a winners reply whose only kept part is the is_prize array of winning rows, each with a
 * code, cover image, grade and prize name.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 中奖列表 (getHitPrizeList); only the nested IsPrizeBean rows are read
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HitPrizeBean implements Serializable {
    /**
     * Null when the reply has no is_prize key, so a caller iterating it must check for null first.
     */
    private List<IsPrizeBean> is_prize;

    public List<IsPrizeBean> getIs_prize() {
        return is_prize;
    }

    /**
     * 中奖奖项行 (PrizeHitAdapter2); prize_grade is compared as text here
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IsPrizeBean implements Serializable {
        /**
         * A nested key named code, the case for which HttpResponse puts code and message ahead of
         * data.
         */
        private String code;
        private String cover_img;
        private String prize_grade;
        private String prize_name;

        public String getCode() {
            return code;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getPrize_grade() {
            return prize_grade;
        }

        public String getPrize_name() {
            return prize_name;
        }
    }
}
