package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.http2.ApiResponse;

import io.rong.imkit.RongIM;

import java.io.IOException;

import org.json.JSONObject;

public class RecallActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView headImage;//头像
    private TextView nicknameText;//昵称
    private TextView womanAgeText;//女
    private LinearLayout womanLayout;
    private TextView manAgeText;//男
    private LinearLayout manLayout;
    private TextView distanceText;//距离
    private TextView contentText;
    private TextView closeText;
    private TextView responseText;
    private RelativeLayout notificationLayout;

    private TextView lockTitleText;
    private ImageView lockIcon;
    private TextView lockNicknameText;
    private TextView lockContentText;
    private RelativeLayout lockCloseLayout;
    private RelativeLayout lockLayout;

    private static final String RECALL_TAG = TextResolver.resolve("");

    private ViewStub lockStub;
    private ViewStub notificationStub;
    private boolean lockScreen;
    private MediaPlayer mediaPlayer;

    private Vibrator vibrator;

    private Long userId;
    private String content;
    private PersonalHome personalHome = new PersonalHome();
    private User user;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 110:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseIntent(getIntent());

        if (lockScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(RecallActivity.this);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            getWindow().setBackgroundDrawable(wallpaperDrawable);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        vibrator = (Vibrator) getSystemService(TextResolver.resolve(""));
        vibrate();

        playSound(RECALL_TAG, false, null, null);

        RequestFactory.buildIdOnlyRequest(userId).send(getSelf(), 111, TextResolver.resolve("") + MyApplication.getCurrentUserId());
        setContentView(R.layout.yh_message_recall);
        initNotificationViews();
    }

    private void playSound(String name, boolean looping, MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd(name);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void vibrate() {
        if (Build.VERSION.SDK_INT >= 11) {
            boolean hasVibrator = vibrator.hasVibrator();
            if (hasVibrator) {
                vibrator.vibrate(200);
            }
        } else {
            vibrator.vibrate(200);
        }
    }

    private void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    private void parseIntent(Intent intent) {
        try {
            userId = Long.valueOf(intent.getStringExtra(TextResolver.resolve("")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        content = intent.getStringExtra(TextResolver.resolve(""));
        lockScreen = intent.getBooleanExtra(TextResolver.resolve(""),false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        PowerManager pm = ((PowerManager) getSystemService(TextResolver.resolve("")));
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    getClass().getCanonicalName());
            wl.acquire();
            wl.release();
        }
    }

    private void initNotificationViews() {
        if (lockScreen) {
            lockStub = (ViewStub) findViewById(R.id.yh_message_recall_notification_lock_stub);
            lockStub.inflate();

            lockIcon = (ImageView) findViewById(R.id.message_notification_lock_title_icon_iv);
            lockTitleText = (TextView) findViewById(R.id.message_notification_lock_title_tv);
            lockNicknameText = (TextView) findViewById(R.id.message_notification_lock_nickname_tv);
            lockContentText = (TextView) findViewById(R.id.message_notification_lock_content_tv);
            lockCloseLayout = (RelativeLayout) findViewById(R.id.message_notification_lock_close_rl);
            lockCloseLayout.setOnClickListener(this);

            lockLayout = (RelativeLayout) findViewById(R.id.yh_message_recall_notification_lock);
            lockLayout.setOnClickListener(this);
        } else {
            notificationStub = (ViewStub) findViewById(R.id.yh_message_recall_notification_stub);
            notificationStub.inflate();

            headImage = (SimpleDraweeView) findViewById(R.id.message_notification_head_img);
            nicknameText = (TextView) findViewById(R.id.message_notification_nickname_tv);

            womanAgeText  = (TextView) findViewById(R.id.message_notification_woman_age_tx);
            womanLayout = (LinearLayout) findViewById(R.id.message_notification_woman_ly);

            manAgeText  = (TextView) findViewById(R.id.message_notification_man_age_tx);
            manLayout = (LinearLayout) findViewById(R.id.message_notification_man_ly);

            distanceText  = (TextView) findViewById(R.id.message_notification_distance_tv);
            contentText = (TextView) findViewById(R.id.message_notification_content_tv);
            closeText = (TextView) findViewById(R.id.message_notification_close_tv);
            closeText.setOnClickListener(this);
            responseText = (TextView) findViewById(R.id.message_notification_response_tv);
            responseText.setOnClickListener(this);
            notificationLayout = (RelativeLayout) findViewById(R.id.yh_message_recall_notification);
            notificationLayout.setOnClickListener(this);
        }
    }

    private void showNormalNotification(User user) {

        notificationLayout.setVisibility(View.VISIBLE);
        headImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(user.getIntroduction())));
        nicknameText.setText(user.getAddress());
        if (user.getMemberType()==0){
            womanLayout.setVisibility(View.VISIBLE);
            manLayout.setVisibility(View.GONE);
            womanAgeText.setText(user.getLoveStatus()+"");
        }else {
            womanLayout.setVisibility(View.GONE);
            manLayout.setVisibility(View.VISIBLE);
            manAgeText.setText(user.getLoveStatus()+"");
        }
        distanceText.setText(GeneralUtils.formatNumber(user.getDistance()/1000.0)+TextResolver.resolve(""));
        contentText.setText(content);
    }

    private void showLockNotification(User user) {
        lockLayout.setVisibility(View.VISIBLE);
        lockIcon.setImageResource(getApplicationInfo().icon);
        lockTitleText.setText(getPackageManager().getApplicationLabel(getApplicationInfo()));
        lockNicknameText.setText(user.getAddress());
        lockContentText.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.message_notification_close_tv:
            case R.id.message_notification_lock_close_rl:{
                finish();
                break;
            }

            case R.id.yh_message_recall_notification:
            case R.id.yh_message_recall_notification_lock:
            case R.id.message_notification_response_tv:{
                if (userId!=null&&user!=null){
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri.Builder builder = Uri.parse(TextResolver.resolve("") + getSelf().getPackageName()).buildUpon();
                    builder.appendPath(TextResolver.resolve(""));
                    intent.setData(builder.build());
                    getSelf().startActivity(intent);
                    RongIM.getInstance().startPrivateChat(getSelf(), userId + "", user.getAddress());
                }
                finish();
                break;
            }
        }
    }

    @Override
    public void onError(int actionId) {
        super.onError(actionId);
        dismissLoadingDialog();
        switch (actionId) {
            case 111: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response, int actionId) {
        super.onResponse(response, actionId);
        dismissLoadingDialog();
        JSONObject json = response.getJson();
        int code = json.optInt(TextResolver.resolve(""));

        switch (actionId) {
            case 111: {
                if (code==0){
                    personalHome = JsonBeanParser.parsePersonalHome(response.getJson());
                    user = personalHome.getUser();
                    if (user != null) {
                        if (lockScreen) {
                            showLockNotification(user);
                        } else {
                            showNormalNotification(user);
                            handler.sendEmptyMessageDelayed(110,10000);

                        }
                    } else {
                        finish();
                    }
                }else {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (lockScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelVibrate();
        releasePlayer();
    }
}
