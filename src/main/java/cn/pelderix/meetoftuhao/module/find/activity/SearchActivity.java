/*
 * Keyword search for users. Tapping the hint area swaps in the search bar, focuses the edit box
 * and toggles the soft keyboard. Confirming a non-empty keyword makes a new NearbyUserList
 * fragment and places it in the result container, then hides the keyboard. The fragment is built
 * with a fresh PageList wrapped in a NearbyAdapter, plus the fixed page size and number. Guests
 * are handed to ActivityLauncher and the screen finishes without a layout.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.fragment.NearbyUserList;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

public class SearchActivity extends BaseActivity {
	private LinearLayout searchLayout;
	private LinearLayout confirmLayout;
	private LinearLayout returnLayout;
	private EditText searchEdit;
	private LinearLayout searchBarLayout;
	private RelativeLayout searchHintLayout;
	private RelativeLayout resultLayout;
	private LinearLayout cancelLayout;
	private String keyword;
	private NearbyUserList searchFragment;
	private InputMethodManager inputMethodManager;
	/**
	 * These values are passed unchanged into every new fragment; nothing in this class changes
	 * them.
	 */
	private int pageSize = 2;
	private int pageNo = 0;
	/**
	 * Replaced by a new empty list on each search, so earlier results are not carried into the
	 * next fragment.
	 */
	PageList<User> userList = new PageList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser == null){
			ActivityLauncher.startActivityIfLoggedIn(getSelf(), SearchActivity.class);
			finish();
		}else {
			setContentView(R.layout.yh_find_search);
			initViews();
		}
	}
	private void initViews() {
		searchLayout = (LinearLayout) findViewById(R.id.find_search_search_ly);
		searchLayout.setOnClickListener(clickListener);
		confirmLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_confirm_ly);
		confirmLayout.setOnClickListener(clickListener);
		searchEdit = (EditText) findViewById(R.id.find_search_searchpage_et);
		searchBarLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_ly);
		searchHintLayout = (RelativeLayout) findViewById(R.id.find_search_rl);
		cancelLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_cancel_ly);
		cancelLayout.setOnClickListener(clickListener);
		resultLayout = (RelativeLayout) findViewById(R.id.find_search_listview_rl);
		returnLayout = (LinearLayout) findViewById(R.id.find_search_return_ll);
		returnLayout.setOnClickListener(clickListener);
	}
	/**
	 * Both callbacks do nothing, so an empty or non-empty result changes nothing on this screen.
	 */
	private NearbyUserList.NearbyListener resultListener = new NearbyUserList.NearbyListener() {

		@Override
		public void onNotEmpty() {
		}

		@Override
		public void onEmpty() {
		}
	};
	private BasePageAdapter<User> createUserAdapter(PageList<User> users) {
		return new NearbyAdapter(getSelf(), users);
	}
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_search_search_ly:
				searchHintLayout.setVisibility(View.GONE);
				searchBarLayout.setVisibility(View.VISIBLE);
				// Focus must be allowed, including in touch mode, before requestFocus, or the edit
				// box cannot take focus.
				searchEdit.setFocusable(true);
				searchEdit.setFocusableInTouchMode(true);
				searchEdit.requestFocus();

				inputMethodManager = (InputMethodManager) getSystemService(TextResolver.resolve(""));
				// Toggling flips the keyboard's current state, so it opens when it was hidden.
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.find_search_searchpage_cancel_ly:
				// Cancel clears only the text; the search bar and any shown results stay.
				searchEdit.setText("");
				break;
			case R.id.find_search_searchpage_confirm_ly:
				keyword = searchEdit.getText().toString();
				// Only an exactly empty string is refused; the text is not trimmed, so a keyword
				// of spaces is searched.
				if (keyword.equals("")) {
					showEmptyKeywordToast();
				} else {
					resultLayout.setVisibility(View.VISIBLE);
					userList = new PageList<User>();
					searchFragment = new NearbyUserList(createUserAdapter(userList), pageSize, pageNo, keyword, resultListener);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					// replace removes any fragment from an earlier search in the same container
					// before adding the new one.
					transaction.replace(R.id.find_search_listview_rl, searchFragment);
					transaction.commit();
					// Any exception while hiding the keyboard is caught and ignored, so the search
					// already committed is not affected.
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(TextResolver.resolve(""));
						imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					} catch (Exception e) {
					}
				}
				break;
			case R.id.find_search_return_ll:
				finish();
				break;
			default:
				break;
			}
		}
	};
	private void showEmptyKeywordToast() {
		Toast.makeText(this, TextResolver.resolve(""),
				Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
