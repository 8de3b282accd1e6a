/*
 * Asks for a password and, when a digest of the trimmed input matches a stored value, opens
 * ShowAppInfoActivity and closes itself. The constructor inflates the layout and sizes the window
 * before initViews ties both buttons to onClick, which tells cancel from confirm by view id.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.HashUtils;

/**
 * 渠道显示输入密码对话框
 */
public class PassComparisonDialog extends Dialog implements View.OnClickListener {
    private EditText passwordEdit;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Resolved once when the class loads and used only by the confirm branch of onClick.
     */
    private static final String passwordHash=TextResolver.resolve("");

    public PassComparisonDialog(Activity context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_setting_pass_comparison_dialog);
        // Called after setContentView, so the dialog spans the screen width while its height
        // follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        passwordEdit = (EditText) this.findViewById(R.id.yh_setting_pass_comparison_edit);
        cancelButton = (Button) this.findViewById(R.id.yh_setting_pass_comparison_cancel);
        confirmButton = (Button) this.findViewById(R.id.yh_setting_pass_comparison_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_setting_pass_comparison_cancel:
                dismiss();
                break;
            case R.id.yh_setting_pass_comparison_confirm:
                // The text is trimmed first, so input of only spaces counts as empty and never
                // reaches the hash check.
                String passText = passwordEdit.getText().toString().trim();
                // Empty input gets its own toast. Otherwise the input goes through
                // HashUtils.digest, then HashUtils.hash, and is compared with equalsIgnoreCase, so
                // letter case in either string does not affect the match.
                if (TextUtils.isEmpty(passText)) {
                    Toast.makeText(getContext(),TextResolver.resolve(""),Toast.LENGTH_SHORT).show();
                }else if(passwordHash.equalsIgnoreCase(HashUtils.hash(HashUtils.digest(passText,true)))){
                    Intent intent=new Intent(getContext(),ShowAppInfoActivity.class);
                    getContext().startActivity(intent);
                   // The dialog closes only on a match; a wrong password leaves it open with a
                   // toast so the user can retry.
                   dismiss();
                } else {
                    Toast.makeText(getContext(),TextResolver.resolve(""),Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
