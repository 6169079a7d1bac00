/*
 * Posts a caller-supplied map to the getNewToTopDynamicList endpoint, lazily creating a single
 * ApiRequest on the first submit and reusing it on later calls.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class GetNewToTopDynamicList {

	String tag;
	ResultCallback callback;
	ApiRequest request;

	public GetNewToTopDynamicList(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(Map<String, String> body) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().getNewToTopDynamicList(body));
	}

}
