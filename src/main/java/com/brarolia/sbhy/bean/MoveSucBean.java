package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 动态移动结果 (dynamicMove); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MoveSucBean implements Serializable {
}
