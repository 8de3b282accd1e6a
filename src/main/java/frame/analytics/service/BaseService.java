/*
 * Base for background IntentServices that send HTTP requests through RequestParams with the
 * service itself as listener. Subclasses implement two hooks: onSuccess is forwarded to
 * onRequestSuccess and onFinished to onRequestFailure, while onFailure and onCancelled do nothing.
 */
package frame.analytics.service;

import android.app.IntentService;

import frame.http.ResponseListener;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;

/**
 * 发送请求并接收结果的后台服务
 */
public abstract class BaseService extends IntentService implements ResponseListener {

    public BaseService(String name) {
        super(name);
    }

    public void sendRequest(RequestParams params, int requestType, String tag) {
        // The service receives the result callbacks, and the id each callback carries is passed to
        // the hooks as requestType.
        params.sendWithListener(this, requestType, null, tag);
    }

    public abstract void onRequestSuccess(ApiResponse response, int requestType);

    public abstract void onRequestFailure(int requestType);

    @Override
    public void onSuccess(ApiResponse response, int id) {
        onRequestSuccess(response, id);
    }

    @Override
    public void onFailure(int id) {
    }

    @Override
    public void onFinished(int id) {
        // Subclasses see this callback as their failure hook.
        onRequestFailure(id);
    }

    @Override
    public void onCancelled(int id) {
    }
}
