/*
 * ListView subclass that adds scrollToPosition, which selects an item and places its top offset
 * pixels below the list's top edge.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表：定位到指定项
 */
public class PLA_ListView extends PLA_AbsListView {

	public PLA_ListView(Context context) {
		super(context);
	}

	public PLA_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * For example, (5, 20) shows item 5 with its top 20 px below the top of the list.
	 */
	public void scrollToPosition(int position, int offset) {
		setSelectionFromTop(position, offset);
	}
}
