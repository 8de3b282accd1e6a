/*
 * Builds the header of a theme detail list: cover, name, interest count and a row of interested
 * users' avatars. It does not change the interest state itself: the button posts message 10 with
 * the state it asks for, the count posts 12 and an avatar posts 11 with its User. The owner then
 * calls setInterestState, setInterestCount and updateUser. Each avatar view keeps its User as tag,
 * which updateUser uses to find the views to remove.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 主题详情列表头部：封面、名称、感兴趣人数和头像
 */
public class DateThemeHeaderView {
	private Context context;
	private Handler handler;
	public View rootView;
	public SimpleDraweeView coverImage;
	public LinearLayout userContainer;
	/**
	 * Holds the count last passed to setInterestCount and is public so the owner can read it when
	 * it changes the count.
	 */
	public long interestCount;
	private TextView nameText, countText;
	private Button interestButton;
	/**
	 * 1 means interested; setInterestState stores null as 0, and any value other than 1 gets the
	 * not-interested label.
	 */
	private int interestState;

	public DateThemeHeaderView(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_header, null);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.date_theme_header_cover_img);
		nameText = (TextView) rootView.findViewById(R.id.date_theme_header_name_tx);
		countText = (TextView) rootView.findViewById(R.id.date_theme_header_count_tx);
		interestButton = (Button) rootView.findViewById(R.id.date_theme_header_interest_btn);
		userContainer = (LinearLayout) rootView.findViewById(R.id.date_theme_header_users_ll);
		// 10: 感兴趣 / 取消，消息带要变成的状态  12: 查看感兴趣的人
		interestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the opposite of the current state, 1 becoming 0 and anything else becoming
				// 1; the label is not changed until setInterestState is called.
				DateThemeHeaderView.this.handler.obtainMessage(10, Integer.valueOf(interestState == 1 ? 0 : 1)).sendToTarget();
			}
		});
		countText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateThemeHeaderView.this.handler.obtainMessage(12).sendToTarget();
			}
		});
	}

	/**
	 * The container is not cleared first, so each call appends its users after any avatars already
	 * shown.
	 */
	public void bindUsers(String name, List<User> users, boolean followed, long count) {
		nameText.setText(name);
		setInterestCount(count);
		setInterestState(followed ? 1 : 0);
		if (users != null) {
			for (User user : users)
				addUser(user, -1);
		}
	}

	public void setInterestCount(long count) {
		interestCount = count;
		countText.setText(count + TextResolver.resolve(""));
	}

	public void setInterestState(Integer state) {
		interestState = state == null ? 0 : state.intValue();
		interestButton.setText(interestState == 1 ? TextResolver.resolve("") : TextResolver.resolve(""));
	}

	/** state 1 加入头像，0 移除该用户的头像 */
	public void updateUser(int state, User user, int index) {
		// A null user is ignored. State 1 inserts the avatar at index, and any other state removes
		// avatars.
		if (user == null)
			return;
		if (state == 1) {
			addUser(user, index);
		} else {
			// Ids are compared as strings, so every avatar with that id is removed; walking from
			// the end keeps the remaining indexes valid while views are removed.
			for (int i = userContainer.getChildCount() - 1; i >= 0; i--) {
				User shown = (User) userContainer.getChildAt(i).getTag();
				if (String.valueOf(shown.getUserId()).equals(String.valueOf(user.getUserId())))
					userContainer.removeViewAt(i);
			}
		}
	}

	private void addUser(final User user, int index) {
		// Avatars are 40 dp squares with a right margin of a quarter of that, e.g. 120 px at
		// density 3 gives a 30 px margin.
		int size = GeneralUtils.dpToPx(context, 40);
		SimpleDraweeView avatar = new SimpleDraweeView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = size / 4;
		avatar.setTag(user);
		avatar.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(user.getAvatar())));
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		// An index of -1 appends; any other index inserts there and moves later avatars to the
		// right.
		userContainer.addView(avatar, index, params);
	}
}
