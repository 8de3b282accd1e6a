/*
 * Hosts a fragment listing date themes and opens the theme the user picks. The adapter receives
 * the handler, and choosing a theme posts message 666 with that theme. The handler then opens
 * SingleThemeActivity or DateThemeDetailActivity, depending on isSingle, and passes the theme id
 * as a string extra. A "want to go" link is shown only when there is a current user id.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeListFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

public class DateThemeListActivity extends BaseActivity {
	private LinearLayout backLayout;
	private TextView wantText;

	private DateThemeAdapter adapter;
	private DateThemeListFragment listFragment;

	/**
	 * This same list instance is given to the adapter, which the fragment displays.
	 */
	private PageList<DateTheme> themes = new PageList<DateTheme>();

	private NavClickListener navClickListener = new NavClickListener();

	private DateTheme selectedTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_theme_main);

		initViews();

		initListFragment();

	}

	protected void initListFragment() {
		adapter = new DateThemeAdapter(this.getSelf(), themes, handler,
				TextResolver.resolve(""));

		listFragment = new DateThemeListFragment(adapter,
				TextResolver.resolve(""));

		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.yh_date_theme_lv_rl, listFragment);
		// Allows the commit even after the state has been saved; in that case the transaction may
		// be lost if the state is restored.
		fragmentTransaction.commitAllowingStateLoss();

	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
		backLayout.setOnClickListener(navClickListener);

		wantText = (TextView) findViewById(R.id.yh_date_theme_want_tx);
		wantText.setOnClickListener(navClickListener);

		// The link to WantGoActivity is shown only for a signed-in user.
		if (MyApplication.getCurrentUserId() != null) {
			wantText.setVisibility(View.VISIBLE);
		} else {
			wantText.setVisibility(View.GONE);
		}
	}

	class NavClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.yh_date_theme_back_ly:
					finish();
					break;

				case R.id.yh_date_theme_want_tx:
					startActivity2(WantGoActivity.class);
					break;

			}
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 666:

					selectedTheme = (DateTheme) msg.obj;

					// The id is passed as a string, because DateThemeDetailActivity reads a string
					// extra and parses it into a long.
					if (selectedTheme.isSingle()) {
						startActivityNoHistoryWithExtra(
								SingleThemeActivity.class,
								TextResolver.resolve(""),
								selectedTheme.getId() + "");
					} else {
						startActivityNoHistoryWithExtra(
								DateThemeDetailActivity.class,
								TextResolver.resolve(""),
								selectedTheme.getId() + "");
					}

					break;
			}
		}

	};

}
