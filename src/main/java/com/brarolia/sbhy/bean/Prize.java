/*
 * Holds one lottery or award row, and through prize_list its nested prizes of the same type, so
 * one object can carry a whole lottery with its award lines. Server keys map to snake_case fields,
 * while check, tImageList and coverImageFile are screen state carried beside them. Getters decide
 * what is written back as JSON, and setters what a screen can change before that.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.devio.takephoto.model.TImage;

/**
 * 抽奖/奖品实体 (lottery lists, lotteryTaskDetails, awards library …), cached by PrizeTopLineDao,
 * passed as an Intent extra. PrizeGoodSetActivity writes the list back with ObjectMapper as the
 * data field of operateLotteryAwards, so the local-only tImageList, check and coverImageFile are
 * left out of it (JsonIgnore).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Prize implements Serializable {
    /**
     * Because isCheck carries JsonIgnore, Jackson drops the whole check property both when reading
     * and when writing, so a server key named check is ignored too.
     */
    private boolean check;
    /**
     * Another key named code, the case HttpResponse's field order exists for.
     */
    private String code;
    private int collar_prize;
    private String cover_img;
    /**
     * Has a setter but no getter, and the setter carries JsonIgnore, so it stays out of both
     * parsing and the written JSON.
     */
    private File coverImageFile;
    private String create_time;
    /**
     * draw_count is text while join_count and prize_number are ints; the ints read 0 when absent.
     */
    private String draw_count;
    private String draw_time;
    private int draw_type;
    private String head_img;
    private String id;
    private String img;
    private int is_join;
    private int join_count;
    private String merchant_id;
    private String nickname;
    private String number;
    private String photo;
    /**
     * Recursive: each nested Prize follows the same rules, so a written list also drops check and
     * the image list at every level.
     */
    private List<Prize> prize_list;
    /**
     * An int here, whereas HitPrizeBean.IsPrizeBean keeps prize_grade as text; a reply value of
     * "2" becomes 2, while a non-numeric string makes parsing fail.
     */
    private int prize_grade;
    private String prize_name;
    private int prize_number;
    private int status;
    /**
     * JsonIgnore on its getter keeps this list out of reading and writing, even though
     * setTImageList is not annotated.
     */
    private List<TImage> tImageList;
    private String time_tran;
    private int type;
    private String user_id;

    @JsonIgnore
    public boolean isCheck() {
        return check;
    }

    public String getCode() {
        return code;
    }

    public int getCollar_prize() {
        return collar_prize;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDraw_count() {
        return draw_count;
    }

    public String getDraw_time() {
        return draw_time;
    }

    public int getDraw_type() {
        return draw_type;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIs_join() {
        return is_join;
    }

    public int getJoin_count() {
        return join_count;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumber() {
        return number;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPrize_grade() {
        return prize_grade;
    }

    public List<Prize> getPrize_list() {
        return prize_list;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public int getPrize_number() {
        return prize_number;
    }

    public int getStatus() {
        return status;
    }

    @JsonIgnore
    public List<TImage> getTImageList() {
        return tImageList;
    }

    public String getTime_tran() {
        return time_tran;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * The setters below are what an editing screen changes; every value set except check and the
     * image list goes into the JSON written back, so a Prize given setPrize_number(3) and
     * setCheck(true) is written with prize_number 3 and no check key.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCollar_prize(int collar_prize) {
        this.collar_prize = collar_prize;
    }

    @JsonIgnore
    public void setCoverImageFile(File coverImageFile) {
        this.coverImageFile = coverImageFile;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrize_grade(int prize_grade) {
        this.prize_grade = prize_grade;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public void setPrize_number(int prize_number) {
        this.prize_number = prize_number;
    }

    public void setTImageList(List<TImage> tImageList) {
        this.tImageList = tImageList;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * 抽奖详情模板行 (PrizeAdapter4); type picks how data is shown
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TemplateBean implements Serializable {
        /**
         * data is plain text whose display depends on type; an absent type reads as 0.
         */
        private String data;
        private int type;

        public String getData() {
            return data;
        }

        public int getType() {
            return type;
        }
    }
}
