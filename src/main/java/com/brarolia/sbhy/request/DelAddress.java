/*
 * Deletes an address by sending its id in a form map to the delete-address endpoint through a
 * reused ApiRequest. The map field is kept between calls, and its id is overwritten each time.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class DelAddress {

	String tag;
	ResultCallback callback;
	ApiRequest request;
	Map<String, String> body = new HashMap<>();

	public DelAddress(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(String addr_id) {
		body.put("id", addr_id);
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().delAddress(body));
	}

}
