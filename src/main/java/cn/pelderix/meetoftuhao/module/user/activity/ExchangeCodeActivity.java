/*
 * Sends a typed code with request tag 110. On a zero result, it writes values from the response
 * into the current user and saves user data. A double from the response goes in as the second
 * argument of MyApplication.updateUserLocation, with null as the first, and two more values go
 * through setHeight and setSignature. After that it toasts either the server's message or a
 * fallback text and finishes. A non-zero result only shows a message and keeps the screen open.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;

import org.json.JSONObject;

public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private EditText codeInput;
    private Button submitButton;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_exchange_code);
        initViews();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_user_exchange_code_back);
        codeInput = (EditText) findViewById(R.id.yh_user_exchange_code_et);
        submitButton = (Button) findViewById(R.id.yh_user_exchange_code_btn);

        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_user_exchange_code_back:
                finish();
                break;
            case R.id.yh_user_exchange_code_btn:
                code = codeInput.getText().toString();
                // Empty input is refused with a toast, and nothing is sent.
                if (TextUtils.isEmpty(code)) {
                    showToast2(TextResolver.resolve(""));
                } else {
                    showLoadingDialog(TextResolver.resolve(""));
                    // The same tag 110 is matched in onResponse, where the loading dialog shown
                    // here is dismissed.
                    RequestFactory.buildUserCodeRequest(code).send(getSelf(), 110, TextResolver.resolve(""));
                }
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject json = response.getJson();
        switch (requestCode) {
            case 110:
                dismissLoadingDialog();
                if (json.optInt(TextResolver.resolve("")) == 0) {
                    // optDouble yields NaN when the key is absent, and that NaN is passed on to
                    // updateUserLocation unchanged.
                    double Lng = json.optDouble(TextResolver.resolve(""));
                    MyApplication.updateUserLocation(null,Lng);
                    // Missing keys fall back to the org.json defaults, so a response without them
                    // sets the height to 0 and the signature to "".
                    MyApplication.currentUser.setHeight(json.optInt(TextResolver.resolve("")));
                    MyApplication.currentUser.setSignature(json.optString(TextResolver.resolve("")));
                    MyApplication.saveUserData();
                    // A non-empty message from the response is shown; otherwise a resolved
                    // fallback text is shown.
                    if (!TextUtils.isEmpty(json.optString(TextResolver.resolve("")))) {
                        showToast2(json.optString(TextResolver.resolve("")));
                    }else {
                        showToast2(TextResolver.resolve(""));
                    }
                    finish();
                }else {
                    showToast2(json.optString(TextResolver.resolve("")));
                }
                break;
        }
    }
}
