/*
 * Drives the top bar of the date management screens, which has two tabs and a back area. It
 * inflates the bar into the given view only when the tabs are not already there, works out the
 * current tab from the activity type, and on a tab tap opens the other screen and closes this one;
 * tapping the current tab does nothing.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;

/**
 * 约会管理顶部栏：我发起的 / 我应约的 两个标签
 */
public class DateTopBar implements View.OnClickListener {
	private Context context;
	private TextView firstTab, secondTab;
	/**
	 * Public so the owning screen can set or hide the badge; it is not touched here.
	 */
	public TextView badgeText;
	/** 当前界面对应的标签 0 我发起的 1 我应约的 */
	public int currentTab;

	public DateTopBar(Context context, View topView) {
		this.context = context;
		// Avoids inflating a second copy when the layout already holds the bar; otherwise topView
		// must be a ViewGroup for the cast.
		if (topView.findViewById(R.id.date_manage_first_tab) == null)
			LayoutInflater.from(context).inflate(R.layout.yh_date_manage_topbar, (ViewGroup) topView, true);
		firstTab = (TextView) topView.findViewById(R.id.date_manage_first_tab);
		secondTab = (TextView) topView.findViewById(R.id.date_manage_second_tab);
		badgeText = (TextView) topView.findViewById(R.id.date_manage_badge_tx);
		firstTab.setText(TextResolver.resolve(""));
		secondTab.setText(TextResolver.resolve(""));
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		topView.findViewById(R.id.date_manage_back_ll).setOnClickListener(this);
		// Tab 1 only for ReplyDateListActivity; every other context counts as tab 0.
		currentTab = context instanceof ReplyDateListActivity ? 1 : 0;
	}

	/**
	 * Only the colours change, black for the chosen tab and grey for the other; no screen is
	 * opened.
	 */
	public void selectTab(int tab) {
		firstTab.setTextColor(tab == 0 ? Color.BLACK : Color.GRAY);
		secondTab.setTextColor(tab == 1 ? Color.BLACK : Color.GRAY);
	}

	/** 返回：关闭当前界面 */
	public void handleBack() {
		((Activity) context).finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.date_manage_back_ll:
				handleBack();
				break;
			case R.id.date_manage_first_tab:
				switchTo(0, CreateDateListActivity.class);
				break;
			case R.id.date_manage_second_tab:
				switchTo(1, ReplyDateListActivity.class);
				break;
		}
	}

	/**
	 * The tab is recoloured, the new activity starts, and then this one finishes; context has to
	 * be an Activity for the finish cast.
	 */
	private void switchTo(int tab, Class<?> target) {
		if (tab == currentTab)
			return;
		selectTab(tab);
		context.startActivity(new Intent(context, target));
		((Activity) context).finish();
	}
}
