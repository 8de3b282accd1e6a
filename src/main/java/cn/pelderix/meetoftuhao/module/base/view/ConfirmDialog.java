/*
 * Full-screen confirm prompt with cancel and confirm buttons: the constructor inflates the layout,
 * sets fullscreen flags, stretches the window, then bindViews attaches one shared
 * ButtonClickListener. Callers set the text with setMessage and register a ConfirmListener with
 * setCallback; cancel only dismisses, confirm dismisses and then calls onConfirm.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

/**
 * 确认提示弹框
 * 
 */
public class ConfirmDialog extends Dialog {
	private Window window = null;
	private View contentView;
	private TextView promptText;
	public Button cancelButton;
	public Button confirmButton;
	private ButtonClickListener clickListener;
	private ConfirmListener callback;
	
	public ConfirmDialog(Context context, int defStyle) {
		super(context, defStyle);
		// Taps outside the content do not dismiss the dialog.
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(TextResolver.resolve(""));
		contentView = inflater.inflate(R.layout.yh_base_deletevideo,null);
		setContentView(contentView);
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window = getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		// Must exist before bindViews, which attaches it to both buttons; created later, the
		// buttons would get a null listener.
		clickListener = new ButtonClickListener();
		bindViews();
	}

	void bindViews() {
		promptText = (TextView) contentView.findViewById(R.id.date_prompt_prompt_tx);//文本内容
		cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);//取消
		cancelButton.setOnClickListener(clickListener);
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);//删除
		confirmButton.setOnClickListener(clickListener);
	}
	
	public void setMessage(String message) {
		promptText.setText(message);
	}

	public void setCallback(ConfirmListener callback) {
		this.callback = callback;
	}

	/**
	 * 按钮点击事件
	 */
	public class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_prompt_cancel_btn://点击取消
				dismiss();
				break;
			// The dialog is dismissed before the callback runs, and setCallback must have been
			// called before confirm can be tapped.
			case R.id.date_prompt_confirm_btn://点击删除
				dismiss();
				callback.onConfirm();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 确认删除
	 */
	public interface ConfirmListener {
		public void onConfirm();
	}
}
