/*
 * Shows one message and one button in a full-width dialog. Callers set the text and its size, and
 * a tap on the button closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 单按钮提示对话框
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	private TextView messageText;
	private Button button;

	public MessageDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_message_dialog);
		// Widens the window to the screen width after setContentView, with the height following
		// the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageText = (TextView) findViewById(R.id.yh_pay_message_dialog_content_tv);
		button = (Button) findViewById(R.id.yh_pay_message_dialog_btn);
		button.setOnClickListener(this);
	}

	public void setMessage(String message, int textSize) {
		messageText.setText(message);
		// textSize is read as scaled pixels, so it follows the user's font-size setting.
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	public void setButton(String text) {
		button.setText(text);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
