/*
 * Lets the user pick a price type and quantity for one goods item and, in give mode, a recipient,
 * then reports the outcome to a Handler instead of acting on it. Clicks change payType and count
 * and redraw through refreshViews. confirm checks the chosen balance and posts one message before
 * closing. The host answers message 235 by picking a friend and must set targetUserId itself,
 * because bindUser changes only the displayed name.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 商城购买/赠送对话框
 * mode 1 购买，0 赠送；确认后向handler发送 411(购买)/412(赠送)，余额不足发送 400，选择好友发送 235
 */
public class MallBuyGiveDialog extends Dialog implements View.OnClickListener {

	public int payType = 0;// 0 主价格支付，1 次价格支付
	public long targetUserId = -1L;// -1 表示给自己

	private int mode;
	private Goods goods;
	private Handler handler;
	/**
	 * Quantity never goes below 1: minus stops at 1, while plus has no upper bound.
	 */
	private int count = 1;

	private TextView primaryPriceText;
	private TextView secondaryPriceText;
	private TextView countText;
	private TextView userText;

	public MallBuyGiveDialog(Context context, int theme, int mode, Goods goods, Handler handler) {
		super(context, theme);
		this.mode = mode;
		this.goods = goods;
		this.handler = handler;
		this.setCanceledOnTouchOutside(true);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_mall_buy_give_dialog, null);
		setContentView(contentView);
		Window window = getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height taken from the
		// content.
		window.setLayout(-1, -2);
		// Must follow setContentView, because the lookups search the dialog's content.
		initViews();
	}

	private void initViews() {
		SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.mall_buy_give_img);
		TextView nameText = (TextView) findViewById(R.id.mall_buy_give_name_tx);
		primaryPriceText = (TextView) findViewById(R.id.mall_buy_give_primary_price_tx);
		secondaryPriceText = (TextView) findViewById(R.id.mall_buy_give_secondary_price_tx);
		countText = (TextView) findViewById(R.id.mall_buy_give_count_tx);
		userText = (TextView) findViewById(R.id.mall_buy_give_user_tx);
		TextView minusText = (TextView) findViewById(R.id.mall_buy_give_minus_tx);
		TextView plusText = (TextView) findViewById(R.id.mall_buy_give_plus_tx);
		Button cancelButton = (Button) findViewById(R.id.mall_buy_give_cancel_btn);
		Button confirmButton = (Button) findViewById(R.id.mall_buy_give_confirm_btn);

		// With null goods, the image, name and price labels keep their layout defaults.
		if (goods != null) {
			if (!TextUtils.isEmpty(goods.getImageUrl())) {
				image.setImageURI(Uri.parse(goods.getImageUrl()));
			}
			nameText.setText(goods.getName());
			primaryPriceText.setText(TextResolver.resolve("") + goods.getPrimaryPrice());
			secondaryPriceText.setText(TextResolver.resolve("") + goods.getSecondaryPrice());
		}
		minusText.setText(TextResolver.resolve(""));
		plusText.setText(TextResolver.resolve(""));
		cancelButton.setText(TextResolver.resolve(""));
		confirmButton.setText(TextResolver.resolve(""));
		userText.setText(TextResolver.resolve(""));
		// The recipient row is shown only in give mode (0).
		userText.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);

		primaryPriceText.setOnClickListener(this);
		secondaryPriceText.setOnClickListener(this);
		minusText.setOnClickListener(this);
		plusText.setOnClickListener(this);
		userText.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		refreshViews();
	}

	private void refreshViews() {
		countText.setText(String.valueOf(count));
		// The selected price turns red and the other turns grey.
		primaryPriceText.setTextColor(payType == 0 ? Color.RED : Color.GRAY);
		secondaryPriceText.setTextColor(payType == 1 ? Color.RED : Color.GRAY);
	}

	/**
	 * 绑定赠送对象
	 */
	public void bindUser(User user) {
		// A null user leaves the text unchanged; targetUserId is never touched here.
		if (user != null) {
			userText.setText(user.getNickname());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_buy_give_primary_price_tx:
			payType = 0;
			refreshViews();
			break;
		case R.id.mall_buy_give_secondary_price_tx:
			payType = 1;
			refreshViews();
			break;
		case R.id.mall_buy_give_minus_tx:
			if (count > 1) {
				count--;
				refreshViews();
			}
			break;
		case R.id.mall_buy_give_plus_tx:
			count++;
			refreshViews();
			break;
		case R.id.mall_buy_give_user_tx:
			// This is only a request: the dialog stays open while the host picks a recipient.
			handler.sendEmptyMessage(235);
			break;
		case R.id.mall_buy_give_cancel_btn:
			dismiss();
			break;
		case R.id.mall_buy_give_confirm_btn:
			confirm();
			break;
		}
	}

	private void confirm() {
		// In give mode with no recipient, a toast is shown and the dialog stays open.
		if (mode == 0 && targetUserId == -1L) {
			Toast.makeText(getContext(), TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
			return;
		}
		// Balances come from the current user's position fields: longitude for the primary price
		// and latitude for the secondary price.
		Double balance = payType == 0 ? MyApplication.currentUser.getLongitude() : MyApplication.currentUser.getLatitude();
		// Total is unit price × count; for example, primary price 30 with count 3 gives 90.
		double price = (payType == 0 ? goods.getPrimaryPrice() : goods.getSecondaryPrice()) * count;
		if (balance == null || balance < price) {
			// Short balance: what 400 with obj payType + 1, so 1 for primary and 2 for secondary.
			// A balance of 50 against 90 takes this branch, and so does a null balance.
			handler.obtainMessage(400, Integer.valueOf(payType + 1)).sendToTarget();
		} else {
			// Success: what is 411 in buy mode and 412 in give mode, arg1 is payType, arg2 is
			// count, and obj is the target id (-1 when buying for oneself).
			handler.obtainMessage(mode == 1 ? 411 : 412, payType, count, Long.valueOf(targetUserId)).sendToTarget();
		}
		// Both outcomes close the dialog; only the missing-recipient case returns early.
		dismiss();
	}
}
