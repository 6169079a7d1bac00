package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 版本更新 (versionUpdate): is_update 1 when a newer version exists, is_force 1 when it must be
 * installed, content the notes (lines joined by "|"), download_url where the new version is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInfo implements Serializable {
    private int is_update;
    private int is_force;
    private String content;
    private String download_url;

    public int getIs_update() {
        return is_update;
    }

    public int getIs_force() {
        return is_force;
    }

    public String getContent() {
        return content;
    }

    public String getDownload_url() {
        return download_url;
    }
}
