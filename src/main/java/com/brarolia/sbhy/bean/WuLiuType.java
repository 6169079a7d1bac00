package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 快递公司 (getDeliveryList); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WuLiuType implements Serializable {
}
