/*
 * The sign-in result dialog inflates its layout and binds every view to a public field. The code
 * that shows the dialog fills in texts, images and visibility through those fields; the dialog
 * itself sets no content. Only the confirm button gets a listener, and it just dismisses.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 签到结果弹窗
 */
public class SignDialog extends Dialog implements View.OnClickListener {

	/**
	 * These fields are public so the caller can write into them directly. All of them are bound in
	 * the constructor, so they are ready as soon as the object exists.
	 */
	public LinearLayout signLayout;
	public LinearLayout amountLayout;
	public LinearLayout coinLayout;
	public LinearLayout daysLayout;
	public TextView rewardLabel;
	public TextView rewardText;
	public TextView signTip;
	public TextView amountText;
	public TextView hintText;
	public TextView coinText;
	public TextView daysText;
	public TextView countText;
	public TextView expText;
	public TextView messageText;
	public TextView tipsText;
	public View defaultView;
	public View detailView;
	public ImageView imageView;
	public ImageView prizeImage;
	public ImageView rewardImage;
	public ImageView giftImage;

	/**
	 * Takes the theme before the context, the reverse of the Dialog constructor it forwards them
	 * to.
	 */
	public SignDialog(int theme, Context context) {
		super(context, theme);
		setContentView(R.layout.yh_find_sign_dialog);
		signLayout = (LinearLayout) findViewById(R.id.yh_find_sign_dialog_sign_ll);
		amountLayout = (LinearLayout) findViewById(R.id.yh_find_sign_dialog_amount_ll);
		coinLayout = (LinearLayout) findViewById(R.id.yh_find_sign_dialog_coin_ll);
		daysLayout = (LinearLayout) findViewById(R.id.yh_find_sign_dialog_days_ll);
		rewardLabel = (TextView) findViewById(R.id.yh_find_sign_dialog_reward_label_tx);
		rewardText = (TextView) findViewById(R.id.yh_find_sign_dialog_reward_tx);
		signTip = (TextView) findViewById(R.id.yh_find_sign_dialog_tip_tx);
		amountText = (TextView) findViewById(R.id.yh_find_sign_dialog_amount_tx);
		hintText = (TextView) findViewById(R.id.yh_find_sign_dialog_hint_tx);
		coinText = (TextView) findViewById(R.id.yh_find_sign_dialog_coin_tx);
		daysText = (TextView) findViewById(R.id.yh_find_sign_dialog_days_tx);
		countText = (TextView) findViewById(R.id.yh_find_sign_dialog_count_tx);
		expText = (TextView) findViewById(R.id.yh_find_sign_dialog_exp_tx);
		messageText = (TextView) findViewById(R.id.yh_find_sign_dialog_message_tx);
		tipsText = (TextView) findViewById(R.id.yh_find_sign_dialog_tips_tx);
		// These two are bound as plain View without a cast, so any view type in the layout fits
		// the field.
		defaultView = findViewById(R.id.yh_find_sign_dialog_default_img);
		detailView = findViewById(R.id.yh_find_sign_dialog_detail_ll);
		imageView = (ImageView) findViewById(R.id.yh_find_sign_dialog_img);
		prizeImage = (ImageView) findViewById(R.id.yh_find_sign_dialog_prize_img);
		rewardImage = (ImageView) findViewById(R.id.yh_find_sign_dialog_reward_img);
		giftImage = (ImageView) findViewById(R.id.yh_find_sign_dialog_gift_img);
		// The confirm button is not kept in a field, because nothing besides this listener uses
		// it.
		findViewById(R.id.yh_find_sign_dialog_confirm_btn).setOnClickListener(this);
	}

	/**
	 * Every registered click dismisses, whichever view it came from.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}
}
