/*
 * Pairs a run entry point with the frame.http Callback methods that receive a response with its
 * request code, or an error code.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import frame.http.Callback;
import frame.http2.ApiResponse;

/**
 * 发布流程中的请求任务：run() 发出请求，结果回到 onResponse / onError
 */
public class RequestTask implements Callback {

	public void run() {
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
	}

	@Override
	public void onError(int errorCode) {
	}
}
