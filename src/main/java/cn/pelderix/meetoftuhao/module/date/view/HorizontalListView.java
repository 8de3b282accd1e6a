/*
 * Lays out each item of a ListAdapter side by side in one horizontal LinearLayout inside a scroll
 * view. A new adapter, a data change or a new divider width rebuilds all children through
 * fillItems, and item taps reach an AdapterView-style listener.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：按适配器的条目横向排开，可横向滑动
 */
public class HorizontalListView extends HorizontalScrollView {
	private LinearLayout container;
	private ListAdapter adapter;
	private int dividerWidth;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Both callbacks rebuild the whole row, so notifyDataSetChanged on the adapter is enough to
	 * refresh it.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// A HorizontalScrollView holds one direct child, so the items go into this container.
		addView(container);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops the old adapter from rebuilding this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		fillItems();
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		fillItems();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Views come from getView with a null convertView, so nothing is reused between rebuilds.
	 * Unsized items get wrap width and match height, and sized ones keep only their width and
	 * height. Items after the first get dividerWidth as left margin: three items with divider 8
	 * get margins 0, 8, 8.
	 */
	private void fillItems() {
		container.removeAllViews();
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, container);
			ViewGroup.LayoutParams itemParams = item.getLayoutParams();
			LinearLayout.LayoutParams params = itemParams == null
					? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
					: new LinearLayout.LayoutParams(itemParams.width, itemParams.height);
			if (i > 0)
				params.leftMargin = dividerWidth;
			final int position = i;
			// Items whose adapter already set a click listener keep it, and their taps never reach
			// itemClickListener.
			if (!item.hasOnClickListeners()) {
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read at tap time and gets null as the AdapterView
						// argument.
						if (itemClickListener != null)
							itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
					}
				});
			}
			container.addView(item, params);
		}
	}
}
