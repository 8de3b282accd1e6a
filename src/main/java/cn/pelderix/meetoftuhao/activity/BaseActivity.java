package cn.pelderix.meetoftuhao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.http2.ApiResponse;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseActivity extends FrameActivity {
    public static Activity currentActivity;
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        MyApplication.activityList.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    /**
     * 按返回码分发给onDataReceived
     */
    @Override
    public void onResponse(ApiResponse response, int id) {
        JSONObject json = response.getJson();
        onDataReceived(json, json.optInt(TextResolver.resolve("")), id);
    }

    public void onDataReceived(JSONObject json, int status, int id) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        onBackPressed();
        return true;
    }

    public void exitOnDoubleBack() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            showToast2(TextResolver.resolve(""));
        } else {
            MyApplication.exitApp(getApplicationContext());
        }
    }

    public void hideMessage() {
        dismissLoadingDialog();
    }

    public void startActivityNoHistoryWithExtra(Class clazz, String paramName, Serializable param) {
        Intent intent = new Intent(getSelf(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(paramName, param);
        getSelf().startActivity(intent);
    }
}
