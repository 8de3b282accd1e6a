/*
 * Binds paged users who liked a dynamic into avatar and nickname rows. Tapping a row opens the
 * user's own home page for the logged-in user and another user's home page otherwise, and the
 * paging hooks give the base adapter a key, request URL and empty message.
 */
package cn.pelderix.meetoftuhao.module.dynamic.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.prefs.PrefUtils;

/** 动态点赞用户列表适配器 */
public class PraiseAdapter extends BasePageAdapter<User> {

	public PraiseAdapter(Context context, PageList<User> pageList) {
		super(context, pageList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		final User user = pageList.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.simple_item_img))
				.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(user.getAvatar())));
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText(user.getNickname());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long uid = user.getUserId();
				// The current id is null-checked before unboxing, so when nobody is logged in
				// every tap takes the other-user branch.
				if (MyApplication.getCurrentUserId() != null && uid == MyApplication.getCurrentUserId().longValue()) {
					context.startActivity(new Intent(context, MeHomeActivity.class));
				} else {
					// The chosen user id is handed over through app preferences, not Intent
					// extras, and is saved before the activity starts.
					PrefUtils.saveAppLong(TextResolver.resolve(""), uid);
					context.startActivity(new Intent(context, OthersHomeActivity.class));
				}
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(User user) {
		// The key is the user id as a string: id 42 gives "42".
		return user.getUserId() + "";
	}

	@Override
	public String getRequestUrl() {
		return getPageList().requestUrl;
	}

	@Override
	public String getEmptyMessage() {
		return TextResolver.resolve("");
	}
}
