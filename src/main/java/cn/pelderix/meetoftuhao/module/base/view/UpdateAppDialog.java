/*
 * Update prompt that only inflates its layout and exposes the title, content text and two buttons
 * as public fields; it registers no listeners, so callers fill in the texts and attach their own
 * button handlers.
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
 * 应用更新提示弹框
 * 
 */
public class UpdateAppDialog extends Dialog {
	private Window window = null;
	private View contentView;
	/**
	 * Public so callers can set the title and update content directly after construction.
	 */
	public TextView promptText,contentText;
	public Button leftButton;
	public Button rightButton;

	public UpdateAppDialog(Context context, int defStyle) {
		super(context, defStyle);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(TextResolver.resolve(""));
		contentView = inflater.inflate(R.layout.yh_base_updateappdialog,null);
		setContentView(contentView);
		window = getWindow();
		// The window fills the screen in both directions, and outside taps do not dismiss it.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		bindViews();
	}

	/**
	 * Only looks views up; the buttons do nothing until a caller sets click listeners on them.
	 */
	void bindViews() {
		promptText = (TextView) contentView.findViewById(R.id.base_updateapp_prompt_tx);//提示标题
		leftButton = (Button) contentView.findViewById(R.id.base_updateapp_left_btn);
		rightButton = (Button) contentView.findViewById(R.id.base_updateapp_right_btn);
		contentText = (TextView) contentView.findViewById(R.id.base_updateapp_cont_tx);//更新内容
	}

}
