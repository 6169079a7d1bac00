/*
 * Builds a multipart form from image files and text fields and posts it to the add-prize-good
 * endpoint through a reused ApiRequest.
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

public class AddPrizeGood {

    String tag;
    ResultCallback callback;
    ApiRequest request;

    public AddPrizeGood(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(Map<String, File> fileParts, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // A null or empty fileParts map adds no file parts. Each file goes under its map key with
        // the filename key plus ".png", always typed image/png, so key "cover" becomes part
        // "cover" named "cover.png".
        if (fileParts != null && fileParts.size() > 0) {
            for (String s : fileParts.keySet()) {
                File temp_file = fileParts.get(s);
                LogUtil.log("File===============" + s + ":::" + temp_file.getName() + ":::" + temp_file);
                builder.addFormDataPart(s, s + ".png", RequestBody.create(MediaType.parse("image/png"), temp_file));
            }
        }

        // Text fields are added after the files, and a null params map sends only the file parts.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        MultipartBody requestBody = builder.build();
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().addPrizeGood(requestBody));
    }

}
