/*
 * Holds one delivery company read from JSON, with no setters; id and name stay null when their
 * keys are missing.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 快递公司 (getDeliveryList): id sent as delivery_type, name shown
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WuLiuType implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
