/*
 * Uploads one image plus optional text fields as a multipart form to the service's
 * setingDynamicClassLabel call, through a reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SetDynamicClassLabel {
    String tag;
    ResultCallback callback;
    ApiRequest request;

    public SetDynamicClassLabel(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(File file, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The image always goes first, under part name "image" with filename "image.png" and type
        // image/png, whatever the file's own name is.
        builder.addFormDataPart("image", "image.png", RequestBody.create(MediaType.parse("image/png"), file));
        // A null params map sends just the image.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        MultipartBody requestBody = builder.build();
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().setingDynamicClassLabel(requestBody));
    }
}
