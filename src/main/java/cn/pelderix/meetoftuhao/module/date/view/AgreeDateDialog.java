/*
 * Builds the payment confirmation dialog for agreeing to a date: it inflates its layout, stretches
 * the window to full width, and exposes the confirm button and the price, member, deduction and
 * total views as public fields so the caller fills in values and sets handlers.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 同意约会的支付确认弹窗
 */
public class AgreeDateDialog extends Dialog {
	private View contentView;
	public Button confirmButton;
	public TextView priceText, noVipNumText, deductionDescText, totalText;
	public ImageView deductionBox;
	/**
	 * Typed as a plain View, so callers use it for visibility or clicks without a cast.
	 */
	public View rechargeHint;

	public AgreeDateDialog(Context context, int style) {
		super(context, style);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_agree_dialog, null);
		setContentView(contentView);
		// Applied after setContentView: the window takes the full width and its height follows the
		// inflated content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		confirmButton = (Button) contentView.findViewById(R.id.date_agree_confirm_btn);
		priceText = (TextView) contentView.findViewById(R.id.date_agree_price_tx);
		noVipNumText = (TextView) contentView.findViewById(R.id.date_agree_novip_num_tx);
		deductionBox = (ImageView) contentView.findViewById(R.id.date_agree_deduction_img);
		deductionDescText = (TextView) contentView.findViewById(R.id.date_agree_deductible_tx);
		totalText = (TextView) contentView.findViewById(R.id.date_agree_total_tx);
		rechargeHint = contentView.findViewById(R.id.date_agree_recharge_tx);
	}
}
