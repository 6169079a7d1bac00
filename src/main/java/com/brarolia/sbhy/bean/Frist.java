/*
 * Holds a single int tag, set through its setter when the first-start marker is stored.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 首次启动标记, local only (FirstFlagDao)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Frist implements Serializable {
    private int tag;

    public void setTag(int tag) {
        this.tag = tag;
    }
}
