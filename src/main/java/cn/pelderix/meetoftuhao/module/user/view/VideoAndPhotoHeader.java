/*
 * Inflates the header view for the video-and-photo screen and looks up its video and photo
 * controls once. It exposes them as public fields so the owning activity can attach click
 * handlers, fill the video grid and show or hide the empty-state labels. Every label gets its text
 * from TextResolver at construction.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;

/**
 * 视频相册页的列表头：视频区（添加按钮、视频网格、无视频提示）和照片区标题（添加按钮、无照片提示）
 */
public class VideoAndPhotoHeader {

	public View rootView;
	public View videoLayout;
	public Button addVideoButton;
	public GridView videoGrid;
	public TextView emptyVideoView;
	public Button addPhotoButton;
	public TextView emptyPhotoView;

	public VideoAndPhotoHeader(VideoAndPhotoActivity activity) {
		// The view is inflated with a null parent, so the root's XML layout params are not applied
		// until the view is added to a list or container.
		rootView = LayoutInflater.from(activity).inflate(R.layout.yh_user_videoandphoto_header, null);
		videoLayout = rootView.findViewById(R.id.user_videoandphoto_header_video_ll);
		addVideoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addvideo_btn);
		videoGrid = (GridView) rootView.findViewById(R.id.user_videoandphoto_header_video_gv);
		emptyVideoView = (TextView) rootView.findViewById(R.id.user_videoandphoto_header_video_null_tx);
		addPhotoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addphoto_btn);
		emptyPhotoView = (TextView) rootView.findViewById(R.id.user_videoandphoto_header_photo_null_tx);
		addVideoButton.setText(TextResolver.resolve(""));
		addPhotoButton.setText(TextResolver.resolve(""));
		emptyVideoView.setText(TextResolver.resolve(""));
		emptyPhotoView.setText(TextResolver.resolve(""));
	}
}
