/*
 * Keeps a locally advanced clock value in preferences and periodically fetches a server time
 * value. For one broadcast action, and only while a resolved app flag is false, it adds the real
 * time elapsed since the previous tick to the stored time. For another action it starts a
 * background HTTP request and stores the server value adjusted for latency. The context field is
 * set on each broadcast and is read later by the background task.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.base.BackgroundTask;
import frame.http2.ApiResponse;
import frame.http.HttpClient;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerReceiver extends BroadcastReceiver {
    private Context context;
    /**
     * Static because the system builds a new receiver object for each broadcast. It is 0 until the
     * first tick in this process.
     */
    private static long lastTick;

    public void onReceive(Context context, Intent intent) {
        this.context=context;
        if (TextResolver.resolve("").equals(intent.getAction())&&!PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
            long currTime =PrefUtils.readLong(context,TextResolver.resolve(""),-1);
            long now=SystemClock.elapsedRealtime();
            // -1 means nothing is stored yet, so the wall clock seeds the value. Example: a stored
            // 1,000,000 with ticks 1,200 ms apart becomes 1,001,200. On the first tick after
            // process start, lastTick is 0, so a flat 1000 is added instead.
            if(currTime==-1){
                currTime=System.currentTimeMillis();
            }else{
                currTime=currTime+(lastTick==0?1000:now-lastTick);//第一次时间取本机时间，以后每次增加距上次的时长
            }
            lastTick=now;
            // lastTick has already moved on at this point, so when the save is skipped, the next
            // tick adds only the gap since this tick.
            if(!PrefUtils.loadBoolean(context, TextResolver.resolve("")))//上次服务器同步时间未更新，本次暂不更新
                PrefUtils.saveLong(context,TextResolver.resolve(""), currTime);
        }else if (TextResolver.resolve("").equals(intent.getAction())) {
            syncServerTime();
        }
    }

    private void syncServerTime(){
        new BackgroundTask() {
            @Override
            public void run() {
                long startTime=System.currentTimeMillis();
                HttpClient httpClient=new HttpClient();
                JSONObject params=new JSONObject();
                try {
                    params.put(TextResolver.resolve(""), TextResolver.resolve(""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiResponse response=httpClient.postJson(TextResolver.resolve(""), params);
                long endTime=System.currentTimeMillis();
                // The result is accepted only if a JSON body came back, a resolved boolean field
                // in it is true, and the round trip took under 5 seconds. This keeps a slow reply
                // from skewing the stored value.
                if(response.getJson()!=null&&response.getJson().optBoolean(TextResolver.resolve(""))&&(endTime-startTime)<5000){
                    PrefUtils.saveBoolean(context,TextResolver.resolve(""), true);//标志服务器同步时间已更新
                    long delayTime = response.getJson().optLong(TextResolver.resolve(""))*1000;
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + delayTime);
                    // Half the round trip is added as the one-way delay. Example: a server value
                    // of 30 becomes 30,000 ms, and a 400 ms request adds 200, so 30,200 is stored.
                    delayTime+=(endTime-startTime)/2;
                    PrefUtils.saveLong(context, TextResolver.resolve(""), delayTime);
                    PrefUtils.saveBoolean(context, TextResolver.resolve(""), false);//服务器同步时间未更新
                } else if(!shouldRetry(3))
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + response.getJson());
            }
        }.start();
    }
}
