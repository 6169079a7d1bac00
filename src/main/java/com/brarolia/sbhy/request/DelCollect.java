/*
 * Posts a caller-built map to the delete-collect endpoint through a single ApiRequest that is
 * created on the first submit and reused afterwards.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class DelCollect {

	String tag;
	ResultCallback callback;
	ApiRequest request;

	public DelCollect(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(Map<String, String> body) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().delCollect(body));
	}

}
