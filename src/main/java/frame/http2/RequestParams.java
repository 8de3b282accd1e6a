/*
 * Holds one request's URL, headers, charset, extras and task class, and sends it by building a
 * fresh RequestTask on each call. The many send, execute, submit and request methods are aliases
 * that end in dispatch, and they differ only in whether a tag is passed. Each Callback is handed
 * in as both the response listener and the progress listener, and every path shown passes
 * cancelled as false.
 */
package frame.http2;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.http.Callback;
import frame.http.ProgressListener;
import frame.http.ResponseListener;
import frame.http.ServiceHelper;
import frame.net.task.RequestTask;
import java.util.Map;

/**
 * 封装URL
 *
 */
public class RequestParams {
    private String url;
    private String charset;
    private Map<String, String> headers;
    private String accept = TextResolver.a("");
    private String contentType = TextResolver.a("");
    private Map extras;
    /**
     * RequestTask.create instantiates this on every dispatch. It needs a no-argument constructor
     * and must extend RequestTask, or the request is dropped without notice.
     */
    private Class taskClass;
    public String getUrl() {
        return url;
    }
    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
    public void setExtras(Map extras) {
        this.extras = extras;
    }

    public String getContentType() {
        return contentType;
    }

    public Map getExtras() {
        return extras;
    }

    public Class getTaskClass() {
        return taskClass;
    }

    public void setTaskClass(Class taskClass) {
        this.taskClass = taskClass;
    }

    public void send(Callback callback, int errorCode) {
        this.dispatch(callback, errorCode, callback, null, false);
    }

    public void sendWithTag(Callback callback, int errorCode, String tag) {
        dispatch(callback, errorCode, callback, tag, false);
    }

    public void sendWithListener(ResponseListener listener, int errorCode, ProgressListener progressListener, String tag) {
        dispatch(listener, errorCode, progressListener, tag, false);
    }

    /**
     * Order matters: init gives the task its params and listener before ServiceHelper.execute runs
     * it. When cancelled is true, the task makes no request and only reports onCancelled.
     */
    public void dispatch(ResponseListener listener, int errorCode, ProgressListener progressListener, String tag, boolean cancelled) {
        RequestTask task = RequestTask.create(taskClass);
        // This is null when taskClass is unset, cannot be instantiated or is not a RequestTask. In
        // that case no callback of any kind fires.
        if (task != null) {
            task.init(this, listener, errorCode, cancelled);
            task.setProgressListener(progressListener, tag);
            ServiceHelper.execute(listener, task, tag);
        }
    }

    public void send(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }

    public void execute(Callback callback, int errorCode) {
        send(callback, errorCode);
    }

    public void execute(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }

    /**
     * Same as send; the name implies no quieter behaviour.
     */
    public void executeSilent(Callback callback, int errorCode) {
        send(callback, errorCode);
    }

    public void request(Callback callback, int errorCode) {
        send(callback, errorCode);
    }

    public void submit(Callback callback, int errorCode) {
        send(callback, errorCode);
    }

    public void submit(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }

    public void submitWithTag(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }

    public void sendTagged(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }

    /**
     * The tag is forwarded as is; extras come from setExtras, not from this call.
     */
    public void sendWithExtra(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }

    public void requestTagged(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }

    public void executeWithName(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }

    public void executeWithTag(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }

    public void executeWithMessage(Callback callback, int errorCode, String tag) {
        sendWithTag(callback, errorCode, tag);
    }


    /**
     * No setter exists for url, so requests built this way keep a null URL.
     */
    public RequestParams() {
    }

    public RequestParams(String url) {
        this.url = url;
    }

    /**
     * When non-null, ParamRequestTask copies this into its HttpClient cookie.
     */
    public String name;

	public ProgressListener listener;
}
