/*
 * Main-thread callback combining ResponseListener and ProgressListener, with defaults so
 * implementers override only what they need. onSuccess forwards to onResponse, onFinished to
 * onError, and onTaskResult to ServiceHelper.handleTaskResult, which unregisters the finished
 * task.
 */
package frame.http;

import frame.base.BackgroundTask;
import frame.http2.ApiResponse;

/**
 * 界面接收请求结果的回调，都在主线程调用
 */
public interface Callback extends ResponseListener, ProgressListener {

    default void onSuccess(ApiResponse response, int id) {
        onResponse(response, id);
    }

    default void onFailure(int id) {
    }

    default void onFinished(int id) {
        onError(id);
    }

    default void onCancelled(int id) {
    }

    default void onProgress(int progress) {
    }

    default void onStart(int id) {
    }

    default void onResponse(ApiResponse response, int id) {
    }

    default void onCachedResponse(ApiResponse response, int id) {
    }

    default void onError(int id) {
    }

    default void onFinish(int id) {
    }

    default void onTaskResult(BackgroundTask task, String result) {
        // An override that skips this call leaves the task registered in ServiceHelper until
        // cancel or cancelAll.
        ServiceHelper.handleTaskResult(this, task, result);
    }
}
