/*
 * Shows every row of a BaseAdapter as direct children of this LinearLayout. setAdapter stores the
 * adapter and immediately rebuilds the children with populateViews. populateViews asks the adapter
 * for each row, attaches the shared click listener, and appends footerView last when it is set.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.Logger;

public class LinearLayoutForListView extends LinearLayout {
	/** 数据适配器 */
	private BaseAdapter itemClickListener;
	/**
	 * 添加的尾巴视图
	 */
	private View footerView;

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	/**
	 * 根据数据源绑定View
	 */
	public void populateViews() {
		// Rebuilds from scratch on every call: all children are removed, and each row is created
		// with getView(i, null, null), so no row view is reused. Requires an adapter. With count
		// 0, only the footer, if any, remains.
		this.removeAllViews();
		int count = itemClickListener.getCount();
		Logger.error(TextResolver.resolve(""), TextResolver.resolve("")+count);
		for (int i = 0; i < count; i++) {
			View item = itemClickListener.getView(i, null, null);
			// The listener is read at build time, so setOnclickLinstener must come before
			// setAdapter, or be followed by another populateViews call, to reach existing rows.
			item.setOnClickListener(itemClickListener2);
			addView(item, i);
		}
		if (footerView != null) {
			this.addView(footerView);
		}
		Logger.d(TextResolver.resolve(""), ""+count);
	}

	public BaseAdapter getAdpater() {
		return itemClickListener;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.itemClickListener = adapter;
		populateViews();
	}

	/**
	 * listview的子View onclick
	 */
	private OnClickListener itemClickListener2 = null;

	/**
	 * 获取子View 点击 onclick
	 * 
	 * @return
	 */
	public OnClickListener getOnclickListner() {
		return itemClickListener2;
	}

	/**
	 * 设置子View的点击onclick
	 * 
	 * @param l
	 */
	public void setOnclickLinstener(OnClickListener l) {
		itemClickListener2 = l;
	}
}
