/*
 * Paged user list for choosing a followed user. Each row reuses BlackUserAdapter's ViewHolder. A
 * click stores the user in checkedIds and sends what 111 with the user as obj.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

/**
 * 选择关注好友的列表适配器：点击记下所选用户并发送 111
 */
public class FollowUserAdapter extends BasePageAdapter<User> {

	/**
	 * Holds the last clicked user itself, not ids. It is set before the message is sent, so the
	 * handler can read it from the adapter.
	 */
	public User checkedIds;// 选中的用户
	private Handler handler;

	public FollowUserAdapter(Context context, PageList<User> pageList, Handler handler) {
		super(context, pageList);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BlackUserAdapter.ViewHolder holder;
		if (view == null) {
			holder = new BlackUserAdapter.ViewHolder();
			view = holder.build(context);
		} else {
			holder = (BlackUserAdapter.ViewHolder) view.getTag();
		}
		final User user = getPageItem(position);
		holder.bind(user);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedIds = user;
				handler.obtainMessage(111, user).sendToTarget();
			}
		});
		return view;
	}

	@Override
	public String getRequestUrl() {
		return getPageList().requestUrl;
	}

	@Override
	public String getItemKey(User item) {
		// Keys each item by its user id written as text.
		return "" + item.getUserId();
	}

	@Override
	public String getEmptyMessage() {
		return TextResolver.resolve("");
	}
}
