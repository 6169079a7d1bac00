/*
 * Holds a title and body for any of the agreement, article, notice and catalog endpoints, which
 * share these three keys; extra keys in those replies are ignored.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 协议/文章/公告实体 (articleDetails, getAgreement, getNoticeList, noticeDetailed, getCatalogList,
 * getArticleList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Agreement implements Serializable {
    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
