/*
 * Drives the bottom navigation bar inside an already inflated root view: bindViews finds the radio
 * group, five tab buttons and three badge texts, and makes this widget the click handler for each
 * button. selectedId holds the current tab; a click on that id goes to the TabReselectListener,
 * while a click on another tab stores the new id, fires analytics and opens that tab's activity
 * through startPage. selectTab checks a button without opening anything and refreshes the home
 * button's label.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.util.FlagHelper;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import frame.analytics.Analytics;
import frame.base.BaseWidget;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

/**
 * 底部导航栏
 * 
 */
public class BottomTabView extends BaseWidget {
	public RadioGroup radioGroup;
	public RadioButton cityButton;
	public RadioButton dateButton;
	public RadioButton messageButton;
	public RadioButton homeButton;
	public RadioButton mineButton;

	public TextView messageNewsText;
	public TextView findNewsText;
	public TextView miniNewsText;

	public View rootView;
	/**
	 * -1 is View.NO_ID, so no button counts as reselected until a click or selectTab stores a real
	 * id.
	 */
	public int selectedId = -1;

	TabReselectListener listener;

	public BottomTabView(Context context, View rootView) {
		super(context);
		this.rootView = rootView;
		bindViews();
	}

	/**
	 * 绑定视图
	 */
	void bindViews() {
		radioGroup = (RadioGroup) rootView
				.findViewById(R.id.main_bottom_radioGroup);
		cityButton = (RadioButton) rootView
				.findViewById(R.id.main_bottom_city_btn);
		dateButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1);
		messageButton = (RadioButton) rootView
				.findViewById(R.id.main_bottom_btn2);
		homeButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn3);
		mineButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4);

		messageNewsText = (TextView) rootView
				.findViewById(R.id.main_bottom_message_news_tx);
		findNewsText = (TextView) rootView
				.findViewById(R.id.main_bottom_find_news_tx);
		miniNewsText = (TextView) rootView
				.findViewById(R.id.main_bottom_mini_news_tx);

		cityButton.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		mineButton.setOnClickListener(this);
	}

	/**
	 * 选择底部选项卡
	 * @param v
	 */
	public void selectTab(RadioButton v) {
		// Storing the id makes the next click on this button a reselect rather than a new
		// navigation.
		radioGroup.check(v.getId());
		selectedId = v.getId();
		// The label is one of two resolved strings, chosen by FlagHelper.isEnabled() and refreshed
		// on every selectTab.
		homeButton.setText(FlagHelper.isEnabled() ? TextResolver.resolve("")
				: TextResolver.resolve(""));
	}

	@Override
	public void onClick(View v) {
		// A reselect with no listener set does nothing at all.
		if (selectedId == v.getId()) {
			// 重复点击当前选项卡
			if (listener != null)
				listener.onReselected();
		} else if (v.getId() == R.id.main_bottom_btn1) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			selectedId = v.getId();

			Analytics.engageTabClicked();

			startPage(EngageActivity.class);
		} else if (v.getId() == R.id.main_bottom_btn2) {
			selectedId = v.getId();

			TrackingHelper.trackCollapse();
			Analytics.newsTabClicked();

			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			// A stored app flag asks for a fresh start of NewsActivity; it is cleared first, so
			// only the first message-tab click after it is set uses startPageFresh.
			if (PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
				PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
				startPageFresh(NewsActivity.class);
			} else {
				startPage(NewsActivity.class);
			}

		} else if (v.getId() == R.id.main_bottom_btn3) {
			selectedId = v.getId();

			Analytics.homeTabClicked();

			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			startPage(HomeActivity.class);
		} else if (v.getId() == R.id.main_bottom_btn4) {
			// The mine tab stores its id and opens MineActivity with no analytics call.
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			selectedId = v.getId();
			startPage(MineActivity.class);
		} else if (v.getId() == R.id.main_bottom_city_btn) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			selectedId = v.getId();

			Analytics.nearbyTabClicked();

			startPage(NearbyActivity.class);
		}
	}

	/**
	 * Only one listener is kept; a later call replaces it and null turns reselect callbacks off.
	 */
	public void setListener(TabReselectListener listener) {
		this.listener = listener;
	}

	public interface TabReselectListener {
		public void onReselected();
	}

}
