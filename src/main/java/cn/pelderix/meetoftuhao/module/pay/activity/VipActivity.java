/*
 * The membership purchase screen. It requests the packages for getLevelType under id 123 and lists
 * them as single choices, with the first one checked. Buy builds a PayTag from the chosen package
 * and getPayType and opens PayActivity1. Subclasses change only the level type, the pay type, or
 * what happens in showTags.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 开通会员：套餐列表，选择后进入支付
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {

	protected LinearLayout backLayout;
	protected TextView titleText;
	protected ListView tagListView;
	protected Button buyButton;

	/**
	 * Starts empty, so pressing buy before the packages arrive shows a toast instead of opening
	 * payment.
	 */
	protected List<VipTag> vipTags = new ArrayList<VipTag>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_list);

		backLayout = (LinearLayout) findViewById(R.id.yh_pay_list_back_ly);
		titleText = (TextView) findViewById(R.id.yh_pay_list_title_tx);
		tagListView = (ListView) findViewById(R.id.yh_pay_list_lv);
		buyButton = (Button) findViewById(R.id.yh_pay_list_buy_btn);
		backLayout.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		tagListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		titleText.setText(TextResolver.resolve(""));

		// The loading dialog stays up until the reply to 123 arrives in onDataReceived.
		showLoadingDialog(null);
		RequestFactory.buildLevelRequest(getLevelType()).send(getSelf(), 123);
	}

	// 套餐类型
	protected int getLevelType() {
		return 0;
	}

	// 支付类型
	protected int getPayType() {
		return 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_list_back_ly:
			finish();
			break;
		case R.id.yh_pay_list_buy_btn:
			int position = tagListView.getCheckedItemPosition();
			// Covers both no selection and a checked row with no matching package, so get below
			// never goes out of range.
			if (position == ListView.INVALID_POSITION || position >= vipTags.size()) {
				showToast2(TextResolver.resolve(""));
			} else {
				openPay(vipTags.get(position));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDataReceived(JSONObject json, int code, int bizReqId) {
		switch (bizReqId) {
		case 123:
			dismissLoadingDialog();
			if (code == 0) {
				Vip vip = JsonBeanParser.parseVip(json);
				// A null result or a null tag list leaves the current list as it is.
				if (vip != null && vip.getVipTags() != null) {
					showTags(vip.getVipTags());
				}
			} else {
				showToast2(json.optString(TextResolver.resolve("")));
			}
			break;
		default:
			break;
		}
	}

	protected void showTags(List<VipTag> tags) {
		// Keeps the list given, so row positions match indexes in vipTags.
		vipTags = tags;
		List<String> rows = new ArrayList<String>();
		for (VipTag tag : tags) {
			// Each row reads firstText, a resolved separator, firstDecimal, then a resolved
			// suffix.
			rows.add(tag.getFirstText() + TextResolver.resolve("") + tag.getFirstDecimal()
					+ TextResolver.resolve(""));
		}
		tagListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, rows));
		// Checking the first row lets buy work without a tap.
		if (rows.size() > 0) {
			tagListView.setItemChecked(0, true);
		}
	}

	protected void openPay(VipTag tag) {
		PayTag payTag = new PayTag();
		payTag.setProductId(tag.getLongValue());
		payTag.setPayType(Integer.valueOf(getPayType()));
		payTag.setPrice(tag.getFirstDecimal());
		// Adding "" turns firstText into a String; a null becomes the text "null".
		payTag.setTitle(tag.getFirstText() + "");
		payTag.setSource(TextResolver.resolve(""));
		Intent intent = new Intent(this, PayActivity1.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(TextResolver.resolve(""), payTag);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
