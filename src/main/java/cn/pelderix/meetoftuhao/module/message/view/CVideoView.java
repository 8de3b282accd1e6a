/*
 * A VideoView that ignores the video's size and aspect ratio and takes the size its parent offers,
 * so it fills the parent as a background.
 */
package cn.pelderix.meetoftuhao.module.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的视频背景
 */
public class CVideoView extends VideoView {

	public CVideoView(Context context) {
		super(context);
	}

	public CVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a desired size of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST
		// and 0 for UNSPECIFIED. Example: an exact 1080x1920 parent gives 1080x1920, even for a
		// 16:9 video.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
