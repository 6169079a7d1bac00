/*
 * Sends a title and sort value to the add-dynamic-class endpoint. The ApiRequest holding the tag
 * and callback is built on the first submit and reused afterwards.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class AddDynamicClass {

	String tag;
	ResultCallback callback;
	ApiRequest request;

	public AddDynamicClass(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(String title, String sort) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().addDynamicClass(title, sort));
	}

}
