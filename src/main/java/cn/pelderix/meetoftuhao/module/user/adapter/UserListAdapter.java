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
 * 关注/粉丝列表适配器
 * 关注状态 likeNum：0 未关注（发送 227 关注），1 已关注（发送 226 取消并移出关注列表），2 互相关注（发送 228 取消关注）
 */
public class UserListAdapter extends BasePageAdapter<User> {

	private Handler handler;

	public UserListAdapter(Context context, PageList<User> pageList, Handler handler, String cacheKey) {
		super(context, pageList, cacheKey);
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
		holder.actionText.setVisibility(View.VISIBLE);
		// The label is the same text for every follow state.
		holder.actionText.setText(TextResolver.resolve(""));
		holder.actionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int what;
				// likeNum is read at tap time. 0 sends 227, 1 sends 226, and 2 or any other value
				// sends 228, each with the user as obj.
				switch (user.getLikeNum()) {
				case 0:
					what = 227;
					break;
				case 1:
					what = 226;
					break;
				default:
					what = 228;
					break;
				}
				handler.obtainMessage(what, user).sendToTarget();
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
		return "" + item.getUserId();
	}

	@Override
	public String getEmptyMessage() {
		return TextResolver.resolve("");
	}
}
