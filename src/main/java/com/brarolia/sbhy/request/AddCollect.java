/*
 * Posts a caller-built form map to the add-collect endpoint through a lazily created ApiRequest
 * that is kept and reused on every later submit.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class AddCollect {

	String tag;
	ResultCallback callback;
	ApiRequest request;

	public AddCollect(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(Map<String, String> body) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().addCollect(body));
	}

}
