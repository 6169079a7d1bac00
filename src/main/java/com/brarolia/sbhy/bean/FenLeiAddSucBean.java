package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 设置分类标签结果 (setingDynamicClassLabel); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FenLeiAddSucBean implements Serializable {
}
