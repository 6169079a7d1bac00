/*
 * Posts one image plus text fields as a multipart form to editDynamicClassLabel. The image part
 * comes first, always named "image" with filename image.png.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditDynamicClassLabelRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public EditDynamicClassLabelRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(File thumb, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // thumb is not checked for null, so callers must always pass a file. Its content is
        // labeled image/png regardless of its actual format.
        builder.addFormDataPart("image", "image.png",
                RequestBody.create(
                        MediaType.parse("image/png"),
                        thumb));
        // With a null params map, only the image part is sent.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        MultipartBody requestBody = builder.build();
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().editDynamicClassLabel(requestBody));
    }

}
