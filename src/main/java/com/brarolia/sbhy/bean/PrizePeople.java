/*
 * Holds one sponsor row read from JSON (an id, an account, its copywriting and an int type), with
 * no setters.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 赞助商 (getSponsorList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizePeople implements Serializable {
    private String account;
    private String copywriting;
    private String id;
    /**
     * type is an int, so a missing key leaves 0, which looks the same as a sent 0.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public int getType() {
        return type;
    }
}
