/*
 * Carries an id, a link name and a URL bound from the JSON keys id, link_name and url. Unknown
 * keys are ignored, and absent ones leave the field null.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WsUrlSearchBean2 implements Serializable {
    private String id;
    private String link_name;
    private String url;

    public String getId() {
        return id;
    }

    public String getLink_name() {
        return link_name;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
