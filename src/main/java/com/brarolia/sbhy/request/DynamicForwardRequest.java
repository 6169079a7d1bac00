/*
 * Builds a multipart form body from image files and text fields and posts it to dynamicForward.
 * File parts are added first and text fields after, each in its map's iteration order.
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

public class DynamicForwardRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public DynamicForwardRequest(String tag, ResultCallback callback) {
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
                // Each part is named by its key, with filename key + ".png" and type image/png
                // whatever the real format; the key "cover" gives the filename "cover.png".
                builder.addFormDataPart(key, key + ".png",
                        RequestBody.create(
                                MediaType.parse("image/png"),
                                file));
            }
        }
        // Text fields are skipped entirely when params is null.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        MultipartBody requestBody = builder.build();
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().dynamicForward(requestBody));
    }

}
