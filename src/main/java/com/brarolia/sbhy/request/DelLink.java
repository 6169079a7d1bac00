/*
 * Sends a goods id to the delete-link endpoint through one ApiRequest, which is created on the
 * first submit and reused by later submits.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DelLink {

	String tag;
	ResultCallback callback;
	ApiRequest request;

	public DelLink(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(String goods_id) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().delLink(goods_id));
	}

}
