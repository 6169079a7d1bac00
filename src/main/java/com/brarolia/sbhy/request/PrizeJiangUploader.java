/*
 * Builds a multipart form from image files and text fields and posts it through the service's
 * addPrizeJiang call, running it through one ApiRequest kept by this uploader.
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

public class PrizeJiangUploader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public PrizeJiangUploader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void uploadPrizeJiang(Map<String, File> files, Map<String, String> params) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The FORM type makes the body multipart/form-data.
        builder.setType(MultipartBody.FORM);

        // 图片
        if (files != null && files.size() > 0) {
            // Every file part takes its map key as the part name, the key plus ".png" as the file
            // name and image/png as its type; key "a" gives "a.png". A null or empty map adds no
            // file parts.
            for (String key : files.keySet()) {
                File file = files.get(key);
                LogUtil.log("File===============" + key + ":::" + file.getName() + ":::" + file);
                builder.addFormDataPart(key, key + ".png", RequestBody.create(MediaType.parse("image/png"), file));
            }
        }

        // Text fields follow the file parts; a null map adds none.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        MultipartBody body = builder.build();
        // Built once from the constructor's tag and callback.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().addPrizeJiang(body));
    }
}
