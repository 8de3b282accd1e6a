/*
 * Comment list adapter for a date detail page. It stores the publisher id and lets callers swap in
 * a new comment list.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;

import cn.pelderix.meetoftuhao.bean.Comments;

import java.util.List;

/** 约会详情评论列表适配器 */
public class CommentListAdapter extends CommentsAdapter {
	/** 约会发布者的ID */
	private long publisherId;

	public CommentListAdapter(Context context, Class detailClass, List<Comments> comments, Handler handler, long publisherId) {
		super(context, detailClass, comments, handler);
		this.detailClass = detailClass;
		this.publisherId = publisherId;
	}

	public void setData(List<Comments> comments) {
		// Replaces the list reference without copying it, then redraws the list.
		this.comments = comments;
		notifyDataSetChanged();
	}
}
