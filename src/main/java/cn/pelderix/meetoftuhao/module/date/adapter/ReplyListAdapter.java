/*
 * Lists the replies to a date: each row shows the sender's avatar and nickname, an optional price
 * line and two buttons. A tap on the row, the agree button or the more button posts message 35, 41
 * or 34 to the Handler, each with the row position in arg1 and the ReplyMessage as obj. A static
 * MediaPlayer field is shared by all instances and is freed through the static release method.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.media.MediaPlayer;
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
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/** 约会应约列表适配器 */
public class ReplyListAdapter extends BaseAdapter {
	/** 正在播放的语音 */
	private static MediaPlayer player;

	private Handler handler;
	private Context context;
	private ArrayList<ReplyMessage> replies;

	public ReplyListAdapter(Handler handler, Context context, ArrayList<ReplyMessage> replies) {
		this.handler = handler;
		this.context = context;
		this.replies = replies;
	}

	/** 停止并释放播放器 */
	public static void release() {
		// Does nothing when no player is held; because the field is cleared afterwards, a second
		// call also does nothing and a released player is never reached through this field again.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void setReplies(ArrayList<ReplyMessage> replies) {
		this.replies = replies;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return replies == null ? 0 : replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		final ReplyMessage reply = replies.get(position);
		// Avatar and nickname come from the sender, not from the reply. A null price leaves the
		// subtitle empty; otherwise it is the formatted number followed by a resolved text.
		User sender = reply.getSender();
		((SimpleDraweeView) convertView.findViewById(R.id.simple_item_img))
				.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(sender.getAvatar())));
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText(sender.getNickname());
		((TextView) convertView.findViewById(R.id.simple_item_sub)).setText(
				reply.getPrice() == null ? "" : GeneralUtils.formatNumber(reply.getPrice()) + TextResolver.resolve(""));
		// Both buttons are shown and relabelled on every bind, and the row click and both button
		// clicks are rebound, so a recycled row always reports its current position and reply.
		Button agreeButton = (Button) convertView.findViewById(R.id.simple_item_btn1);
		Button moreButton = (Button) convertView.findViewById(R.id.simple_item_btn2);
		agreeButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		agreeButton.setText(TextResolver.resolve(""));
		moreButton.setText(TextResolver.resolve(""));
		// 35: 私聊  41: 同意  34: 更多操作
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the position, arg2 is 0 and obj is the reply.
				handler.obtainMessage(35, position, 0, reply).sendToTarget();
			}
		});
		// The button handles its own click, so pressing agree sends only 41 and not the row's 35
		// as well.
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(41, position, 0, reply).sendToTarget();
			}
		});
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, position, 0, reply).sendToTarget();
			}
		});
		return convertView;
	}
}
