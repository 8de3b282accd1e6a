/*
 * Lists a dynamic's comments, starting from the list held by the Dynamic passed in. Taps and long
 * presses are reported to a Handler rather than handled here, and setComments swaps in a new list
 * and redraws.
 */
package cn.pelderix.meetoftuhao.module.dynamic.feed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/** 动态详情的评论列表适配器 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private Dynamic dynamic;
	private Handler handler;
	/** 动态发布者的ID */
	private long ownerId;
	private List<DynamicComment> comments;

	public CommentAdapter(Context context, Dynamic dynamic, Handler handler, long ownerId) {
		this.context = context;
		this.dynamic = dynamic;
		this.handler = handler;
		this.ownerId = ownerId;
		this.comments = dynamic.getComments();
	}

	public void setComments(List<DynamicComment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still need a non-null list holding
		// the requested position.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		final DynamicComment comment = comments.get(position);
		convertView.findViewById(R.id.simple_item_img).setVisibility(View.GONE);
		// A missing user name becomes empty text. When there is a target user, the resolved text
		// and the target's name are appended, so the row shows both names.
		String name = comment.getUserName() == null ? "" : comment.getUserName();
		if (!TextUtils.isEmpty(comment.getToUserName()))
			name = name + TextResolver.resolve("") + comment.getToUserName();
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText(name);
		((TextView) convertView.findViewById(R.id.simple_item_sub)).setText(comment.getContent());
		// 511: 回复评论  512: 删除评论（自己的评论或自己的动态）
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message carries the position in arg1 and the comment in obj.
				handler.obtainMessage(511, position, 0, comment).sendToTarget();
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// With no logged-in user, the long press is not consumed. Deletion is offered to
				// the dynamic's owner or to the comment's author, whose check compares the id's
				// string form with getUserId; anyone else gets false, so the press falls through.
				Long currentId = MyApplication.getCurrentUserId();
				if (currentId == null)
					return false;
				if (currentId.longValue() == ownerId || String.valueOf(currentId).equals(comment.getUserId())) {
					handler.obtainMessage(512, position, 0, comment).sendToTarget();
					return true;
				}
				return false;
			}
		});
		return convertView;
	}
}
