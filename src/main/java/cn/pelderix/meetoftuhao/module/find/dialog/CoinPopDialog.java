/*
 * A coin prompt dialog on the R.style.Dialog theme that shows one picture and one text. Its
 * confirm button is the only way the dialog itself closes.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 金币提示弹窗
 */
public class CoinPopDialog extends Dialog implements View.OnClickListener {

	private ImageView picImage;
	private TextView contentText;
	private Button confirmButton;

	public CoinPopDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_find_coin_pop_dialog);
		picImage = (ImageView) findViewById(R.id.yh_find_coin_pop_pic_img);
		contentText = (TextView) findViewById(R.id.yh_find_coin_pop_content_tx);
		confirmButton = (Button) findViewById(R.id.yh_find_coin_pop_confirm_btn);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Returns this so the call can be chained, e.g. new CoinPopDialog(ctx).setContent(res,
	 * text).show().
	 */
	public CoinPopDialog setContent(int picRes, CharSequence content) {
		picImage.setImageResource(picRes);
		contentText.setText(content);
		return this;
	}

	/**
	 * Only the confirm button is registered, so any click that reaches here dismisses.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}
}
