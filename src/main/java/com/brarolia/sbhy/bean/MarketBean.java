/*
 * Holds one market as an id and a display name, the same shape for both market-list replies.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 市场实体 (getMarketList, getDangkouMarketList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
