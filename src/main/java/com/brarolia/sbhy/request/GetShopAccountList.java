/*
 * Posts a caller-built map to the shop-account-list endpoint through one ApiRequest that is
 * created on the first submit and reused afterwards.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class GetShopAccountList {
	String tag;
	ResultCallback callback;
	ApiRequest request;

	public GetShopAccountList(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(Map<String, String> body) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().getShopAccountList(body));
	}
}
