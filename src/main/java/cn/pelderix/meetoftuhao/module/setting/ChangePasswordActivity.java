/*
 * Lets a logged-in user change their password. onCreate refuses to build the screen when there is
 * no current user. One shared click listener handles both back controls, the new-password
 * visibility toggle, the forgotten-password link and the submit button. Submit checks the inputs
 * locally, then sends both passwords with request code 111. onResponse closes the loading dialog,
 * finishes on a zero result, and otherwise shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;

public class ChangePasswordActivity extends BaseActivity {

    private LinearLayout backLayout;
    private Button backBtn, changeBtn;
    private TextView forgetPwdTv;

    private ImageView newPwdToggle;
    private EditText newPwdEt, oldPwdEt;

    /**
     * Assigned to every clickable view in initViews, so a new button needs both an id case here
     * and a setOnClickListener call there.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.setting_changepassword_back_btn://回退键
                    finish();
                    break;
                case R.id.setting_changepassword_back_ly:
                    finish();
                    break;
                case R.id.change_pass_new_img://新密码图片
                    // The tag stores whether the text is masked. A missing tag counts as unmasked,
                    // so the first tap always masks the text and sets the tag to true.
                    Boolean hided = (Boolean) newPwdToggle.getTag();
                    if (hided != null && hided) {
                        newPwdToggle.setTag(false);
                        newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        newPwdToggle.setTag(true);
                        newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    newPwdEt.setSelection(newPwdEt.getText().length());
                    break;
                case R.id.setting_changepassword_change_btn://修改密码
                    String oldPass = oldPwdEt.getText().toString().trim();
                    String newPass = newPwdEt.getText().toString().trim();

                    // Both fields are trimmed first, so input made only of spaces counts as empty
                    // here.
                    if (oldPass.equals("")) {
                        showToast2(TextResolver.resolve(""));
                        return;
                    }
                    if (newPass.equals("")) {
                        showToast2(TextResolver.resolve(""));
                        return;
                    }
                    // Only the new password goes through GeneralUtils.isPatternMatch; the old one
                    // is only checked for emptiness.
                    if (!GeneralUtils.isPatternMatch(newPass)) {
                        showToast2(TextResolver.resolve(""));
                        return;
                    }

                    changePassword();
                    break;
                case R.id.setting_changepassword_forgetpaw_tx://忘记密码
                    // Leaves this screen for the find-password flow, and finish() removes it from
                    // the back stack.
                    startActivityClearTop(FindPassActivity.class);
                    finish();
                    break;
            }
        }
    };

    /**
     * Reads and trims both fields again instead of reusing the values checked in the click
     * handler; 111 is the code onResponse looks for.
     */
    private void changePassword() {
        showProgress(TextResolver.resolve(""), TextResolver.resolve(""));
        RequestFactory.buildStringPairRequest(
                oldPwdEt.getText().toString().trim(),
                newPwdEt.getText().toString().trim()
        ).send(getSelf(), 111, TextResolver.resolve(""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //用户信息为空时，交由 ActivityLauncher 处理并关闭本页面
        if (MyApplication.currentUser == null) {
            // With no current user, control goes to ActivityLauncher. The early return skips
            // setContentView, so the view fields stay unset.
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), ChangePasswordActivity.class);
            finish();
            return;
        } else {
            setContentView(R.layout.yh_setting_changepassword);
            initViews();
        }
    }

    //初始化控件
    void initViews() {
        //相应返回事件
        backLayout = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
        backLayout.setOnClickListener(clickListener);

        //修改密码界面相关控件
        newPwdToggle = (ImageView) findViewById(R.id.change_pass_new_img);
        newPwdEt = (EditText) findViewById(R.id.change_pass_new_et);

        oldPwdEt = (EditText) findViewById(R.id.change_pass_old_et);
        newPwdToggle.setOnClickListener(clickListener);

        //返回按钮
        backBtn = (Button) findViewById(R.id.setting_changepassword_back_btn);
        backBtn.setOnClickListener(clickListener);
        //修改密码按钮
        changeBtn = (Button) findViewById(R.id.setting_changepassword_change_btn);
        changeBtn.setOnClickListener(clickListener);
        //忘记密码文本
        forgetPwdTv = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
        forgetPwdTv.setOnClickListener(clickListener);
    }

    @Override
    public void onResponse(ApiResponse rsp, int requestCode) {
        // The progress dialog is closed for every response, before the request code is checked.
        dismissLoadingDialog();

        if (requestCode == 111) {
            // A result of 0 means success, which shows a toast and closes the screen; any other
            // value shows the message text from the same JSON.
            int ret = rsp.getJson().optInt(TextResolver.resolve(""));
            if (ret == 0) {
                showToast2(TextResolver.resolve(""));
                finish();
            } else {
                showToast2(rsp.getJson().optString(TextResolver.resolve("")));
            }
        }
    }
}
