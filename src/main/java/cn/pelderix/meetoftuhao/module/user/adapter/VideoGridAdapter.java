/*
 * Shows one video thumbnail per list item using PhotoGridAdapter's cell. Each cell is a third of
 * the screen width less 20 dp. In edit mode a tap flips the video's selected flag and redraws;
 * otherwise it sends what 36 with the position as arg1.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import cn.pelderix.meetoftuhao.bean.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册视频适配器：普通模式点击发送 36（arg1 为视频下标），编辑模式点击切换选中
 */
public class VideoGridAdapter extends BaseAdapter {

	private Handler handler;
	private Context context;
	private List<Video> videos;
	private Boolean editMode;
	private int cellSize;

	public VideoGridAdapter(Handler handler, Context context, ArrayList<Video> videos, Boolean editMode, Boolean isOwner) {
		this.handler = handler;
		this.context = context;
		this.videos = videos;
		this.editMode = editMode;
		int dp = (int) context.getResources().getDisplayMetrics().density;
		// Same formula as PhotoGridAdapter, so photo and video cells match in size.
		cellSize = (context.getResources().getDisplayMetrics().widthPixels - 20 * dp) / 3;
	}

	public void setData(List<Video> videos, Boolean editMode) {
		this.videos = videos == null ? new ArrayList<Video>() : videos;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		FrameLayout cell;
		if (view == null) {
			cell = PhotoGridAdapter.newCell(context);
			// The cell is itself the list item, so it needs AbsListView.LayoutParams with the
			// fixed cell size.
			cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		} else {
			cell = (FrameLayout) view;
		}
		final Video video = videos.get(position);
		PhotoGridAdapter.bindCell(cell, video.getThumbnail(), editMode && Boolean.TRUE.equals(video.isSelected()));
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editMode) {
					// Null counts as unselected, and the redraw makes the mask match the new flag.
					video.setSelected(Boolean.valueOf(!Boolean.TRUE.equals(video.isSelected())));
					notifyDataSetChanged();
				} else {
					handler.obtainMessage(36, position, 0).sendToTarget();
				}
			}
		});
		return cell;
	}
}
