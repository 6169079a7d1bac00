package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 档口图片码上传结果 (uploadDankouPhotoCode); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodeBean implements Serializable {
}
