/*
 * Requests the sell-service list as a single page through a reused ApiRequest, using fixed paging
 * values.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class GetSellServiceList {
	String tag;
	ResultCallback callback;
	ApiRequest request;

	Map<String, String> body = new HashMap<>();

	public GetSellServiceList(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit() {
		// Page 1 with a limit of 2147483647, the largest int, asks for every entry at once.
		body.put("page", "1");
		body.put("limit", "2147483647");
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().getSellServiceList(body));
	}
}
