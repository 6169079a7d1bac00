/*
 * Uploads a new shop head image as a multipart form and reports the outcome to the callback under
 * the construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ModifyShopHeadImgPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public ModifyShopHeadImgPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void modifyShopHeadImg(File headImg) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Added only for a non-null file that exists, always as form field "headimg" with file
        // name headimg.png and type image/png.
        if (!(headImg == null || !headImg.exists())) {
            builder.addFormDataPart("headimg", "headimg.png", RequestBody.create(MediaType.parse("image/png"), headImg));
        }
        MultipartBody requestBody = builder.build();
        // Built once on first use and reused with the tag and callback of that time.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().modifShopHeadImg(requestBody));
    }

}
