/*
 * Requests the catalog entries for a parent id, creating the ApiRequest lazily on the first submit
 * and reusing it afterwards.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class GetCatalogList {

	String tag;
	ResultCallback callback;
	ApiRequest request;

	public GetCatalogList(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(String pid) {
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().getCatalogList(pid));
	}
}
