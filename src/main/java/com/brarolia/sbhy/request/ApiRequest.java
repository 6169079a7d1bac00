/*
 * Runs an Rx observable of HttpResponse through ResponseDataFunction and HttpTransformer and
 * reports the outcome to a ResultCallback, optionally wrapped in loading show and hide calls.
 */
package com.brarolia.sbhy.request;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.HttpResponse;
import com.brarolia.sbhy.http.ApiObserver;
import com.brarolia.sbhy.http.HttpTransformer;
import com.brarolia.sbhy.http.ResponseDataFunction;
import com.brarolia.sbhy.view.base.ResultCallback;

import io.reactivex.Observable;

public class ApiRequest<T> {

	String tag;
	ResultCallback callback;

	ResponseDataFunction<T> mapper;
	HttpTransformer<T> transformer;
	/**
	 * This flag is read as each event arrives. When it is true, showLoading runs on start, and
	 * hideLoading runs before the success or failure callback.
	 */
	boolean showLoading = true;

	public ApiRequest(String tag, ResultCallback callback) {
		this.tag = tag;
		this.callback = callback;
		mapper = new ResponseDataFunction<>();
		transformer = new HttpTransformer<>();

	}

	ApiObserver<T> subscriber;

	/**
	 * On API 14 and up, the host and port come from the http.proxyHost and http.proxyPort system
	 * properties, with a missing port counting as -1. Older versions ask android.net.Proxy
	 * instead. Host "proxy" with port "8888" gives true, while a host with no port gives false.
	 */
	private boolean isProxyEnabled() {
		boolean proxyEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		String proxyHost;
		int proxyPort;
		if (proxyEnabled) {
			proxyHost = System.getProperty("http.proxyHost");
			String port = System.getProperty("http.proxyPort");
			proxyPort = Integer.parseInt(port != null ? port : "-1");
		} else {
			proxyHost = Proxy.getHost(AMTApplication.getInstance());
			proxyPort = Proxy.getPort(AMTApplication.getInstance());
		}
		return proxyHost != null && !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
	}

	public void execute(Observable<HttpResponse<T>> o) {
		// Each call replaces the stored subscriber, so cancel disposes only the most recent
		// execution.
		subscriber = new ApiObserver<T>(tag) {
			@Override
			public void onFailure(String code, String message, String throwable) {
				if (showLoading) {
					callback.hideLoading(code);
				}
				callback.onFailure(code, message, throwable);
			}

			@Override
			public void onStart(String method) {
				if (showLoading) {
					callback.showLoading(method);
				}
			}

			@Override
			public void onSuccess(String method, T data) {
				if (showLoading) {
					callback.hideLoading(method);
				}
				callback.onSuccess(method, data);
			}
		};

		//判断代理是否已开启，如果已开启则不发起请求。
		//如果没有开启，正常使用。
		if (!isProxyEnabled()) {
			o.map(mapper).compose(transformer).subscribe(subscriber);
		}
	}

	public void cancel() {
		if (subscriber != null) {
			subscriber.dispose();
			subscriber = null;
		}
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

}
