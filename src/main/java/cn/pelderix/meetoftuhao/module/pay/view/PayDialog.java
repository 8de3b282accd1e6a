/*
 * Builds a charge dialog and picks its title, body and confirm texts by type in the constructor.
 * Each of its three clicks is forwarded to a PayDialogListener. None of these clicks dismisses the
 * dialog, so closing it after a click is left to the listener, and with no listener set the clicks
 * do nothing.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

/**
 * 语音通话付费对话框
 * type 1: 确认扣费通话  type 2: 余额不足去充值
 */
public class PayDialog extends Dialog implements View.OnClickListener {

	private TextView titleTv;
	private TextView contentTv;
	private ImageView closeIv;
	private Button cancelBtn;
	private Button confirmBtn;

	private PayDialogListener listener;

	public PayDialog(Context context, int type) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		titleTv = (TextView) findViewById(R.id.yh_pay_dialog_title_tv);
		contentTv = (TextView) findViewById(R.id.yh_pay_dialog_content_tv);
		closeIv = (ImageView) findViewById(R.id.yh_pay_dialog_close_iv);
		cancelBtn = (Button) findViewById(R.id.yh_pay_dialog_cancel_btn);
		confirmBtn = (Button) findViewById(R.id.yh_pay_dialog_confirm_btn);
		closeIv.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);

		// Only types 1 and 2 set the title, body and confirm text, and any other type keeps what
		// the layout holds. The cancel text is set for every type.
		if (type == 1) {
			titleTv.setText(TextResolver.resolve(""));
			contentTv.setText(TextResolver.resolve(""));
			confirmBtn.setText(TextResolver.resolve(""));
		} else if (type == 2) {
			titleTv.setText(TextResolver.resolve(""));
			contentTv.setText(TextResolver.resolve(""));
			confirmBtn.setText(TextResolver.resolve(""));
		}
		cancelBtn.setText(TextResolver.resolve(""));
	}

	@Override
	public void onClick(View v) {
		// Without a listener even the close icon has no effect, because nothing here calls
		// dismiss.
		if (listener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.yh_pay_dialog_close_iv:
			listener.onClose();
			break;
		case R.id.yh_pay_dialog_cancel_btn:
			listener.onCancel();
			break;
		case R.id.yh_pay_dialog_confirm_btn:
			listener.onConfirm();
			break;
		default:
			break;
		}
	}

	public void setListener(PayDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Every callback has an empty default body, so a listener overrides only the clicks it needs.
	 */
	public static abstract class PayDialogListener {
		public void onConfirm() {
		}

		public void onCancel() {
		}

		public void onClose() {
		}
	}
}
