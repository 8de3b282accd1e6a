/*
 * Counts opens in an app int preference, reports a count to Analytics, then shows a launch panel
 * or a profile panel filled from the User in the Intent. Either launch button sends request 301
 * only while a boolean preference is false and MyApplication.isVip() is true; otherwise the screen
 * closes. When the response's int field is 0, its strings drive a WeChat mini program launch
 * through the Tencent OpenSDK, and the boolean preference is then saved as true. Errors also close
 * the screen.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.analytics.Analytics;
import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 小程序启动页
 *
 */
public class LaunchMiniProActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout launchLayout, proLayout;

    private Button launchButton;

    private TextView nickView, contentView;

    private ImageButton proButton, refuseButton;

    private SimpleDraweeView portraitView;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_launch_mini_pro_layout);

        //统计打开次数
        PrefUtils.saveAppInt(TextResolver.resolve(""), PrefUtils.loadAppInt(TextResolver.resolve("")) + 1);
        Analytics.trackOpen(PrefUtils.loadAppInt(TextResolver.resolve("")));
        // user may be null; updateViews then skips the profile fields and shows the launch panel.
        user = (User) getIntent().getSerializableExtra(TextResolver.resolve(""));
        initViews();
        updateViews();
    }

    private void initViews() {
        launchLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_rl);
        launchButton = (Button) findViewById(R.id.yh_launch_mini_pro_btn);
        proLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_pro_rl);
        nickView = (TextView) findViewById(R.id.yh_launch_mini_pro_nick_tv);
        contentView = (TextView) findViewById(R.id.yh_launch_mini_pro_content_tv);
        proButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_pro_btn);
        refuseButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_refuse_btn);
        portraitView = (SimpleDraweeView) findViewById(R.id.yh_launch_mini_pro_portrait_sdv);

        launchButton.setOnClickListener(this);
        proButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    private void updateViews() {
        if (user != null) {
            nickView.setText(user.getAddress());
            // The portrait URI is normalized by GeneralUtils before Fresco loads it.
            portraitView.setImageURI(GeneralUtils.normalizeScheme(user.getIntroduction()));
        }

        //如果是第一次打开，或者用户信息为空，只显示启动布局
        if (PrefUtils.loadAppInt(TextResolver.resolve("")) != 1 && user != null) {
            launchLayout.setVisibility(View.GONE);
            proLayout.setVisibility(View.VISIBLE);
        } else {
            launchLayout.setVisibility(View.VISIBLE);
            proLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both launch buttons fall through to the same tracking and request.
            case R.id.yh_launch_mini_pro_btn://启动小程序
            case R.id.yh_launch_mini_pro_pro_btn:
                //统计点击启动
                Analytics.trackLaunchClick(PrefUtils.loadAppInt(TextResolver.resolve("")));
                payAndLaunch();

                break;
            case R.id.yh_launch_mini_pro_refuse_btn://拒绝
                finish();

                break;
        }
    }

    private void payAndLaunch() {
        // When the boolean preference is already true or the user is not VIP, no request is made
        // and the screen just closes.
        if (!PrefUtils.loadAppBoolean(TextResolver.resolve("")) && MyApplication.isVip()) {
            // Request code 301 routes the reply to the matching case in onResponse.
            RequestFactory.buildNamedIntRequest(PayActivity1.getPayCodeForType(2), 0, MyApplication.userConfig.getUserId()).execute(getSelf(), 301, TextResolver.resolve(""));
        } else {
            finish();
        }

    }

    @Override
    public void onError(int type) {
        // Any failed request closes the screen, so the user never stays on a dead button.
        super.onError(type);
        finish();
    }

    @Override
    public void onResponse(ApiResponse resp, int reqCode) {
        super.onResponse(resp, reqCode);
        // The loading dialog is dismissed before inspecting the response so it closes even when
        // the int field is non-zero.
        dismissLoadingDialog();
        JSONObject jsonObject = resp.getJson();
        switch (reqCode) {
            case 301:
                // A non-zero value falls through to break, leaving the activity open.
                if (jsonObject.optInt(TextResolver.resolve("")) == 0) {
                    String wxPro = jsonObject.optString(TextResolver.resolve(""));
                    String oriId = jsonObject.optString(TextResolver.resolve(""));
                    String path = jsonObject.optString(TextResolver.resolve(""));
                    // Both the app id and the original id must be non-empty; path may be empty and
                    // is passed as-is.
                    if (!TextUtils.isEmpty(wxPro) && !TextUtils.isEmpty(oriId)) {
                        // createWXAPI takes the app id from the response rather than a fixed
                        // value.
                        IWXAPI api = WXAPIFactory.createWXAPI(this, wxPro);
                        WXLaunchMiniProgram.Req launchReq = new WXLaunchMiniProgram.Req();
                        launchReq.userName = oriId;  // 填小程序原始id
                        launchReq.path = path;
                        // RELEASE opens the published build of the mini program.
                        launchReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
                        api.sendReq(launchReq);
                        //统计启动小程序
                        Analytics.trackMiniProgramLaunch(PrefUtils.loadAppInt(TextResolver.resolve("")));
                        // Saving true makes payAndLaunch close without a request on later clicks.
                        PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
                    }

                    // This runs even when the ids were empty, so a zero response always closes the
                    // screen.
                    finish();
                }

                break;
        }
    }
}
