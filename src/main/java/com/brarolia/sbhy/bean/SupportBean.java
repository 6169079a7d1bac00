package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 担保服务 (getServiceList, getDangKouGuaranteeServiceList); no member is read in the app yet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupportBean implements Serializable {
}
