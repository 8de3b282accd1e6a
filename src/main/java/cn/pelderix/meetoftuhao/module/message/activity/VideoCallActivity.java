/*
 * Shows an incoming-call screen for one conversation partner. The screen rings from a bundled
 * audio asset and, for video calls, switches to a video after five seconds. onCreate fixes the
 * order of setup: it reads the intent extras, fills the views, starts the call and a once-a-second
 * timer, then registers the hangup receiver, and onDestroy releases the player, timer and
 * receiver. The ringing and hangup sounds share one MediaPlayer field. A timeout, a refusal, an
 * answer by a user with a profile and a hangup broadcast all end the call through endCall, which
 * plays the hangup sound and finishes the activity when that sound completes.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.view.CVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics;
import frame.listener.ThrottledClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Names of files in the app's assets, opened through playAsset: the first loops while the call
     * rings, the second plays once when the call ends.
     */
    private final static String ringAssetName = TextResolver.resolve("");
    private final static String hangupAssetName = TextResolver.resolve("");

    private SimpleDraweeView headerImage;
    private SimpleDraweeView headerBgImage;
    private CVideoView videoView;
    private TextView titleText;
    private TextView tipsText;
    private TextView refuseButton;
    private TextView receiveButton;

    private String avatarUrl;
    private String displayName;
    private String targetId;
    /**
     * Seconds the call may ring before a tick ends it, read from the intent with a default of 45.
     */
    private int timeoutSeconds;
    /**
     * Only the value 2, together with a non-empty videoPath, enables the delayed video; the
     * default is 1.
     */
    private int callType;
    private String extraData;
    private String videoPath;

    private MediaPlayer player;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * startTime is set once in startTimer, while currentTime is refreshed on every tick.
     */
    private long startTime, currentTime;
    // ticks once a second; ends the call once the timeout passed without the video playing
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 444:
                    currentTime = System.currentTimeMillis();
                    // Integer division drops the milliseconds. With the default of 45, a tick at
                    // 44,999 ms gives 44 and the call keeps ringing; the first tick at or past
                    // 45,000 ms gives 45 and ends the call as a passive hangup.
                    if((currentTime-startTime)/1000 >= timeoutSeconds){
                        // While the video plays, the timeout does not end the call; once it stops
                        // playing, the next tick past the timeout does.
                        if(!videoView.isPlaying()){
                            endCall(false, true);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * When a broadcast with the resolved action arrives, ends the call without sending the removal
     * request; it is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver hangupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(TextResolver.resolve(""))) {
                endCall(false, false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_conversation_video_call);
        readExtras(getIntent());
        initViews();
        showHeader();
        startCall(callType, videoPath);
        startTimer();
        registerHangupReceiver();
    }

    private void readExtras(Intent intent){
        avatarUrl = intent.getStringExtra(TextResolver.resolve(""));
        displayName = intent.getStringExtra(TextResolver.resolve(""));
        targetId =  intent.getStringExtra(TextResolver.resolve(""));
        timeoutSeconds = intent.getIntExtra(TextResolver.resolve(""), 45);
        callType = intent.getIntExtra(TextResolver.resolve(""), 1);
        extraData = intent.getStringExtra(TextResolver.resolve(""));
        videoPath = intent.getStringExtra(TextResolver.resolve(""));
    }

    private void initViews(){
        headerImage = (SimpleDraweeView)findViewById(R.id.yh_message_video_call_header_img);
        headerBgImage = (SimpleDraweeView)findViewById(R.id.yh_message_video_call_header_bg_img);
        videoView = (CVideoView)findViewById(R.id.yh_message_video_call_header_bg_video);
        titleText = (TextView)findViewById(R.id.yh_message_video_call_header_title);
        tipsText = (TextView)findViewById(R.id.yh_message_video_call_video_tips_tv);
        refuseButton = (TextView)findViewById(R.id.yh_conversation_video_call_refuse_tv);
        receiveButton = (TextView)findViewById(R.id.yh_conversation_video_call_receive_tv);

        // Refuse clicks go through a ThrottledClickListener built around this activity with an
        // argument of 1500, while receive clicks reach onClick directly.
        refuseButton.setOnClickListener(new ThrottledClickListener(this, 1500));
        receiveButton.setOnClickListener(this);
    }

    private void showHeader(){
        headerImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(avatarUrl)));
        headerBgImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(avatarUrl)));
        titleText.setText(displayName);
    }

    /**
     * Called from onCreate with the intent's call type, and again as startCall(1, null) after a
     * video error, which restarts the ringing and skips the video branch.
     */
    private void startCall(int callType, String videoPath){
        Analytics.trackCallShown();
        tipsText.setVisibility(View.GONE);
        // Starts the looping ring; playAsset first releases any player already held.
        playAsset(ringAssetName, true, null);
        if (callType == 2 && !TextUtils.isEmpty(videoPath)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Analytics.trackVideoShown();
            // The runnable is posted on the same handler as the ticks, so endCall's
            // removeCallbacksAndMessages cancels the video start if the call ends within these
            // 5000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.VISIBLE);
                    playVideo();
                }
            }, 5000);
        }
    }

    private void playVideo(){
        // Stops the ring so that only the video's sound plays.
        stopAudio();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopVideo();
                startCall(1, null);
                return false;
            }
        });
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();
    }

    private void stopVideo(){
        // Acts only when the view reports that it is playing or can pause; both endCall and the
        // error listener call it.
        if ((videoView.isPlaying() || videoView.canPause())) {
            videoView.stopPlayback();
            videoView.suspend();
        }
    }

    /**
     * Plays one asset through a new MediaPlayer stored in player. The ring passes no listener,
     * while the hangup sound passes the listener that finishes the activity. Opening and preparing
     * the asset run synchronously on the calling thread.
     */
    private void playAsset(String assetName, boolean looping, MediaPlayer.OnCompletionListener listener){
        stopAudio();
        player = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            afd = getAssets().openFd(assetName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(looping);
            player.setOnCompletionListener(listener);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes repeated calls do nothing, which matters because playAsset,
     * playVideo and onDestroy all call this.
     */
    private void stopAudio(){
        if(player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }


    /**
     * Runs at a fixed rate: the first message is sent at once and then one every 1000 ms from the
     * Timer's thread, and the handler performs the timeout check on the thread it was created on.
     */
    private void startTimer(){
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(444);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * The null checks let both endCall and onDestroy call this.
     */
    private void cancelTimer(){
        if(timerTask != null){
            timerTask.cancel();
            timerTask =  null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yh_conversation_video_call_receive_tv:
                // If a user profile exists, answering ends the call like a broadcast hangup, with
                // no removal request. Otherwise the VIP screen opens, a toast is shown and the
                // call keeps ringing.
                if(MyApplication.hasUserProfile()){
                    endCall(false, false);
                    break;
                }
                startActivity2(VipActivity.class);
                Analytics.trackAnswerWithoutVip();
                // Uses the same video condition as startCall, so the extra event is logged only
                // for calls that would show video.
                if (callType == 2 && !TextUtils.isEmpty(videoPath)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Analytics.trackVideoAnswerWithoutVip();
                }

                showToast2(TextResolver.resolve(""));
                break;
            case R.id.yh_conversation_video_call_refuse_tv:
                // Refusing is the only path that passes refuse as true, which selects the refusal
                // toast and the refusal call record.
                endCall(true, true);
                Analytics.trackCallRefused();
                if (callType == 2 && !TextUtils.isEmpty(videoPath)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Analytics.trackVideoCallRefused();
                }
                break;
        }
    }

    /**
     * Shared teardown for every way the call ends. refuse picks the toast and the record text, and
     * passive adds a removal request for targetId, which is sent on timeout and on refusal.
     */
    private void endCall(boolean refuse, boolean passive){
        // Drops queued ticks and any pending video start before the rest of the teardown runs.
        handler.removeCallbacksAndMessages(null);
        stopVideo();
        if(passive)
            RequestFactory.buildRemoveRequest(targetId).submit(this, 0, TextResolver.resolve(""));
        // The activity finishes only when this non-looping sound completes, so the screen stays up
        // until the sound has played.
        playAsset(hangupAssetName, false, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        cancelTimer();
        showToast2(refuse ? TextResolver.resolve("") : TextResolver.resolve(""));
        sendCallRecord(refuse);
    }

    /**
     * me is endCall's refuse flag. Both branches build a TextMessage from a resolved text, attach
     * the same JSON extra, and insert it locally into the private conversation with targetId as
     * both target and sender. If building the JSON fails, content stays null and a null extra is
     * set.
     */
    private void sendCallRecord(boolean me){
        String content = null;
        try {
            content = new JSONObject().put(TextResolver.resolve(""), TextResolver.resolve("")).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(me) {
            TextMessage textMessage = TextMessage.obtain(TextResolver.resolve(""));
            textMessage.setExtra(content);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, textMessage, null);
        }else{
            TextMessage textMessage = TextMessage.obtain(TextResolver.resolve(""));
            textMessage.setExtra(content);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, textMessage, null);
        }
    }

    private void registerHangupReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TextResolver.resolve(""));
        registerReceiver(hangupReceiver, intentFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Set in onPause while the video is active; a positive pausePosition tells onResume to resume
     * the video.
     */
    private long pausedAt;
    private int pausePosition;

    @Override
    protected void onPause() {
        super.onPause();
        if ((videoView.isPlaying() || videoView.canPause())) {
            pausePosition = videoView.getCurrentPosition();
            pausedAt = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausePosition > 0) {
            // Seeks past the time spent away plus one second, so playback looks as if it had kept
            // going. For example, paused at 3,000 ms and away for 2,000 ms, it seeks to 6,000 ms.
            videoView.seekTo(pausePosition + (int)(System.currentTimeMillis() - pausedAt) + 1000);
            // Playback restarts only after the view is prepared and the seek completes.
            // pausePosition is then reset, so a later resume without a new pause does not seek
            // again.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            videoView.start();
                            pausePosition = 0;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate acquired; the receiver registered there must be unregistered
        // here.
        stopAudio();
        cancelTimer();
        unregisterReceiver(hangupReceiver);
    }


}
