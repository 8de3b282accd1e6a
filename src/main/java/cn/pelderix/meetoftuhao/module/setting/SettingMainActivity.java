/*
 * Runs the settings screen: it shows cache size, app version, phone-binding state and an optional
 * business label, and sends taps on its rows to other screens or actions. onCreate either hands
 * off to the login path or inflates the layout and calls initViews, which ties the rows to
 * clickListener and starts cacheThread, whose result reaches the UI through handler. The version
 * row sends request 113; onResponse stores an update flag, refreshes the version text and may call
 * showUpdateDialog. onResume reloads the phone-binding flag that decides where the account row
 * leads.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;
import frame.prefs.CacheUtils;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.io.File;

import org.json.JSONObject;

public class SettingMainActivity extends BaseActivity {

    private RelativeLayout cacheCleanLayout; // 清除缓存
    private RelativeLayout accountSettingsLayout; // 帐号设置
    private RelativeLayout versionLayout; // 程序版本
    private RelativeLayout blackListLayout; // 黑名单
    private RelativeLayout feedbackLayout; // 意见反馈
    private ImageView backImg;
    private TextView titleText; // 标题
    private TextView cacheSizeText;
    private TextView versionText; // 版本号
    private TextView latestVersionText; // 最新版本号描述
    private TextView versionDescText;
    private TextView newVersionTip; // 新的版本提示
    private TextView phoneBoundText; // 手机绑定
    private ImageView phoneBoundImg;// 手机绑定图标
    private TextView businessCooperationText;//商务合作入口
    private Button mainButton;

    private UpdateAppDialog updateDialog; // 版本检测更新
    private UpdateInfo updateInfo;

    private View showChannelView;// 渠道显示捷径

    /**
     * Set only in onResume and read by the account row click to choose between CashSetActivity and
     * PhoneBoundActivity.
     */
    private Boolean phoneBound = false;
    private String cashAccount;

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views. Message 1 carries the size string or null, and message 0 means the size lookup
     * threw; both close the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoadingDialog();
                    cacheSizeText.setText("");
                    break;
                case 1:
                    dismissLoadingDialog();
                    String cacheSize = (String) msg.obj;
                    if (cacheSize == null) {
                        cacheSizeText.setText("");
                    } else {
                        cacheSizeText.setText(cacheSize);
                    }
                    break;
            }
        }

    };

    /**
     * Started once by initViews. The cache-clean action calls run() directly inside its own worker
     * thread, because a Thread object can only be started once.
     */
    private Thread cacheThread = new Thread() {
        public void run() {
            try {
                String cacheSize = CacheUtils.getTotalCacheSize(SettingMainActivity.this);
                // The result is posted rather than set here, since this runs off the main thread.
                handler.obtainMessage(1, cacheSize).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(0).sendToTarget();
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_back_img:
                    finish();
                    break;
                case R.id.setting_mian_black:
                    startActivityClearTop(BlackListActivity.class);
                    break;
                case R.id.setting_mian_accountsettings_rl: // 提现账户设置
                    // phoneBound reflects the last onResume, so binding a phone on another screen
                    // and coming back changes where this row leads.
                    if(phoneBound){
                        startActivityWithExtra(CashSetActivity.class, TextResolver.resolve(""),cashAccount);
                    }else {
                        startActivity2(PhoneBoundActivity.class);
                    }

                    break;
                case R.id.setting_main_version_rl: // 版本更新
                    // The loading dialog stays up until onResponse handles request code 113.
                    showLoadingDialog(TextResolver.resolve(""));
                    RequestFactory.buildSingleStringRequest(TextResolver.resolve(""))
                            .send(getSelf(), 113, TextResolver.resolve(""));
                    break;
                case R.id.setting_mian_cleaning_rl: // 清除缓存
                    showProgressMessage(TextResolver.resolve(""));
                    // Clearing and re-measuring run in order on one worker thread, so the size the
                    // handler shows afterwards is measured after the caches were cleared.
                    new Thread() {
                        public void run() {
                            CacheUtils.clearAllCaches(SettingMainActivity.this);
                            cacheThread.run();
                        }

                        ;
                    }.start();

                    break;
                case R.id.setting_main_feedback_rl:// 意见反馈
                    startActivity2(FeedBackActivity.class);
                    break;
                case R.id.setting_main_show_channel_v://渠道显示捷径
                    //显示
                    PassComparisonDialog dialog = new PassComparisonDialog(SettingMainActivity.this);
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no current user, the screen hands off to ActivityLauncher and finishes without
        // inflating views. Calling finish() in onCreate skips onResume, so onResume only runs once
        // initViews has set the views.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityIfLoggedIn(getSelf(),
                    SettingMainActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_setting_mian);
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored value counts as bound. It is read on every resume, so the label,
        // icon and flag update when the user returns from binding.
        String phoneBound = PrefUtils.loadAppString(TextResolver.resolve(""));
        if(!TextUtils.isEmpty(phoneBound)){  // 绑定
            this.phoneBound = true;
            phoneBoundText.setText(TextResolver.resolve(""));
            phoneBoundImg.setImageResource(R.drawable.setting_icon_account);
        }else {
            phoneBoundText.setText(TextResolver.resolve(""));
            phoneBoundImg.setImageResource(R.drawable.setting_icon_bind_phone);
            this.phoneBound = false;
        }
    }

    /**
     * 初始化各控件
     */
    void initViews() {
        phoneBoundText = (TextView) findViewById(R.id.setting_mian_phone_bound_tx);
        phoneBoundImg = (ImageView) findViewById(R.id.setting_mian_phone_bound_img);
        cacheSizeText = (TextView) findViewById(R.id.setting_main_cacheSize);
        newVersionTip = (TextView) findViewById(R.id.setting_main_version_news_tx);
        blackListLayout = (RelativeLayout) findViewById(R.id.setting_mian_black);
        titleText = (TextView) findViewById(R.id.title);
        blackListLayout.setOnClickListener(clickListener);
        backImg = (ImageView) findViewById(R.id.setting_back_img);
        backImg.setOnClickListener(clickListener);
        cacheCleanLayout = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
        cacheCleanLayout.setOnClickListener(clickListener);
        accountSettingsLayout = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
        accountSettingsLayout.setOnClickListener(clickListener);
        feedbackLayout = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
        feedbackLayout.setOnClickListener(clickListener);

        versionDescText = (TextView) findViewById(R.id.setting_main_version_sm_tx);
        versionText = (TextView) findViewById(R.id.setting_main_version_tx);
        showChannelView = (View) findViewById(R.id.setting_main_show_channel_v);
        showChannelView.setOnClickListener(clickListener);
        // Started here, once per activity, because initViews is only called from onCreate.
        cacheThread.start();
        String version = "";

        versionText.setText(version + MyApplication.getInstance2().getVersionName());
        latestVersionText = (TextView) findViewById(R.id.setting_mian_versionp_tx);
        versionLayout = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
        versionLayout.setOnClickListener(clickListener);
        // The stored string is written by onResponse. Comparing it with the resolved value decides
        // whether the new-version tip shows, the same test onResponse repeats after each check, so
        // the two must stay in step.
        String lastV = PrefUtils.readAppString(TextResolver.resolve(""), "");
        latestVersionText.setText(lastV);
        if (lastV.equals(TextResolver.resolve(""))) {
            newVersionTip.setVisibility(View.VISIBLE);
        } else {
            newVersionTip.setVisibility(View.GONE);
        }
        // 主按钮
        mainButton = (Button) findViewById(R.id.setting_main_btn);
        mainButton.setOnClickListener(clickListener);

        // The business label is considered only when MyApplication.hasUserProfile() returns false.
        if(!MyApplication.hasUserProfile()){
            String businessCooperationTeXt=null;//商务合作
            try {
                // A non-numeric channel id throws here and leaves the text null, so the label
                // keeps whatever state the layout gives it.
                int channelId=Integer.parseInt(Constants.channelId);
                // The bounds are inclusive. For example, 3061060 falls in 3061051..3061070 and
                // takes the first text, 3061090 falls in 3061081..3061100 and takes the second,
                // and 3061075 matches neither, leaving null.
                if((3061051<=channelId&&channelId<=3061070)||(3061121<=channelId&&channelId<=3061140)){
                    businessCooperationTeXt=TextResolver.resolve("");
                }else if((3061031<=channelId&&channelId<=3061050)||(3061081<=channelId&&channelId<=3061100)){
                    businessCooperationTeXt=TextResolver.resolve("");
                }
            }catch (NumberFormatException e){
                businessCooperationTeXt=null;
                e.printStackTrace();
            }
            // The view is looked up only inside this branch, so businessCooperationText stays null
            // whenever no text was chosen.
            if(!TextUtils.isEmpty(businessCooperationTeXt)){
                businessCooperationText=(TextView)findViewById(R.id.setting_main_business_cooperation_tv);
                businessCooperationText.setVisibility(View.VISIBLE);
                businessCooperationText.setText(businessCooperationTeXt);
            }
        }

        titleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long current = System.currentTimeMillis();

                // lastClickTime starts at 0, so the first tap always resets the count. It is not
                // moved on later taps, so the 3000 ms window is measured from the tap that reset
                // it.
                if(current-lastClickTime > 3000) {
                    lastClickTime = current;
                    clickCount = 0;
                }
                else {
                    clickCount++;
                    // The count reaches 10 on the eleventh tap if all taps fall within 3000 ms of
                    // the first. Taps at 0, 200, ..., 2000 ms give the toast on the 2000 ms tap;
                    // later taps push the count past 10 without repeating the toast.
                    if(clickCount == 10) {
                        Toast.makeText(getSelf(), "" + MyApplication.getChannelId(), Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    /**
     * State for the title-tap counter; only the title listener reads or writes these two fields.
     */
    long lastClickTime;
    int clickCount;

    /**
     * Removes a file, or a directory's direct entries and then the directory itself. File.delete
     * is not recursive, so a nested directory goes only if it is already empty, and the method
     * returns true on every path whatever the deletes report.
     */
    @Override
    public boolean deleteFile(String file) {
        File mFile = new File(file);
        if (mFile.exists()) {
            if (mFile.isDirectory()) {
                String[] filePath = mFile.list();
                for (int index = 0; index < filePath.length; index++) {
                    File sFile = new File(mFile, filePath[index]);
                    sFile.delete();
                }
            }

            mFile.delete();
        }
        return true;
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject root = response.getJson();
        switch (requestCode) {
            case 113:
                // Dismissed before errcode is read, so the loading dialog closes on both the
                // success branch and the error branch.
                dismissLoadingDialog();
                int errcode = root.optInt(TextResolver.resolve(""));
                if (errcode == 0) {
                    updateInfo=JsonBeanParser.parseUpdateInfo(response.getJson());
                    Logger.log(TextResolver.resolve(""), updateInfo.getVersion()+TextResolver.resolve("")+MyApplication.getInstance2().getVersionCode());
                    // The server version is parsed as an integer and compared with the installed
                    // version code. A server value of 12 against installed code 11 stores the
                    // first flag value and opens the update dialog; a value of 11 or less stores
                    // the second.
                    if (Integer.valueOf(updateInfo.getVersion())>MyApplication.getInstance2().getVersionCode()) {
                        PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
                        showUpdateDialog();
                    } else {
                        PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
                    }
                    // Re-reads the flag just saved and applies the same tip rule as initViews, so
                    // the row reflects this check at once.
                    String lastV = PrefUtils.readAppString(TextResolver.resolve(""), "");
                    latestVersionText.setText(lastV);
                    if (lastV.equals(TextResolver.resolve(""))) {
                        newVersionTip.setVisibility(View.VISIBLE);
                    } else {
                        newVersionTip.setVisibility(View.GONE);
                    }
                } else {
                    // Any non-zero errcode shows the server's message as a toast and leaves the
                    // stored flag unchanged.
                    String msg = root.optString(TextResolver.resolve(""));
                    showToast2(msg);
                }
                break;

        }
    }

    void showUpdateDialog() {
        // Depends on updateInfo having been set by onResponse just before this call; a new dialog
        // is built each time.
        updateDialog = new UpdateAppDialog(getSelf(), R.style.Dialog);
        updateDialog.contentText.setText(updateInfo.getContent());
        updateDialog.promptText.setText(TextResolver.resolve(""));
        updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a forced update, the left button exits the app through MyApplication.exitApp;
                // otherwise it only closes the dialog.
                if (updateInfo.isForce()) {
                    MyApplication.exitApp(getSelf());
                    updateDialog.dismiss();
                } else {
                    updateDialog.dismiss();
                }
            }
        });

        updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception from parsing the URL or starting the activity is caught, so the
                // dialog still closes below.
                try {
                    Uri uri = Uri.parse(updateInfo.getUrl());
                    Intent intent = new Intent(TextResolver.resolve(""), uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                updateDialog.dismiss();
            }
        });

        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes every key event, back included, so a forced-update
                // dialog cannot be closed by keys; false leaves default handling in place.
                if (updateInfo.isForce()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        updateDialog.show();
    }
}
