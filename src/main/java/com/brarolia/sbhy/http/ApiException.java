package com.brarolia.sbhy.http;

/**
 * A failure the server reported in the response envelope: its code and message. Unchecked, so it
 * can be thrown from converters and Rx functions.
 */
public class ApiException extends RuntimeException {
    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
