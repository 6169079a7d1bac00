/*
 * Holds the shop's reminder state: a brand authorisation id and int fields for authentication
 * states, reminder flags and a type. Only getters exist, so every value comes from the parsed
 * reply.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 店铺提醒 (getMessageList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageBean implements Serializable {
    /**
     * The only text value here; it stays null when absent.
     */
    private String brand_auth_id;
    private int qualification_auth;
    private int remind_data_edit;
    /**
     * Every int in this bean reads 0 when the reply omits its key, so a missing reminder looks the
     * same as a reminder flag of 0.
     */
    private int remind_guarantee;
    private int remind_qualification_auth;
    private int remind_service;
    private int remind_subject_auth;
    private int subject_auth;
    private int type;

    public String getBrand_auth_id() {
        return brand_auth_id;
    }

    public int getQualification_auth() {
        return qualification_auth;
    }

    public int getRemind_data_edit() {
        return remind_data_edit;
    }

    public int getRemind_guarantee() {
        return remind_guarantee;
    }

    public int getRemind_qualification_auth() {
        return remind_qualification_auth;
    }

    public int getRemind_service() {
        return remind_service;
    }

    public int getRemind_subject_auth() {
        return remind_subject_auth;
    }

    public int getSubject_auth() {
        return subject_auth;
    }

    public int getType() {
        return type;
    }
}
