/*
 * Builds a multipart form from image files and text fields and posts it to personalAuth. File
 * parts come first, then text fields, each in its map's iteration order.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.util.LogUtil;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalAuthRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public PersonalAuthRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, File> thumb, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // A null or empty file map adds no file parts.
        if (thumb != null && thumb.size() > 0) {
            for (String key : thumb.keySet()) {
                File file = thumb.get(key);
                LogUtil.log("File===============" + key + ":::" + file.getName() + ":::" + file);
                // Each part is named by its key, with filename key + ".png" and type image/png;
                // the key "front" yields the filename "front.png".
                builder.addFormDataPart(key, key + ".png",
                        RequestBody.create(
                                MediaType.parse("image/png"),
                                file));
            }
        }
        // A null params map adds no text fields.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        MultipartBody requestBody = builder.build();
        // A new ApiRequest replaces the field on every fetch, so nothing is reused between calls.
        executor = new ApiRequest<>(tag, callback);
        executor.execute(ApiClient.getService().personalAuth(requestBody));
    }

}
