/*
 * Shows a full-width payment prompt dialog with a leave button and a stay button, and reports the
 * user's choice to an optional PromptListener. The constructor fixes the layout once: the int
 * passed in picks which title view is visible, and whether the tips line appears. Every button
 * press dismisses the dialog before the listener is notified. setPromptListener can be called at
 * any time before a button is pressed.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.util.FlagHelper;

/**
 * 支付提示对话框
 * 
 */
public class PayPromptDialog extends Dialog implements View.OnClickListener {

	/**
	 * Title image and title text take turns: type 1 shows the image, and types 2 and 3 show the
	 * text instead.
	 */
	private ImageView titleIv;
	private TextView titleTv;
	private TextView contentTv;
	private TextView tipsTv;
	private Button exitBtn;
	private Button stayBtn;

	/**
	 * May stay null; the dialog then just closes on either button.
	 */
	private PromptListener listener;

	/**
	 * initViews must run after setContentView and before setPromptType, because the type switch
	 * uses the view fields it fills.
	 */
	public PayPromptDialog(Context context, int promptType) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_prompt_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initViews();
		setPromptType(promptType);
	}

	private void initViews() {
		titleIv = (ImageView)findViewById(R.id.yh_pay_prompt_dialog_title_iv);
		titleTv = (TextView)findViewById(R.id.yh_pay_prompt_dialog_title_tv);
		contentTv = (TextView)findViewById(R.id.yh_pay_prompt_dialog_content_tv);
		tipsTv = (TextView)findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
		exitBtn = (Button)findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
		stayBtn = (Button)findViewById(R.id.yh_pay_prompt_dialog_stay_btn);

		exitBtn.setOnClickListener(this);
		stayBtn.setOnClickListener(this);
	}

	/**
	 * The three types are local constants; any other value leaves every view as the layout defines
	 * it.
	 */
	private void setPromptType(int type) {
		final int TYPE_IMAGE_TITLE = 1;  // 图片标题类型
		final int TYPE_TEXT_TITLE = 2;  // 文字标题类型
		final int TYPE_GENERAL_NOTICE	= 3;	// 通用提示类型

		if (type == TYPE_IMAGE_TITLE) {
			titleIv.setVisibility(View.VISIBLE);
			titleTv.setVisibility(View.GONE);
			tipsTv.setVisibility(View.GONE);

			// 提示内容
			contentTv.setText(TextResolver.resolve("")
				);

			// 按钮
			exitBtn.setText(TextResolver.resolve(""));
			stayBtn.setText(TextResolver.resolve(""));

		} else if (type == TYPE_TEXT_TITLE) {
			// Type 2 shows titleTv without setting its text, so the layout's own title text is
			// used.
			titleIv.setVisibility(View.GONE);
			titleTv.setVisibility(View.VISIBLE);
			tipsTv.setVisibility(View.GONE);

			// 提示内容
			contentTv.setText(TextResolver.resolve(""));

			// 按钮
			exitBtn.setText(TextResolver.resolve(""));
			stayBtn.setText(TextResolver.resolve(""));

		} else if (type == TYPE_GENERAL_NOTICE) {
			titleIv.setVisibility(View.GONE);
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(TextResolver.resolve(""));

			contentTv.setText(TextResolver.resolve(""));

			// The tips row appears only for type 3, and only when FlagHelper returns a non-empty
			// string; a null or empty value hides it.
			String flag = FlagHelper.getTipsText(getContext());
			if (!TextUtils.isEmpty(flag)) {
				tipsTv.setVisibility(View.VISIBLE);
				tipsTv.setText(flag);
			} else {
				tipsTv.setVisibility(View.GONE);
			}

			exitBtn.setText(TextResolver.resolve(""));
			stayBtn.setText(TextResolver.resolve(""));
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss first, then call back, so a listener always runs after the dialog
		// is closed.
		switch (v.getId()) {
			case R.id.yh_pay_prompt_dialog_exit_btn:  // 退出按钮
				dismiss();
				if (listener != null) {
					listener.onExit();
				}
				break;

			case R.id.yh_pay_prompt_dialog_stay_btn:  // 留下按钮
				dismiss();
				if (listener != null) {
					listener.onStay();
				}
				break;

			default:
				break;
		}
	}

	public void setPromptListener(PromptListener listener) {
		this.listener = listener;
	}

	public interface PromptListener {
		void onExit();
		void onStay();
	}
}
