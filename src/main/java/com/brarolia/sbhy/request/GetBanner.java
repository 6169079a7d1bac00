/*
 * Fetches banners for a position, optionally narrowed by class id, and lets each call choose
 * whether the loading indicator shows.
 */
package com.brarolia.sbhy.request;

import android.text.TextUtils;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class GetBanner {

	String tag;
	ResultCallback callback;
	ApiRequest request;
	Map<String, String> body = new HashMap<>();

	public GetBanner(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(boolean showLoading, String type, String isApp) {
		// class_id is added only for a non-empty type, while position is always put into the map,
		// even when isApp is null.
		if (!TextUtils.isEmpty(type)) {
			body.put("class_id", type);
		}
		body.put("position", isApp);
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.setShowLoading(showLoading);
		request.execute(ApiClient.getService().getBanner(body));
	}
}
