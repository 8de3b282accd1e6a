/*
 * Shows a grid of daily sign-in log entries and lets the user sign in by tapping one. onCreate
 * fills the header from the current user (avatar, nickname, money) and sends request 77, whose
 * response appends the parsed logs to the vector the adapter shares. Message 442 on the handler
 * carries the tapped log and position; it opens a SignDialog and sends request 88. That response
 * fills the dialog through showSign, marks the tapped log signed and saves the date plus user id
 * in preferences. After every successful response, the streak and total sign-in counts are
 * recomputed from the log list.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.find.adapter.SignLogAdapter;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.http2.ApiResponse;
import frame.image.ImageLoader;
import frame.prefs.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class SignActivity extends BaseActivity {

	private MyGridView gridView;
	private SignLogAdapter adapter;
	private SignDialog dialog;
	/**
	 * The adapter is given this same vector in onCreate, so changes here reach it. Response 77
	 * appends rather than replaces, so a repeated load adds entries again.
	 */
	private Vector<SignLog> sls = new Vector<SignLog>();
	/**
	 * The log tapped last. Response 88 sets its status to 1, so message 442 must assign it before
	 * that response arrives.
	 */
	private SignLog sl;
	private Sign sign;

	/**
	 * Stays -1 until a tap, then holds arg2 of message 442.
	 */
	private int clickPos = -1;
	private ImageView backImg;
	private SimpleDraweeView mUser_sdv;
	private TextView mName_tv;
	private TextView mMoney_tv;
	private TextView mDayNum1;
	private TextView mDayNum2;
	private TextView mNumDay;
	public PersonalHome phm = new PersonalHome();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// a sign log item in the grid was clicked
			case 442:
				sl = (SignLog) msg.obj;
				clickPos = msg.arg2;
				// A fresh dialog is built on each tap, so isShowing is false and the
				// show-and-request branch runs every time.
				dialog = new SignDialog(R.style.Dialog, SignActivity.this);
				if (!dialog.isShowing()) {
					dialog.show();
					RequestFactory.buildLoadRequest().execute(getSelf(), 88);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_sign_main);
		dialog = new SignDialog(R.style.Dialog, SignActivity.this);
		gridView = (MyGridView) findViewById(R.id.find_sign_gridview);
		// A transparent selector removes the default press highlight on grid cells.
		gridView.setSelector(new ColorDrawable(0x00000000));
		adapter = new SignLogAdapter(getSelf(), handler, sls);
		gridView.setAdapter(adapter);
		gridView.setFocusable(false);// 取消gridView的焦点
		showLoadingDialog(TextResolver.resolve(""));
		// Request code 77 sends the reply to the log-list branch of onResponse.
		RequestFactory.buildSyncRequest().execute(getSelf(), 77);
		backImg = (ImageView) findViewById(R.id.find_sign_back_img);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phm.setUser(MyApplication.currentUser);
		mUser_sdv = (SimpleDraweeView) findViewById(R.id.yh_find_sign_main_dv);
		mName_tv = (TextView) findViewById(R.id.yh_find_sign_main_tv_name);
		mMoney_tv = (TextView) findViewById(R.id.yh_find_sign_main_tv_money);
		mDayNum1 = (TextView) findViewById(R.id.yh_find_sign_main_tv_daynum1);
		mDayNum2 = (TextView) findViewById(R.id.yh_find_sign_main_tv_daynum2);
		mNumDay = (TextView) findViewById(R.id.yh_find_sign_main_numday);
		if (phm != null) {
			mUser_sdv.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(phm
					.getUser().getAvatarUrl())));
			mName_tv.setText(phm.getUser().getNickname());
			mMoney_tv.setText(TextResolver.resolve("") + phm.getUser().getMoney());
		}

	}

	/**
	 * Type -1 shows the amount as a whole number and the message, without the image. Type 0 writes
	 * the amount into the message line and hides the amount and image views. Any other type hides
	 * the default view and loads imageUrl into the image with size 300. The int cast truncates, so
	 * 12.9 shows as 12.
	 */
	protected void showSign(Sign sign) {
		if (sign.getType() == -1) {
			dialog.amountText.setVisibility(View.VISIBLE);
			dialog.amountText.setText((int) sign.getAmount() + TextResolver.resolve(""));
			dialog.messageText.setText("" + sign.getMessage());
			dialog.imageView.setVisibility(View.GONE);
		} else if (sign.getType() == 0) {
			dialog.amountText.setVisibility(View.GONE);
			dialog.messageText.setText(TextResolver.resolve("") + (int) sign.getAmount() + TextResolver.resolve(""));
			dialog.imageView.setVisibility(View.GONE);
		} else {
			dialog.defaultView.setVisibility(View.GONE);
			dialog.imageView.setVisibility(View.VISIBLE);
			new ImageLoader(sign.getImageUrl(), null).display(dialog.imageView, 300);
			dialog.amountText.setVisibility(View.GONE);
			dialog.messageText.setText("" + sign.getMessage());
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {

		dismissLoadingDialog();
		JSONObject jsonRespon = response.getJson();
		// A nonzero status only shows the server text, skipping the list, dialog and counter
		// updates.
		int status = jsonRespon.optInt(TextResolver.resolve(""));
		if (status != 0) {
			showToast2("" + jsonRespon.optString(TextResolver.resolve("")));
		} else {
			if (requestCode == 77 && status == 0) {
				Vector<SignLog> temp = JsonBeanParser.parseSignLogs(jsonRespon);
				sls.addAll(temp);
				adapter.setSignLogs(sls);
			}
			if (requestCode == 88 && status == 0) {
				sign = JsonBeanParser.parseSign(jsonRespon);
				showSign(sign);
				// Marks the tapped log as signed, so the streak loop below counts it.
				sl.setStatus(1);
				adapter.notifyDataSetChanged();
				showToast2(TextResolver.resolve(""));
				if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
					sign = JsonBeanParser.parseSign(response.getJson());
					showSign(sign);
					dialog.show();
					if (!MyApplication.userConfig.isSigned()) {
						MyApplication.userConfig.setSigned(true);
					}
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							TextResolver.resolve(""));
					String date = simpleDateFormat.format(new Date());
					// Stores today's formatted date joined directly with the user id.
					PrefUtils.saveAppString(TextResolver.resolve(""), date + MyApplication.currentUser.getUserId());
				} else if (response.getJson().optInt(TextResolver.resolve("")) == 2) {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							TextResolver.resolve(""));
					String date = simpleDateFormat.format(new Date());
					PrefUtils.saveAppString(TextResolver.resolve(""), date + MyApplication.currentUser.getUserId());
				} else {
					showToast2(response.getJson()
							.optString(TextResolver.resolve("")));
				}
			}
			// pos ends at the last entry flagged as the current day. If none is flagged it stays
			// 0, and only the first entry is counted.
			int pos = 0;
			for (int i = 0; i < sls.size(); i++) {
				if (sls.get(i).isCurrentDay()) {
					pos = i;
				}
			}
			int sum = 0;
			int days = 0;
			// Walks entries up to and including pos. sum counts every signed entry, and days
			// counts the unbroken run of signed entries ending at pos, reset by any unsigned one.
			// Example: statuses 1,1,0,1,1 with pos 4 give sum 4 and days 2.
			for (int i = 0; i < pos + 1 && i < sls.size(); i++) {
				if (sls.get(i).getStatus() == 1) {
					sum++;
					days++;
				} else {
					days = 0;
				}
			}
			String m = "" + days;
			// A one-digit streak goes whole into the second view. Two digits are split, so 12
			// becomes "1" and "2". A third digit would be dropped because substring stops at index
			// 2.
			if (m.length() == 1) {
				mDayNum1.setText(TextResolver.resolve(""));
				mDayNum2.setText("" + days);

			} else {
				mDayNum1.setText(m.substring(0, 1));
				mDayNum2.setText(m.substring(1, 2));
			}
			mNumDay.setText("" + sum);
		}
	}
}
