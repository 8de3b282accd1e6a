/*
 * Lets the user submit a code and, when the server answers with a zero result, stores that code on
 * the current user and saves user data. The boolean extra read into mustBind picks one of two
 * modes. When it is set, the back row is hidden, the back key is swallowed, and both success and
 * the skip link open DateListActivity. When it is clear, the skip link is hidden and success just
 * finishes the screen. The submitted text is kept in a field so onResponse saves the same value
 * that was sent.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;

import org.json.JSONObject;

public class BindInvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView skipText;
    private EditText codeInput;
    private Button submitButton;

    /**
     * Defaults to false, so a caller that omits the extra gets the optional mode.
     */
    private boolean mustBind = false;
    /**
     * Set on every submit and read back in onResponse as the value to store on success.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews runs, because initViews uses it to decide which control to
        // hide.
        mustBind = getIntent().getBooleanExtra(TextResolver.resolve(""), false);
        setContentView(R.layout.yh_user_bind_invitation_code);
        initViews();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.bind_invitation_code_back_ly);
        skipText = (TextView) findViewById(R.id.bind_invitation_code_skip_tv);
        codeInput = (EditText) findViewById(R.id.bind_invitation_code_edt);
        submitButton = (Button) findViewById(R.id.bind_invitation_code_btn);

        backLayout.setOnClickListener(this);
        skipText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Exactly one of the back row and the skip link stays visible, so the user always has one
        // way out that fits the mode.
        if (mustBind) {
            backLayout.setVisibility(View.GONE);
        } else {
            skipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_invitation_code_back_ly:
                finish();
                break;
            case R.id.bind_invitation_code_skip_tv:
                startActivity2(DateListActivity.class);
                break;
            case R.id.bind_invitation_code_btn:
                code = codeInput.getText().toString();
                // Empty input is refused locally with a toast, and no request is sent.
                if (TextUtils.isEmpty(code)) {
                    showToast2(TextResolver.resolve(""));
                } else {
                    showLoadingDialog(null);
                    // 333 tags this request; onResponse switches on the same number.
                    RequestFactory.buildQueryValueRequest(code).send(getSelf(), 333);
                }
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject json = response.getJson();
        switch (requestCode) {
            case 333:
                dismissLoadingDialog();
                int result = json.optInt(TextResolver.resolve(""));
                // A zero under the resolved result key means success; any other value shows the
                // response's message and leaves the stored code unchanged.
                if (result == 0) {
                    MyApplication.currentUser.setInvitationCode(code);
                    MyApplication.saveUserData();
                    // In required mode, success moves on to DateListActivity instead of returning,
                    // since back navigation is blocked there.
                    if (mustBind) {
                        startActivity2(DateListActivity.class);
                    } else {
                        finish();
                    }
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key while binding is required. The optional
                // mode and all other keys fall through to the default handling.
                if (mustBind) {
                    b = true;
                } else {
                    b = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }
}
