/*
 * Turns four shipping arguments into the form map that the add-logistics endpoint takes, then
 * sends it through a reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import android.text.TextUtils;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AddLogistics {

	String tag;
	ResultCallback callback;
	ApiRequest request;
	Map<String, String> body = new HashMap<>();

	public AddLogistics(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void submit(String ext_order_sn, String logistics_company_code, String logistics_num, String logistics_remark) {
		// Clearing first stops a remark from an earlier call from being sent again when this
		// call's remark is null or empty.
		body.clear();
		body.put("id", ext_order_sn);
		body.put("delivery_type", logistics_company_code);
		body.put("delivery_no", logistics_num);
		if (!TextUtils.isEmpty(logistics_remark)) {
			body.put("deliver_remarks", logistics_remark);
		}
		if (request == null) {
			request = new ApiRequest(tag, callback);
		}
		request.execute(ApiClient.getService().addLogistics(body));
	}

}
