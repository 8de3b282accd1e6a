/*
 * Shows the places of one theme in a SingleThemeFragment and keeps each place's joined flag,
 * participant list and count in step with the current user. The theme id comes from the intent or,
 * after recreation, from the saved instance state. The handler, which is handed to the adapter,
 * reacts to four messages: 11 opens the theme detail for a result, 12 opens the same-theme dates,
 * 13 stores a place in preferences and opens the interest list, and 14 toggles joining. A toggle
 * first updates the shared places list and the adapter through updateParticipants, then sends a
 * vote request whose reply arrives in onResponse as request 201. onActivityResult applies the same
 * kind of update when the detail screen reports a different joined state.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.SingleThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity {

	private RelativeLayout listContainer;
	private FragmentTransaction transaction;
	private SingleThemeFragment listFragment;
	private SingleThemeAdapter adapter;
	private ImageView backButton;
	private BackClickListener backListener = new BackClickListener();
	/** 拿到主题的编号 */
	private String themeId;
	private PageList<HotPlace> places = new PageList<HotPlace>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is the code that message 11 uses to start the detail screen.
		case 1:
			if (resultCode == RESULT_OK) {
				boolean isParticipant = data.getBooleanExtra(TextResolver.resolve(""), false);
				/** 之前的位置，可能是 -1 */
				int oldIndex = PrefUtils.readAppInt(TextResolver.resolve(""), -1);
				// Acts only when a position was stored and still lies inside the list; for
				// example, oldIndex 3 with 3 places is skipped.
				if (oldIndex != -1 && places.getList().size() > oldIndex) {
					
					// 之前的位置上数据
					HotPlace nearPlace = places.getList().get(oldIndex);
					// Nothing is touched when the detail screen reports the joined state that the
					// row already shows.
					if (isParticipant != nearPlace.isJoined()) {
						// 参加状态已改变：先移除该位置的数据，更新后再插回
						places.remove(oldIndex);
						nearPlace.setJoined(isParticipant);
						Logger.debug(TextResolver.resolve(""), isParticipant + "  " + oldIndex);
						// Each branch passes the action string that matches the new state to
						// updateParticipants, which adds or removes the current user.
						if (isParticipant) {
							Logger.debug(TextResolver.resolve(""), TextResolver.resolve(""));
							places.getList().add(oldIndex, updateParticipants(nearPlace, TextResolver.resolve("")));
						} else {
							Logger.debug(TextResolver.resolve(""), TextResolver.resolve(""));
							places.getList().add(oldIndex, updateParticipants(nearPlace, TextResolver.resolve("")));
						}
						adapter.setData(places);
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themeId = getIntent().getStringExtra(TextResolver.resolve(""));
		// Falls back to the id written in onSaveInstanceState when the activity is recreated
		// without the extra.
		if (themeId == null && savedInstanceState != null) {
			themeId = savedInstanceState.getString(TextResolver.resolve(""));
		}
		setContentView(R.layout.yh_date_single_theme);
		initEmptyHook();
		initViews();
		// The handler field is created with the instance, so it is already set when
		// initListFragment passes it to the adapter.
		initListFragment(themeId);
	}

	/**
	 * 修改参加的人员
	 * 
	 * @param place
	 * @param action
	 *            参加或取消参加的操作
	 * @return
	 */
	protected HotPlace updateParticipants(HotPlace place, String action) {
		// Works on the place's own user list and returns the same object, so callers can reinsert
		// it directly.
		List<User> usList = place.getJoinedUsers();
		if (TextResolver.resolve("").equals(action)) {
			// Removes only the first entry with the current user's id and lowers the count by one,
			// so a count of 5 becomes 4; if the user is not in the list, nothing changes.
			for (int i = 0; i < usList.size(); i++) {
				// Ids are compared as long values because == on two Long objects compares
				// identity; both this branch and the add branch need MyApplication.currentUser to
				// be set.
				if (MyApplication.currentUser.getUserId().longValue() == usList.get((i)).getUserId().longValue()) {
					//移除自己的ID
					usList.remove(i);
					place.setJoinedCount(place.getJoinedCount() - 1);// 修改参加人数
					Logger.debug(TextResolver.resolve(""), TextResolver.resolve("") + usList.size());
					break;
				}
			}
		} else if (TextResolver.resolve("").equals(action)) {
			// The current user goes to the front of the list; an action that matches neither
			// branch leaves the list and the count as they were.
			usList.add(0, MyApplication.currentUser);
			place.setJoinedCount(place.getJoinedCount() + 1);// 修改参加人数
		}
		place.setJoinedUsers(usList);
		return place;
	}

	/**
	 * 关心列表返回的结果
	 */
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject jobj = response.getJson();
		switch (requestId) {
		case 201:
			dismissLoadingDialog(); // 关闭对话框
			// An error code of 0 is only logged; any other value shows the server's message as a
			// toast.
			int errcode = jobj.optInt(TextResolver.resolve(""));
			if (errcode == 0) {
				Logger.debug(TextResolver.resolve(""), TextResolver.resolve(""));
			} else {
				showToast2(jobj.optString(TextResolver.resolve("")));
			}
			break;
		}
	}

	protected void sendThemeRequest(String action, long themeId2) {
		// The action picks the vote value, 1 or 0, and any other action sends nothing; replies
		// come back to onResponse under request id 201.
		if (TextResolver.resolve("").equals(action)) {
			RequestFactory.buildVoteRequest(themeId2, 1).send(getSelf(), 201);
		} else if (TextResolver.resolve("").equals(action)) {
			RequestFactory.buildVoteRequest(themeId2, 0).send(getSelf(), 201);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(TextResolver.resolve(""), themeId);
	}

	/**
	 * The parameter and this.themeId hold the same value here, because onCreate passes the field.
	 */
	private void initListFragment(String themeId) {
		adapter = new SingleThemeAdapter(getSelf(), places, handler, TextResolver.resolve("") + this.themeId);
		listFragment = new SingleThemeFragment(adapter, themeId, TextResolver.resolve("") + this.themeId);
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.yh_date_theme_single_lv_rl, listFragment);
		transaction.commitAllowingStateLoss();// 更换显示的Fragment
	}

	private void initViews() {
		listContainer = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
		backButton = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);
		backButton.setOnClickListener(backListener);
	}
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_date_theme_single_back_img:
				finish();
				break;
			}
		}
	}
	private void initEmptyHook() {
	}
	private Handler handler = new Handler() {
		// Shared by messages 11, 12 and 13 as a scratch copy of the id or text being passed on.
		private String txt;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12: // 查看同主题的约会
				txt = (String) msg.obj;
				startActivityWithExtra(SameThemeDatesActivity.class, 
						TextResolver.resolve(""), txt);
				break;
			case 11: { // 进入主题详情
				txt = (String) msg.obj;
				int status = msg.arg1;
				/** 将状态值返回来 */
				PrefUtils.saveAppInt(TextResolver.resolve(""), status);
				Intent intent = new Intent(getSelf(), DateThemeDetailActivity.class);
				intent.putExtra(TextResolver.resolve(""), txt);
				SingleThemeActivity.this.startActivityForResult(intent, 1);
				break;
			}
			case 13: { // 保存地点信息后进入兴趣列表
				HotPlace place = (HotPlace) msg.obj;
				txt = "" + place.getId();
				// The four place fields are stored before the interest list starts, so that screen
				// can read them back from preferences.
				PrefUtils.saveAppString(TextResolver.resolve(""), txt);
				PrefUtils.saveAppString(TextResolver.resolve(""), place.getName());
				PrefUtils.saveAppString(TextResolver.resolve(""), place.getImage());
				PrefUtils.saveAppString(TextResolver.resolve(""), place.getDescription());
				startActivity2(InterestListActivity.class);
				break;
			}
			case 14: // 参加或取消参加
				// Without a logged-in user the login path is started and the toggle is dropped, so
				// updateParticipants never runs here without a current user.
				if (MyApplication.currentUser == null) { // 尝试登陆
					ActivityLauncher.startActivityIfLoggedInWithFlag(getSelf(), SingleThemeActivity.class, TextResolver.resolve(""),
									true);
					break;
				} else {
					int position = msg.arg1;
					HotPlace nearPlace = (HotPlace) msg.obj;
					/** 本次要执行的操作 */
					String action;
					// Flips the joined flag and picks the matching action before the list is
					// rebuilt.
					if (nearPlace.isJoined()) {// 之前是参加
						// 修改为未参加
						nearPlace.setJoined(false);
						action = TextResolver.resolve("");
					} else {
						// 修改为参加
						nearPlace.setJoined(true);
						action = TextResolver.resolve("");
					}
					// 先换数据，后台操作
					Logger.debug(TextResolver.resolve(""), TextResolver.resolve(""));
					// msg.arg1 must be the row's index in places, because the updated place is put
					// back at that same position.
					places.remove(position);
					places.getList().add(position, updateParticipants(nearPlace, action));
					adapter.setData(places);
					adapter.notifyDataSetChanged();
					// 提交到服务器
					sendThemeRequest(action, nearPlace.getId());
				}
				break;
			}
		}
	};
}
