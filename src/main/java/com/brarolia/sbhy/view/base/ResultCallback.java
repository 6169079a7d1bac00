package com.brarolia.sbhy.view.base;

/**
 * Callback of a request: ApiRequest shows loading on start, hides it before the result, then
 * reports success or failure. Every call carries the request tag.
 */
public interface ResultCallback {
    void showLoading(String tag);

    void hideLoading(String tag);

    void onSuccess(String tag, Object data);

    void onFailure(String tag, String code, String message);
}
