/*
 * Dispatches broadcasts by action. One action starts the analytics background service and forwards
 * that same action to it, a second starts the time-sync service, and any other action is ignored.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.analytics.service.MyBackService;
import frame.service.SysTimeService;

/**
 * 登录、启动时的广播：启动统计服务与时间同步服务
 */
public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The comparison is made from the resolved constant's side, so a null action does not
        // throw; it simply matches neither branch.
        if (TextResolver.resolve("").equals(action)) {
            context.startService(new Intent(context, MyBackService.class).setAction(action));
        } else if (TextResolver.resolve("").equals(action)) {
            context.startService(new Intent(context, SysTimeService.class));
        }
    }
}
