/*
 * Shows photos three to a list row, with each row built in code and its cells given a fixed size.
 * getView maps row and column to a photo index. In edit mode a tap flips the photo's selected flag
 * and redraws; otherwise it sends what 34 with the index as arg1. newCell and bindCell define a
 * cell as an image under a dark mask, and VideoGridAdapter uses them too.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.bean.Pic;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册照片适配器：每行三张；普通模式点击发送 34（arg1 为照片下标），编辑模式点击切换选中
 */
public class PhotoGridAdapter extends android.widget.BaseAdapter {

	private static final int COLUMNS = 3;

	private Handler handler;
	private Context context;
	private List<Pic> pics;
	private Boolean editMode;
	private int cellSize;

	public PhotoGridAdapter(Handler handler, Context context, ArrayList<Pic> pics, Boolean editMode, Boolean isOwner) {
		this.handler = handler;
		this.context = context;
		this.pics = pics;
		this.editMode = editMode;
		int dp = (int) context.getResources().getDisplayMetrics().density;
		// Takes the width minus the 10 dp padding on each side of a row and splits it in three. At
		// 1080 px wide with dp 3 this gives (1080 - 60) / 3 = 340 px per cell.
		cellSize = (context.getResources().getDisplayMetrics().widthPixels - 20 * dp) / COLUMNS;
	}

	public void setData(List<Pic> pics, Boolean editMode) {
		this.pics = pics == null ? new ArrayList<Pic>() : pics;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up so a partial last row is counted: 7 photos give (7 + 2) / 3 = 3 rows, and 0
		// photos give 0.
		return (pics.size() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	public Object getItem(int position) {
		// Returns only the first photo of the row.
		return pics.get(position * COLUMNS);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout row;
		if (view == null) {
			int dp = (int) context.getResources().getDisplayMetrics().density;
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(10 * dp, 0, 10 * dp, 0);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
			for (int i = 0; i < COLUMNS; i++) {
				row.addView(newCell(context), new LinearLayout.LayoutParams(cellSize, cellSize));
			}
		} else {
			row = (LinearLayout) view;
		}
		for (int i = 0; i < COLUMNS; i++) {
			FrameLayout cell = (FrameLayout) row.getChildAt(i);
			// Index across the whole list, for example row 2, column 1 gives 2 * 3 + 1 = 7.
			final int index = position * COLUMNS + i;
			if (index >= pics.size()) {
				// Slots past the end of the list are hidden but keep their space in the row.
				cell.setVisibility(View.INVISIBLE);
				continue;
			}
			final Pic pic = pics.get(index);
			cell.setVisibility(View.VISIBLE);
			// The mask shows only in edit mode and only when the flag is TRUE; a null flag counts
			// as unselected.
			bindCell(cell, pic.getUrl(), editMode && Boolean.TRUE.equals(pic.isSelected()));
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (editMode) {
						// Toggles the flag, treating null as false, then notifyDataSetChanged
						// redraws so the mask follows the new state.
						pic.setSelected(Boolean.valueOf(!Boolean.TRUE.equals(pic.isSelected())));
						notifyDataSetChanged();
					} else {
						// arg1 carries the index within the whole photo list, not within the row.
						handler.obtainMessage(34, index, 0).sendToTarget();
					}
				}
			});
		}
		return row;
	}

	/**
	 * 图片格：缩略图 + 选中遮罩
	 */
	static FrameLayout newCell(Context context) {
		int dp = (int) context.getResources().getDisplayMetrics().density;
		FrameLayout cell = new FrameLayout(context);
		cell.setPadding(2 * dp, 2 * dp, 2 * dp, 2 * dp);
		SimpleDraweeView image = new SimpleDraweeView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View mask = new View(context);
		// Black at alpha 120 of 255, which darkens a selected image.
		mask.setBackgroundColor(Color.argb(120, 0, 0, 0));
		cell.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return cell;
	}

	static void bindCell(FrameLayout cell, String url, boolean selected) {
		// Relies on newCell's child order: child 0 is the image and child 1 is the mask.
		SimpleDraweeView image = (SimpleDraweeView) cell.getChildAt(0);
		if (!TextUtils.isEmpty(url)) {
			image.setImageURI(Uri.parse(url));
		} else {
			image.setImageURI((Uri) null);
		}
		cell.getChildAt(1).setVisibility(selected ? View.VISIBLE : View.GONE);
	}
}
