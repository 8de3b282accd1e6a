/*
 * Runs one request built by a subclass's execute and reports the outcome to a ResponseListener.
 * create makes the task, init configures it, and then run does the network work. run posts message
 * codes to a handler on the main looper, which calls onFinished (819), onSuccess (820) or
 * onCancelled (821). Every report is skipped once aborted is set.
 */
package frame.net.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsTracker;
import frame.base.BackgroundTask;
import frame.http.ResponseListener;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask extends BackgroundTask {
    private ResponseListener listener;
    private RequestParams params;
    private int errorCode;
    private boolean cancelled;

    public void init(RequestParams params, ResponseListener listener, int errorCode, boolean cancelled) {
        this.params = params;
        this.listener = listener;
        this.errorCode = errorCode;
        this.cancelled = cancelled;
    }

    @Override
    public void run() {

        // A cancelled task makes no request and only posts the cancel notice.
        if (cancelled) {
            if (listener != null && !aborted) handler.sendEmptyMessage(821);
        }else if(!aborted){
        	      
        	      	// Boolean is immutable, so the subclass sees aborted as it was at this call
        	      	// and not any later change.
        	      	ApiResponse response = execute(params,aborted);
                    
                    //如果返回的数据是 null 则服务器没响应
                    if (response != null && response.getBody() != null) {

                        if (listener != null && !aborted ) {

                            //没有解析出 JSON 时按失败处理
                            if (response.getJson() == null) {
                                // This runs on the thread that runs run, unlike onFinished, which
                                // the 819 message delivers on the main thread.
                                listener.onFailure(errorCode);
                                handler.sendEmptyMessage(819);
                            } else {
                                // Success goes through the handler so that onSuccess runs on the
                                // main thread; no onFinished follows it.
                                handler.obtainMessage(820, response).sendToTarget();
                            }
                        }
                    } else {

                        // When shouldRetry(2) returns true, this attempt ends with no failure
                        // callback.
                        if (shouldRetry(2)) {
                            return;
                        }

                        if (listener != null && !aborted) {
                            listener.onFailure(errorCode);
                            handler.sendEmptyMessage(819);
                        }
                    }
        }

    }

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 819: {
                    // listener is non-null here because 819 is only sent after a null check.
                    if (!aborted) listener.onFinished(errorCode);
                    break;
                }
                case 820: {
                    if (!aborted) {
                        ApiResponse response = (ApiResponse) msg.obj;
                        JSONObject json = response.getJson();
                        int state = json.optInt(TextResolver.a(""));
                        // For example, a reply whose state is -100 has a JSON field set to 0 and
                        // reaches onSuccess with errorCode -100 rather than the value from init.
                        if(state==-100){
                        	errorCode=-100;
                        	try {
								json.put(TextResolver.a(""), 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
                        }
                        listener.onSuccess(response, errorCode);
                        if(state==-100&&MyApplication.currentUser!=null){
                        	
                        	AnalyticsTracker.track(MyApplication.currentUser, MyApplication.sessionActive);
                        	//断开融云连接
                        	 try {
                        		 Logger.log(TextResolver.a(""), TextResolver.a(""));
                                 // Any exception from the disconnect is logged and swallowed, so
                                 // the flags and redirect below still run.
                                 RongIM.getInstance().disconnect();
                                 Logger.log(TextResolver.a(""), TextResolver.a(""));
                             } catch (Exception e) {

                                 Logger.log(TextResolver.a(""), TextResolver.a(""));

                             }
                        	PrefUtils.saveAppBoolean(TextResolver.a(""), true);
                        	// Without a current activity, only the first preference flag is saved
                        	// and no screen or toast is shown.
                        	if(BaseActivity.currentActivity!=null){
                        		PrefUtils.saveAppBoolean(TextResolver.a(""), true);
                        		Intent loadingIntent = new Intent(BaseActivity.currentActivity, LoadingActivity.class);
                        		// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing
                        		// LoadingActivity in the task.
                        		loadingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        		BaseActivity.currentActivity.startActivity(loadingIntent);
                        		PrefUtils.saveAppBoolean(TextResolver.a(""), false);
                        		Toast.makeText(BaseActivity.currentActivity, TextResolver.a(""), Toast.LENGTH_SHORT).show();
                        	}
                        	
                        }
                    }
                    break;
                }
                case 821:
                    if (!aborted) listener.onCancelled(errorCode);
                    break;
            }

        }
    };


    /**
     * Returns null rather than throwing when taskClass is null, when its no-argument instantiation
     * fails, or when the instance is not a RequestTask. The last two cases are logged.
     */
    public static RequestTask create(Class taskClass) {

        Object task = null;

        if (taskClass == null) {
            return null;
        }

        try {

            task = taskClass.newInstance();

        } catch (Exception e) {
            Logger.log(TextResolver.a(""), TextResolver.a("") + taskClass.toString() + "  " + e.getMessage());
        }

        if (task == null) {
            return null;
        }

        if (task instanceof RequestTask) {
            return (RequestTask) task;
        } else {
            Logger.log(TextResolver.a(""), TextResolver.a(""));
        }

        return null;
    }


    /**
     * Returning null, or a response without a body, counts as no server reply. A body without
     * parsed JSON counts as failure.
     */
    public abstract ApiResponse execute(RequestParams params,Boolean aborted);


}
