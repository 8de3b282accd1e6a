/*
 * Lists users who showed interest, one row each with avatar, nickname and an invite button. Taps
 * are not acted on here: the avatar and the button each post a Handler message carrying the row's
 * User, so the screen that owns the handler decides what happens.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/** 感兴趣的用户列表适配器 */
public class InterestAdapter extends BaseAdapter {
	private Context context;
	private List<Interest> interests;
	/**
	 * Target for message 11 (avatar tapped) and message 12 (invite tapped); obj is the User in
	 * both.
	 */
	private Handler handler;

	public InterestAdapter(Context context, List<Interest> interests, Handler handler) {
		this.context = context;
		this.interests = interests;
		this.handler = handler;
	}

	public void setData(List<Interest> interests) {
		this.interests = interests;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return interests == null ? 0 : interests.size();
	}

	@Override
	public Object getItem(int position) {
		return interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		// Each Interest is shown through its User, and the final local lets both listeners send
		// the same object.
		final User user = interests.get(position).getUser();
		SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.simple_item_img);
		avatar.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(user.getAvatar())));
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText(user.getNickname());
		Button inviteButton = (Button) convertView.findViewById(R.id.simple_item_btn1);
		// Visibility is set on each bind instead of relying on the layout's default for this
		// button.
		inviteButton.setVisibility(View.VISIBLE);
		inviteButton.setText(TextResolver.a(""));
		// 11: 进入用户主页  12: 邀请
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		// Both listeners are replaced on every bind, so a recycled row always sends the User of
		// its current position.
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, user).sendToTarget();
			}
		});
		return convertView;
	}
}
