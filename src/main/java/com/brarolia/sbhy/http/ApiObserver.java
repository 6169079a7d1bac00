/*
 * Base RxJava observer for API calls that turns stream events into onStart, onSuccess and
 * onFailure callbacks, each given the tag fixed at construction. onSubscribe keeps the Disposable
 * so later events can cancel the subscription. onNext and onError dispose it after their callback
 * unless auto-dispose is off, and onComplete always disposes it. onError reduces any Throwable to
 * a string code and a message from string resources.
 */
package com.brarolia.sbhy.http;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.rxbus.RxBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public abstract class ApiObserver<T> implements Observer<T> {
    /**
     * When true, the first onNext or any onError cancels the subscription, so a stream emitting
     * several values delivers only the first; set false to receive them all.
     */
    private boolean autoDispose = true;
    /**
     * 处理回调的Disposable
     */
    private Disposable disposable;
    /**
     * 请求标示的id
     */

    private String tag;

    /**
     * ApiObserver构造函数
     *
     * @param tag 请求标示的id
     */
    public ApiObserver(String tag) {
        this.tag = tag;
    }

    /**
     * Can be called repeatedly: the reference is cleared after disposing, so later calls do
     * nothing.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void setAutoDispose(boolean autoDispose) {
        this.autoDispose = autoDispose;
    }

    @Override
    final public void onComplete() {
        dispose();
    }

    @Override
    final public void onError(Throwable e) {
        // Fallbacks when no branch below matches: code "-100" with the generic load-failure
        // message.
        String errorMsg = AMTApplication.getInstance().getString(R.string.getdata_failed);
        String code = "-100";
        // ApiException must be tested before RuntimeException: it is unchecked, since
        // ResponseDataFunction throws it without a throws clause, so the generic branch would
        // otherwise take it and lose the server's code and message.
        if (e instanceof JsonMappingException) {
            errorMsg = AMTApplication.getInstance().getString(R.string.json_failed);
            code = "0";//解析失败不请求登录
        } else if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
            errorMsg = e.getMessage();
        } else if (e instanceof HttpException) {
            errorMsg = e.getMessage();
        } else if (e instanceof SocketTimeoutException) {//请求超时
            errorMsg = AMTApplication.getInstance().getString(R.string.sockettimeoutexception);
        } else if (e instanceof ConnectException) {
            errorMsg = AMTApplication.getInstance().getString(R.string.connectexception);
        } else if (e instanceof RuntimeException) {
            errorMsg = AMTApplication.getInstance().getString(R.string.runtimeexception);
        } else if (e instanceof UnknownHostException) {
            errorMsg = AMTApplication.getInstance().getString(R.string.unknownhostexception);
        } else if (e instanceof UnknownServiceException) {
            errorMsg = AMTApplication.getInstance().getString(R.string.unknownserviceexception);
        }
        if (!(e instanceof ApiException)) {
            Throwable throwable = new Throwable(errorMsg + ":::" + e.getMessage());
        }
        // Code "-2" also posts the message on RxBus with event id 4, before the failure callback
        // runs.
        if (TextUtils.equals("-2", code)) {
            RxBus.getDefault().post(4, errorMsg);
        }
        onFailure(tag, code, errorMsg);
        // Disposal follows the callback, so onFailure runs while the subscription is still live.
        if (autoDispose) {
            dispose();
        }
    }

    @Override
    final public void onNext(T value) {
        onSuccess(tag, value);
        // onSuccess has already run with the value, so disposing here only stops further
        // emissions.
        if (autoDispose) {
            dispose();
        }
    }

    @Override
    final public void onSubscribe(Disposable d) {
        // Stored before onStart, so dispose() called from onStart can already cancel the request.
        disposable = d;
        onStart(tag);
    }

    /**
     * 开始请求
     */
    public abstract void onStart(String tag);

    /**
     * 请求成功
     *
     * @param tag  请求标示的头
     * @param data 返回的数据
     */
    public abstract void onSuccess(String tag, T data);

    /**
     * 请求失败
     *
     * @param tag     请求标示的头
     * @param errCode 返回的错误code
     * @param msg     返回的错误message
     */
    public abstract void onFailure(String tag, String errCode, String msg);
}
