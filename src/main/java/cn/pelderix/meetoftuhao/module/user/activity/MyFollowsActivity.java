/*
 * Shows two swipeable lists of users, follows on page 0 and fans on page 1, whose radio tabs and
 * pager are kept in step by two listeners. Each list has its own UserListAdapter, and both share
 * one Handler; a message from an adapter carries a User, which the handler stores in selectedUser
 * before sending a request with code 122, 123 or 124. onResponse matches the code, closes the
 * loading dialog and either updates selectedUser's like count or removes it from the follows list,
 * then refreshes the views. Without a current user id the activity redirects to login and finishes
 * before any view is built.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.UserListAdapter;
import cn.pelderix.meetoftuhao.module.user.listing.GoodsUserFragment;
import cn.pelderix.meetoftuhao.module.user.listing.NearbyUserFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class MyFollowsActivity extends BaseActivity {
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private List<Fragment> fragments;
	private RadioButton followsTab, fansTab;
	private GoodsUserFragment followsFragment;
	private NearbyUserFragment fansFragment;
	private LinearLayout backLayout;

	/**
	 * Holds the user of the most recent handler message; every response is applied to this user,
	 * so a second message sent before the first answer arrives redirects that answer.
	 */
	private User selectedUser;
	/** lists of different people */
	private PageList<User> followsList, fansList;

	private UserListAdapter followsAdapter, fansAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getCurrentUserId() == null) {
			ActivityLauncher.startActivityIfLoggedIn(getSelf(),
					MyFollowsActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_user_follows);

		// Order matters: initPager needs the views from initViews and the fragments built by
		// initData.
		initViews();
		initData();
		initPager();
	}

	private void initViews() {

		backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
		followsTab = (RadioButton) findViewById(R.id.follows_myfollows_btn);
		fansTab = (RadioButton) findViewById(R.id.follows_myfans_btn);

		viewPager = (ViewPager) findViewById(R.id.follows_viewpager);
		followsTab.setText(TextResolver
				.resolve(""));
		fansTab.setText(TextResolver
				.resolve(""));
		backLayout.setOnClickListener(tabClickListener);
		followsTab.setOnClickListener(tabClickListener);
		fansTab.setOnClickListener(tabClickListener);
	}

	private void initData() {
		// Unboxing is safe here only because onCreate returned early when the id was null.
		long userId = MyApplication.getCurrentUserId();
		// Each title is a resolved prefix followed by the user id, and the same string goes to
		// both the adapter and the fragment of that list.
		String followsTitle = TextResolver
				.resolve("") + userId;
		String fansTitle = TextResolver
				.resolve("") + userId;
		fragments = new ArrayList<>();
		followsList = new PageList<>();
		fansList = new PageList<>();
		followsAdapter = new UserListAdapter(getSelf(), followsList, handler,
				followsTitle);
		fansAdapter = new UserListAdapter(getSelf(), fansList, handler,
				fansTitle);
		followsFragment = new GoodsUserFragment(followsAdapter, userId,
				followsTitle);
		fansFragment = new NearbyUserFragment(fansAdapter, userId, fansTitle);
		fragments.add(followsFragment);
		fragments.add(fansFragment);
	}

	private void initPager() {
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// The intent extra picks the starting page: true opens fans (page 1), otherwise follows
		// (page 0).
		if (getIntent().getBooleanExtra(TextResolver
				.resolve(""), false)) {
			fansTab.setChecked(true);
			viewPager.setCurrentItem(1);
		} else {
			followsTab.setChecked(true);
			viewPager.setCurrentItem(0);
		}
		// Registered after the initial setCurrentItem, so the starting tab is checked by hand
		// above rather than through onPageSelected.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Handles messages posted by the adapters. 226 and 228 send the same count request but with
	 * codes 122 and 124, so onResponse tells them apart only by code; 227 sends the long-only
	 * request with code 123.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 226:
				selectedUser = (User) msg.obj;
				showLoadingDialog(TextResolver
						.resolve(""));
				RequestFactory.buildCountRequest(selectedUser.getUserId())
						.send(getSelf(), 122,
								TextResolver
										.resolve(""));
				break;
			case 227:
				selectedUser = (User) msg.obj;
				showLoadingDialog(TextResolver
						.resolve(""));
				RequestFactory.buildLongOnlyRequest(selectedUser.getUserId())
						.send(getSelf(), 123,
								TextResolver
										.resolve(""));
				break;
			case 228:
				selectedUser = (User) msg.obj;
				showLoadingDialog(TextResolver
						.resolve(""));
				RequestFactory.buildCountRequest(selectedUser.getUserId())
						.send(getSelf(), 124,
								TextResolver
										.resolve(""));
				break;
			default:
				break;
			}

		}
	};
	/** pager change lisitener */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				followsTab.setChecked(true);
				break;
			case 1:
				fansTab.setChecked(true);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	/** tab click listener */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.follows_back_ly:
				finish();
				break;
			case R.id.follows_myfollows_btn:
				viewPager.setCurrentItem(0);
				break;
			case R.id.follows_myfans_btn:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		switch (requestCode) {
		// On status 0 the returned int becomes selectedUser's like count and both adapters redraw;
		// any other status shows the response's message as a toast.
		case 124:
			dismissLoadingDialog();
			if (response.getJson().optInt(
					TextResolver
							.resolve("")) == 0) {
				int setLevel = response
						.getJson()
						.optInt(TextResolver
								.resolve(""));
				selectedUser.setLikeNum(setLevel);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast2(response
						.getString(TextResolver
								.resolve("")));
			}
			break;
		case 123:
			dismissLoadingDialog();
			if (response.getJson().optInt(
					TextResolver
							.resolve("")) == 0) {
				int setLevel = response
						.getJson()
						.optInt(TextResolver
								.resolve(""));
				selectedUser.setLikeNum(setLevel);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast2(response
						.getString(TextResolver
								.resolve("")));
			}
			break;
		// On success selectedUser is removed from the follows list only, and the follows fragment
		// rebinds its views for the changed list.
		case 122:
			dismissLoadingDialog();
			// check for return value
			if (response.getJson().optInt(
					TextResolver
							.resolve("")) == 0) {
				followsAdapter.pageList.remove(selectedUser);
				followsAdapter.notifyDataSetChanged();
				followsFragment.bindViews();
			} else {
				showToast2(response
						.getString(TextResolver
								.resolve("")));
			}
			break;

		default:
			break;
		}
	}
}
