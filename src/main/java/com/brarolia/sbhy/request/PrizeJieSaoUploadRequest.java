/*
 * Builds a multipart form from image files and text fields and posts it to addPrizeJieSao through
 * a lazily created ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.util.LogUtil;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PrizeJieSaoUploadRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public PrizeJieSaoUploadRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void uploadPrizeJieSao(Map<String, File> map, Map<String, String> params) {
        // A new body is built on every call, so nothing carries over between uploads.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // A null or empty file map adds no file parts. Each file is sent as image/png under its
        // map key with the file name key + ".png", so key "img" gives "img.png" whatever the real
        // file type is.
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                File file = map.get(key);
                LogUtil.log("File===============" + key + ":::" + file.getName() + ":::" + file);
                builder.addFormDataPart(key, key + ".png", RequestBody.create(MediaType.parse("image/png"), file));
            }
        }
        // Text fields are added after the files, and a null map adds none.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        MultipartBody body = builder.build();
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().addPrizeJieSao(body));
    }
}
