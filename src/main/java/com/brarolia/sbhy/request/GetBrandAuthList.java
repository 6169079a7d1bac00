/*
 * Posts a caller-supplied filter map to the brand-auth-list endpoint, creating one ApiRequest on
 * the first submit and reusing it for later ones.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class GetBrandAuthList {
	String tag;
	ResultCallback callback;
	ApiRequest request;
	public GetBrandAuthList(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}
	public void submit(Map<String, String> body) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().getBrandAuthList(body));
	}
}
