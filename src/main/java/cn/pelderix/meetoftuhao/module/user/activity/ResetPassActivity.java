/*
 * Sets a new password for an account whose identifier and token were saved in preferences earlier.
 * onCreate reads both values once and wires the submit button. The button checks the two password
 * fields and sends request 200, and onResponse shows the result and opens HomeActivity on success.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;

public class ResetPassActivity extends BaseActivity {
    private EditText newPassEdit;
    private EditText confirmPassEdit;
    private Button submitButton;
    private String account;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_resetpass);
        this.newPassEdit = (EditText) findViewById(R.id.find_new_pwd);
        this.confirmPassEdit = (EditText) findViewById(R.id.find_confirm_new_pwd);
        this.submitButton = (Button) findViewById(R.id.resetpass_submit_btn);
        // Read once at creation, so values saved later are not seen until the screen is recreated.
        this.account = PrefUtils.loadAppString(TextResolver.resolve(""));
        this.token = PrefUtils.loadAppString(TextResolver.resolve(""));
        TopBarView topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
        topBar.setLeftIconAndTitle(Integer.valueOf(R.drawable.x_yh_top_back), TextResolver.resolve(""));
        topBar.leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPassActivity.this.finish();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: new password empty, confirmation empty, pattern on the new
                // password, then equality. For example, two different entries that both pass the
                // pattern get the mismatch toast.
                String newPass = getTextValue(newPassEdit);
                if (newPass.length() == 0) {
                    showToast2(TextResolver.resolve(""));
                    return;
                }
                String confirmPass = getTextValue(confirmPassEdit);
                if (confirmPass.length() == 0) {
                    showToast2(TextResolver.resolve(""));
                } else if (!GeneralUtils.isPatternMatch(newPass)) {
                    showToast2(TextResolver.resolve(""));
                } else if (!newPass.equals(confirmPass)) {
                    showToast2(TextResolver.resolve(""));
                } else {
                    // Closed in onResponse, which dismisses the dialog for every request token.
                    showLoadingDialog(TextResolver.resolve(""));
                    RequestFactory.buildTripleRequest(ResetPassActivity.this.account, ResetPassActivity.this.token, newPass).execute(getSelf(), 200, TextResolver.resolve(""));
                }
            }
        });
    }

    @Override
    public void onResponse(ApiResponse apiResponse, int requestToken) {
        dismissLoadingDialog();
        if (requestToken == 200) {
            // A status field of 0 means success; any other value shows the server's message.
            if (apiResponse.getJson().optInt(TextResolver.resolve("")) == 0) {
                showToast2(TextResolver.resolve(""));
                // Whether the launch happens depends on the logged-in check in ActivityLauncher;
                // this screen is not finished here.
                ActivityLauncher.startActivityAsNewTaskIfLoggedIn(getSelf(), HomeActivity.class);
            } else {
                showToast2(apiResponse.getString(TextResolver.resolve("")));
            }
        }
    }
}
