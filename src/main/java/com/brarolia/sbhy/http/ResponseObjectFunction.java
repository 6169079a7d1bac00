/*
 * Untyped envelope unwrapping: returns the data as Object when code is "0" and throws ApiException
 * otherwise. In RxJava 2, null data makes map signal a NullPointerException instead of emitting.
 */
package com.brarolia.sbhy.http;

import android.text.TextUtils;

import com.brarolia.sbhy.bean.HttpResponse;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ResponseObjectFunction implements Function<HttpResponse<? extends Object>, Object> {

    @Override
    public Object apply(@NonNull HttpResponse<? extends Object> response) {
        String code = response.getCode();
        if (!TextUtils.equals(code, "0")) {
            throw new ApiException(code, response.getMessage());
        }
        return response.getData();
    }
}
