package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 版本更新 (versionUpdate); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInfo implements Serializable {
}
