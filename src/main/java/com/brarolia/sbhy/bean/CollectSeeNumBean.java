package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 收藏浏览数 (favoritesBrowseDynamicCount); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectSeeNumBean implements Serializable {
}
