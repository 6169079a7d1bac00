/*
 * Holds one stored chat message: its text, sender avatar, time, user id and an int type. It is
 * filled through setters rather than from a reply, and every field has both a getter and a setter.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 聊天记录实体, local only (ChatHistoryDao)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatBean implements Serializable {
    private String content;
    private String head;
    /**
     * The time is kept as text, so ordering or comparing messages by it is a string comparison,
     * not a clock one.
     */
    private String time;
    private int type;
    private String userId;

    public String getContent() {
        return content;
    }

    public String getHead() {
        return head;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
