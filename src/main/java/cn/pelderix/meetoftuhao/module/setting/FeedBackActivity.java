/*
 * Collects a feedback message from a logged-in user and submits it. onCreate first fills the tips
 * text with a local default that depends on MyApplication.hasUserProfile(). It then asks the
 * server for a tip (id 110), which replaces the default when present. Submitting sends the trimmed
 * text as request 111. onDataReceived tells the two replies apart by dataId, and treats a taskId
 * of 0 as success.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.FeedbackBean;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

//反馈界面
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private LinearLayout submitLayout;
    private EditText suggestionEt;
    private TextView tipsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //用户信息为空时，交由 ActivityLauncher 处理并关闭本页面
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), FeedBackActivity.class);
            finish();
            return;
        } else {
            setContentView(R.layout.yh_setting_feedback);
            initViews();
            loadFeedbackTips();
        }
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
        submitLayout = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);
        suggestionEt = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
        tipsTv = (TextView) findViewById(R.id.setting_feedback_tips_tv);

        backLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);

        // Local fallback text, built from three parts. The middle part depends on whether a user
        // profile exists, and it stays unless reply 110 brings non-empty content.
        tipsTv.setText(TextResolver.resolve("")
                + (MyApplication.hasUserProfile() ?
                    TextResolver.resolve(""):
                    TextResolver.resolve("")) +
                TextResolver.resolve(""));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.setting_feedback_back_ly:
                finish();
                break;

            case R.id.setting_feedback_submit_ly://提交问题
                // Tests the raw text; trimming is applied only when the request body is built.
                if (TextUtils.isEmpty(suggestionEt.getText())) {
                    showToast2(TextResolver.resolve(""));
                    return;
                }

                showLoadingDialog(TextResolver.resolve(""));
                RequestFactory.buildStringOnlyRequest(
                        suggestionEt.getText().toString().trim()
                ).send(getSelf(), 111, TextResolver.resolve(""));
                break;

            default:
                break;
        }
    }

    private void loadFeedbackTips() {
        // The second argument is 1 when a user profile exists and 2 when it does not, matching the
        // choice made for the fallback text.
        RequestFactory.buildPairIntTwoRequest(10, MyApplication.hasUserProfile() ? 1 : 2).
                send(getSelf(), 110, TextResolver.resolve(""));
    }

    @Override
    public void onDataReceived(JSONObject obj, int taskId, int dataId) {
        switch (dataId) {
            case 110:   // 意见反馈提示语
                // Only a successful reply with non-empty content overwrites the tips; on failure
                // the fallback text from initViews stays.
                if (taskId == 0) {
                    FeedbackBean bean = JsonBeanParser.parseUserExtra(obj);
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        tipsTv.setText(bean.getContent());
                    }
                }
                break;

            case 111:
                // The loading dialog opened on submit is closed on both success and failure; on
                // success the screen also closes.
                dismissLoadingDialog();
                if (taskId == 0) {
                    showToast2(TextResolver.resolve(""));
                    finish();
                } else {
                    showToast2(obj.optString(TextResolver.resolve("")));
                }
                break;

            default:
                break;
        }
    }

}
