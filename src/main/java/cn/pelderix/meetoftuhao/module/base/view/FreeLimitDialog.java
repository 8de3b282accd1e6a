/*
 * Notice dialog about a free-use limit: it uses the Dialog style at full width and content height,
 * and its one button dismisses it. setLimitText builds an HTML string from resolved fragments
 * around freeCount and setTime and renders it with Html.fromHtml.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

/**
 * 免费次数限制提示框
 */
public class FreeLimitDialog extends Dialog implements android.view.View.OnClickListener {

	private Button confirmButton;
	private TextView contentText;

	public FreeLimitDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_free_limit_prompt_dialog);
		Window window = getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Outside taps are ignored, so the confirm button is the way to close it.
		setCanceledOnTouchOutside(false);
		bindViews();
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		contentText = (TextView) findViewById(R.id.prompt_dialog_content_tv);
		confirmButton = (Button) findViewById(R.id.prompt_dialog_confirm_btn);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 设置内容
	 * @param freeCount
	 * @param setTime
	 */
	public void setLimitText(int freeCount, int setTime) {
		// freeCount appears twice and setTime once, e.g. freeCount 3 and setTime 24 give fragments
		// joined around 3, 24 and 3 again.
		String content = TextResolver.resolve("")+freeCount+TextResolver.resolve("")+setTime+TextResolver.resolve("")+freeCount+TextResolver.resolve("");
		// Html.fromHtml turns any markup in the fragments into styled text instead of showing the
		// tags.
		contentText.setText(Html.fromHtml(content));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.prompt_dialog_confirm_btn://点击确认
				dismiss();
				break;
			default:
				break;
		}
	}

}
