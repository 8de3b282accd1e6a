/*
 * Base activity that shows a publish-status bar driven by the static PublishQueue. While resumed,
 * it listens for a broadcast; on each broadcast and each resume it updates the bar: hidden for a
 * null or empty queue, publishing when any entry has state 0, and failed otherwise. Subclasses
 * must call registerStateListener after setting their layout, because refreshState uses the views
 * it looks up. They may also override onStateUpdated, which runs after every refresh.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;

/**
 * 发布动态状态管理
 */

public class DynamicShowStateActivity extends BaseActivity {

    private LinearLayout notificationLayout;
    private ImageView failedIcon;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TextResolver.resolve(""));
        // Registering in onResume and unregistering in onPause pairs each registration with one
        // removal, so broadcasts are received only while the screen is in front.
        registerReceiver(stateReceiver, filter);
        // This refresh picks up queue changes made while no receiver was registered.
        refreshState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(stateReceiver);
    }

    protected void registerStateListener() {
        notificationLayout = (LinearLayout) findViewById(R.id.dynamic_publish_status_notifi);
        failedIcon = (ImageView) findViewById(R.id.dynamic_publish_failed_icon);
        stateText = (TextView) findViewById(R.id.dynamic_publish_state_tx);
        // Tapping the status bar opens DynamicUploadStateActivity.
        notificationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicShowStateActivity.this, DynamicUploadStateActivity.class);
                startActivity(intent);
            }
        });
    }

    //正在发布的状态显示
    private void showPublishingState() {
        notificationLayout.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.GONE);
        stateText.setText(TextResolver.resolve(""));
    }

    //发布失败的状态显示
    private void showFailedState() {
        notificationLayout.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.VISIBLE);
        stateText.setText(TextResolver.resolve(""));
    }

    //隐藏通知状态
    protected void hideNotification() {
        notificationLayout.setVisibility(View.GONE);
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter holds only one action.
            if (intent.getAction().equals(TextResolver.resolve(""))) {
                refreshState();
            }
        }
    };

    //根据发布队列刷新通知状态
    public void refreshState() {
        if (PublishQueue.queue == null || PublishQueue.queue.isEmpty()) {
            hideNotification();
        } else {
            // Any entry in state 0 decides the result. A queue with one entry in another state and
            // one in state 0 shows publishing, and only a queue with no state-0 entry shows the
            // failed icon.
            boolean normal = false;
            for (PublishStateBean psb : PublishQueue.queue) {
                if (psb.getState() == 0) {
                    normal = true;
                    break;
                }
            }

            if (normal) {
                showPublishingState();
            } else {
                showFailedState();
            }
        }

        // The subclass hook runs on every refresh, including when the queue is empty.
        onStateUpdated();
    }

    //子类在这里面处理列表框的更新
    protected void onStateUpdated() {

    }
}
