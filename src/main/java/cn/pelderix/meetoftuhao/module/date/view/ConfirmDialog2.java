/*
 * Builds a full-width prompt dialog with a message and cancel and confirm buttons that the caller
 * wires up; touching outside the window does not close it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 提示确认弹窗，按钮事件由调用方设置
 */
public class ConfirmDialog2 extends Dialog {
	private View contentView;
	public TextView messageTx;
	public Button cancelBtn, confirmBtn;

	public ConfirmDialog2(Context context, int style) {
		super(context, style);
		// Only outside touches are blocked; this call does not change cancelling with the back
		// key.
		setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_confirm_dialog2, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageTx = (TextView) contentView.findViewById(R.id.date_confirm2_message_tx);
		cancelBtn = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);
		confirmBtn = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
	}
}
