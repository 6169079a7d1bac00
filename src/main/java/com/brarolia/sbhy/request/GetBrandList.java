/*
 * Requests the brand list with no parameters through a single ApiRequest that is built on the
 * first submit and then reused.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class GetBrandList {
	String tag;
	ResultCallback callback;
	ApiRequest request;

	public GetBrandList(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit() {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().getBrandList());
	}
}
