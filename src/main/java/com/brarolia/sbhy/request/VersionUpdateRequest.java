/*
 * Calls versionUpdate with the version stored under KEY_VERSION and the fixed second argument "2",
 * through a reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.util.PreferenceUtils;

public class VersionUpdateRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public VersionUpdateRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void checkVersionUpdate() {
        // The version is read on every call, so a newly stored version is used without recreating
        // this object.
        String version = (String) PreferenceUtils.getValue("KEY_VERSION", "");
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().versionUpdate(version, "2"));
    }
}
