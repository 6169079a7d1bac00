package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * 接口返回的外层结构 {"code":…,"message":…,"data":…}. code "0" is success and "-2" a lost login;
 * any other code is turned into an ApiException before data is read. The converter finds code and
 * message with JsonNode.findValue, which can hit a nested "code" (Prize, PrizeManager,
 * HitPrizeBean.IsPrizeBean have one) if it comes first, so code and message must precede data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"code", "message", "data"})
public class HttpResponse<T> implements Serializable {
    private String code;
    private T data;
    private String message;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
