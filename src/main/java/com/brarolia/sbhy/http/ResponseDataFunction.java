/*
 * RxJava map step that unwraps a response envelope: code "0" yields its data, while any other
 * code, null included, throws ApiException with the envelope's code and message for a downstream
 * ApiObserver's onError.
 */
package com.brarolia.sbhy.http;

import android.text.TextUtils;

import com.brarolia.sbhy.bean.HttpResponse;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ResponseDataFunction<T> implements Function<HttpResponse<T>, T> {

    @Override
    public T apply(@NonNull HttpResponse<T> response) {
        String code = response.getCode();
        if (!TextUtils.equals(code, "0")) {
            throw new ApiException(code, response.getMessage());
        }
        return response.getData();

    }
}
