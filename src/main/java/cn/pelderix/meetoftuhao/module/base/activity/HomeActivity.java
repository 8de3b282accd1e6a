/*
 * Main home screen for a logged-in user. Without a current user, onCreate hands off to
 * ActivityLauncher.startActivityIfLoggedIn and finishes; otherwise it builds the top bar and
 * bottom tabs, sends a version-check request with code 112 and loads flags through FlagHelper.
 * Each onResume selects the home tab, posts a red-dot refresh to the current handler and calls
 * loadHomeFragment, which uses state to switch between the alternate home and HomeFragment only
 * when the mode changes. A 112 response whose version exceeds the installed version code opens
 * UpdateAppDialog, whose key listener blocks key dismissal when the update is forced.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.util.FlagHelper;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import org.json.JSONObject;

public class HomeActivity extends BaseWithRedActivity implements HomeFragment.TabSwitcher {
    private UpdateInfo updateInfo;
    private UpdateAppDialog updateDialog;
    private RelativeLayout topBar;
    private LinearLayout searchLayout;
    private RelativeLayout publishButton;
    /**
     * Home mode tracked by loadHomeFragment: 0 before anything is shown, 1 while HomeFragment is
     * shown, 2 while the alternate home is shown.
     */
    private int state = 0;

    /**
     * The default handler handles no message types, so refreshRedDots' message 7 has no effect
     * until setHandler installs another handler.
     */
    private Handler handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), HomeActivity.class);
            this.finish();
        } else {
            setContentView(R.layout.yh_base_home_yk);
            initViews();
            // 接口检查版本
            RequestFactory.buildSingleStringRequest(TextResolver.resolve("")).execute(getSelf(), 112, TextResolver.resolve(""));

            FlagHelper.load(getSelf());
        }
    }

    /**
     * Called on every resume but changes fragments only on a mode change. Example: first resume
     * with the flag off goes from state 0 to 1 and shows HomeFragment; later resumes in state 1 do
     * nothing; once the flag turns on, the next resume hides the top bar, shows the alternate home
     * and sets state 2.
     */
    public void loadHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (FlagHelper.isAlternateHome()) {
            if (state == 0 || state == 1) {
                topBar.setVisibility(View.GONE);
                // This branch gives the open transaction to FlagHelper; this method commits it
                // only in the HomeFragment branch below.
                FlagHelper.showAlternateHome(transaction);
            }
            state = 2;
        } else {
            if (state == 0 || state == 2) {
                topBar.setVisibility(View.VISIBLE);
                Fragment fragment = HomeFragment.newInstance(0);
                // commitAllowingStateLoss lets the replace go through even when the activity's
                // state has already been saved.
                transaction.replace(R.id.yh_base_home_fragment, fragment).commitAllowingStateLoss();
            }
            state = 1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
        tabViews.selectTab(tabViews.homeButton);
        refreshRedDots();
        loadHomeFragment();
    }

    private void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
        searchLayout = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
        publishButton = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);

        searchLayout.setOnClickListener(clickListener);
        publishButton.setOnClickListener(clickListener);

        tabViews = new BottomTabView(getSelf(), findViewById(R.id.yh_bottom));
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        JSONObject jResult = response.getJson();
        switch (requestCode) {
            case 112:
                // Only a result of 0 is treated as success; any other value skips the version
                // comparison.
                int result = jResult.optInt(TextResolver.resolve(""));
                if (result == 0) {
                    updateInfo = JsonBeanParser.parseUpdateInfo(response.getJson());
                    // The server version is parsed with Integer.valueOf, e.g. "25" against an
                    // installed code 24 opens the dialog; a non-numeric version throws
                    // NumberFormatException.
                    if (Integer.valueOf(updateInfo.getVersion()) > MyApplication
                            .getInstance2().getVersionCode()) {// 升级
                        // An app preference is written on both paths, with a different value
                        // depending on whether an update is needed.
                        PrefUtils.saveAppString(TextResolver.resolve(""),
                                TextResolver.resolve(""));
                        showUpdateDialog();//弹窗
                    } else {
                        PrefUtils.saveAppString(TextResolver.resolve(""),
                                TextResolver.resolve(""));
                    }
                }

                break;
            default:
                break;
        }
    }

    void showUpdateDialog() {
        updateDialog = new UpdateAppDialog(getSelf(),
                R.style.Dialog);
        updateDialog.contentText.setText(updateInfo.getContent());
        updateDialog.promptText.setText(TextResolver.resolve(""));
        updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced update the left button sends the app to the loading screen through
                // MyApplication.jumpToLoading; otherwise it only closes the dialog.
                if (updateInfo.isForceUpdate()) {
                    MyApplication.jumpToLoading(getSelf());
                    updateDialog.dismiss();
                } else {
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网络跳转
                try {
                    // Opens the download URL through an intent; any exception from parsing or
                    // starting it is caught, and the dialog closes either way.
                    Uri uri = Uri.parse(updateInfo.getDownloadUrl());
                    Intent it = new Intent(TextResolver.resolve(""), uri);
                    startActivity(it);
                } catch (Exception e) {
                }
                updateDialog.dismiss();
            }
        });
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes every key, back included, so a forced-update dialog
                // cannot be dismissed by keys.
                if (updateInfo.isForceUpdate())
                    return true;
                else
                    return false;
            }
        });
        updateDialog.show();
    }

    @Override
    public void refreshRedDots() {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // Message 7 goes to whichever handler is current; the default one ignores it.
        handler.obtainMessage(7).sendToTarget();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Back is always consumed here; exitOnDoubleBack decides whether the app actually exits.
        exitOnDoubleBack();
        return true;
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_dynamic_main_top_left_search_ly:
                    startActivity2(SearchActivity.class);
                    break;
                case R.id.yh_dynamic_main_top_right_public_btn:
                    startActivityWithExtra(PublishDynamicActivity.class, TextResolver.resolve(""), TextResolver.resolve(""));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Lets another component take the red-dot messages; the refresh right after posts message 7 to
     * the new handler at once.
     */
    public void setHandler(Handler handler1) {
        this.handler = handler1;
        refreshRedDots();
    }

    @Override
    public void onUserUpdated() {
    }

    @Override
    public void selectTab(int index) {
        // Negative indices only log analytics events, index 1 dismisses the loading dialog, and
        // all other indices are ignored.
        switch (index) {
            case -1:
                MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
                break;
            case -2:
                MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
                break;
            case -3:
                MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
                break;
            case 1:
                dismissLoadingDialog();
                break;

            default:
                break;
        }
    }
}
