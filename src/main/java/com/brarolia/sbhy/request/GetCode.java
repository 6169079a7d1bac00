/*
 * Requests a code for a phone number and type. Both values go into a kept form map, overwritten on
 * each call, which is sent through a reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class GetCode {

	String tag;
	ResultCallback callback;
	ApiRequest request;
	Map<String, String> body = new HashMap<>();

	public GetCode(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(String phone, String type) {
		body.put("phone", phone);
		body.put("type", type);
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().getCode(body));
	}
}
