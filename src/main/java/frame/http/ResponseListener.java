/*
 * Each callback carries the id of the request it belongs to.
 */
package frame.http;

import frame.http2.ApiResponse;

/**
 * 请求结果监听：onFailure在后台线程，其余在主线程
 */
public interface ResponseListener {
    void onSuccess(ApiResponse response, int id);

    void onFailure(int id);

    void onFinished(int id);

    void onCancelled(int id);
}
