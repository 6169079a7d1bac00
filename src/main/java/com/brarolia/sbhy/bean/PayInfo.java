/*
 * Holds the single pay_info string returned by the three order-payment endpoints; nothing else in
 * the reply is kept.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 支付信息 (payVipOrder, payGuaranteeOrder, payDangkouGuaranteeOrder)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInfo implements Serializable {
    private String pay_info;

    public String getPay_info() {
        return pay_info;
    }
}
