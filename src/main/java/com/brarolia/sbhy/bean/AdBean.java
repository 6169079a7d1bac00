package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 广告位实体 (getAdMediaId list); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdBean implements Serializable {
}
