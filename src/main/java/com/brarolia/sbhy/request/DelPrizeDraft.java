/*
 * Passes a draft id to the service's delPrizeCaoGao call, creating the ApiRequest on the first
 * submit and reusing it for every later one.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DelPrizeDraft {

	String tag;
	ResultCallback callback;
	ApiRequest request;

	public DelPrizeDraft(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(String draft_id) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().delPrizeCaoGao(draft_id));
	}

}
