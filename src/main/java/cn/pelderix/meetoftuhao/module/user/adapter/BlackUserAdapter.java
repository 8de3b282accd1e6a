/*
 * Lists users in rows made of an avatar, a nickname and a hidden action label, and reports taps to
 * a Handler. A click sends what 110 and a long click sends what 1111, each with the row's user as
 * obj. Its ViewHolder builds the rows in code and is reused by FollowUserAdapter and
 * UserListAdapter.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.User;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 黑名单列表适配器：点击发送 110，长按发送 1111（obj 为用户）
 */
public class BlackUserAdapter extends BaseAdapter {

	/**
	 * Public so callers can read or change the list directly; call notifyDataSetChanged
	 * afterwards, or use setData.
	 */
	public Vector<User> users;
	private Context context;
	private Handler handler;

	public BlackUserAdapter(Context context, Vector<User> users, Handler handler) {
		// A null list is replaced by an empty one so that getCount never sees null.
		if (users == null) {
			users = new Vector<User>();
		}
		this.context = context;
		this.users = users;
		this.handler = handler;
	}

	public void setData(Vector<User> users) {
		this.users = users == null ? new Vector<User>() : users;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = holder.build(context);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final User user = users.get(position);
		holder.bind(user);
		// Listeners are rebuilt on each bind because a recycled row may now show a different user.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(110, user).sendToTarget();
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				handler.obtainMessage(1111, user).sendToTarget();
				// Returning true consumes the long press, so the click message 110 is not also
				// sent.
				return true;
			}
		});
		return view;
	}

	/**
	 * 用户行：头像 + 昵称
	 */
	static class ViewHolder {
		SimpleDraweeView headImage;
		TextView nameText;
		/**
		 * Hidden by default; UserListAdapter shows it as its follow button.
		 */
		TextView actionText;

		View build(Context context) {
			// Density is truncated to a whole number: at 2.75 it becomes 2, so 12 * dp is 24 px
			// rather than 33.
			int dp = (int) context.getResources().getDisplayMetrics().density;
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
			// AbsListView.LayoutParams is needed because the row is placed directly in a list
			// view.
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			headImage = new SimpleDraweeView(context);
			row.addView(headImage, new LinearLayout.LayoutParams(50 * dp, 50 * dp));
			nameText = new TextView(context);
			nameText.setPadding(10 * dp, 0, 0, 0);
			// Weight 1 with zero width lets the name take all the room left between the avatar and
			// the action label.
			row.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			actionText = new TextView(context);
			actionText.setVisibility(View.GONE);
			row.addView(actionText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The holder is stored on the row so that getView can fetch it when the row is
			// recycled.
			row.setTag(this);
			return row;
		}

		void bind(User user) {
			if (!TextUtils.isEmpty(user.getAvatarUrl())) {
				headImage.setImageURI(Uri.parse(user.getAvatarUrl()));
			} else {
				// Clearing the image stops a recycled row from keeping the previous user's avatar.
				headImage.setImageURI((Uri) null);
			}
			nameText.setText(user.getNickname());
		}
	}
}
