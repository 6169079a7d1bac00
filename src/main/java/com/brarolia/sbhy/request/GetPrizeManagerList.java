/*
 * Sends a caller-supplied map to the prize-manager-list endpoint through one ApiRequest, which is
 * created on the first submit and reused by every later submit.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class GetPrizeManagerList {

	String tag;
	ResultCallback callback;
	ApiRequest request;

	public GetPrizeManagerList(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(Map<String, String> body) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().getPrizeManagerList(body));
	}

}
