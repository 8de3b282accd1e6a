/*
 * Collects text plus either photo paths or a single video path, then builds a PublishStateBean,
 * hands it to PublishQueue and finishes with RESULT_OK. Photos and a video exclude each other: a
 * picked photo clears the video, and a picked video clears the photos. The pickers are started for
 * result with codes 3 and 5, and each returned path goes through onActivityResult and showMedia,
 * which rebuilds the preview. An intent type of 1 or 2 opens the photo or video picker straight
 * away on creation.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;

import java.io.File;
import java.util.ArrayList;

/**
 * 发动态：写文字，选图片或视频，交给发布队列后台上传
 */
public class PublishDynamicActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Checked only when the photo button is pressed. With nine paths a toast replaces the picker,
	 * so the list stops at nine.
	 */
	private static final int MAX_PHOTOS = 9;
	private static final int REQUEST_PHOTO = 3;
	private static final int REQUEST_VIDEO = 5;

	private EditText contentEdit;
	private LinearLayout picsLayout;
	private TextView videoText;
	/**
	 * Each accepted picker result appends one path, and duplicates are not filtered.
	 */
	private ArrayList<String> photoPaths = new ArrayList<String>();
	/**
	 * Null means no video is chosen. The value decides the publish type and whether the video
	 * label is shown.
	 */
	private String videoPath;
	/**
	 * When it is not empty, it becomes the only tag of the published state.
	 */
	private String topicName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_publish);

		contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_edit);
		picsLayout = (LinearLayout) findViewById(R.id.dynamic_publish_pics_ll);
		videoText = (TextView) findViewById(R.id.dynamic_publish_video_tx);
		((TextView) findViewById(R.id.dynamic_publish_title_tx)).setText(TextResolver.resolve(""));
		TextView sendText = (TextView) findViewById(R.id.dynamic_publish_send_tx);
		sendText.setText(TextResolver.resolve(""));
		Button photoButton = (Button) findViewById(R.id.dynamic_publish_photo_btn);
		photoButton.setText(TextResolver.resolve(""));
		Button videoButton = (Button) findViewById(R.id.dynamic_publish_video_btn);
		videoButton.setText(TextResolver.resolve(""));
		findViewById(R.id.dynamic_publish_back_ll).setOnClickListener(this);
		sendText.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);

		// 话题页进入时带话题名；相册页进入时带要选的类型 1 图片 2 视频
		topicName = getIntent().getStringExtra(TextResolver.resolve(""));
		// A missing extra reads as 0, so no picker opens and the user picks with the buttons.
		int type = getIntent().getIntExtra(TextResolver.resolve(""), 0);
		if (type == 1)
			startActivityForResult(new Intent(this, PhotoSelectorActivity.class), REQUEST_PHOTO);
		else if (type == 2)
			startActivityForResult(new Intent(this, ChoiceVideoActivity.class), REQUEST_VIDEO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dynamic_publish_back_ll:
				finish();
				break;
			case R.id.dynamic_publish_photo_btn:
				if (photoPaths.size() >= MAX_PHOTOS) {
					showToast2(TextResolver.resolve(""));
				} else {
					startActivityForResult(new Intent(this, PhotoSelectorActivity.class), REQUEST_PHOTO);
				}
				break;
			case R.id.dynamic_publish_video_btn:
				startActivityForResult(new Intent(this, ChoiceVideoActivity.class), REQUEST_VIDEO);
				break;
			case R.id.dynamic_publish_send_tx:
				publish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or a result without data or without a path, leaves the current
		// selection unchanged.
		if (resultCode != RESULT_OK || data == null)
			return;
		String path = data.getStringExtra(TextResolver.resolve(""));
		if (TextUtils.isEmpty(path))
			return;
		if (requestCode == REQUEST_PHOTO) {
			// Choosing a photo drops any video, and choosing a video below drops every photo, so
			// at most one kind of media is kept.
			videoPath = null;
			photoPaths.add(path);
		} else if (requestCode == REQUEST_VIDEO) {
			photoPaths.clear();
			videoPath = path;
		}
		showMedia();
	}

	/** 显示已选的图片或视频 */
	private void showMedia() {
		picsLayout.removeAllViews();
		// Thumbnails are squares as tall as the layout. Before the first layout pass its height is
		// 0, so 150 pixels is used instead.
		int size = picsLayout.getHeight() > 0 ? picsLayout.getHeight() : 150;
		for (String path : photoPaths) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageURI(Uri.fromFile(new File(path)));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = 8;
			picsLayout.addView(image, params);
		}
		// The label is shown only when a video path is set, and its text is the raw path.
		videoText.setVisibility(videoPath == null ? View.GONE : View.VISIBLE);
		videoText.setText(videoPath);
	}

	private void publish() {
		String content = contentEdit.getText().toString().trim();
		// The text is trimmed first, so spaces alone with no media count as empty and are refused
		// with a toast.
		if (content.length() == 0 && photoPaths.isEmpty() && videoPath == null) {
			showToast2(TextResolver.resolve(""));
			return;
		}
		PublishStateBean state = new PublishStateBean();
		state.setContent(content);
		state.setPrivacy(0);
		ArrayList<String> tags = new ArrayList<String>();
		if (!TextUtils.isEmpty(topicName))
			tags.add(topicName);
		state.setTags(tags);
		// Type 2 is video with its path as the address, 1 is photos, and 0 is text only. The video
		// is tested first.
		if (videoPath != null) {
			state.setType(2);
			state.setAddress(videoPath);
		} else if (!photoPaths.isEmpty()) {
			state.setType(1);
			ArrayList<PublishImgFileBean> images = new ArrayList<PublishImgFileBean>();
			for (String path : photoPaths) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds set, decodeFile reads only the image header and fills
				// outWidth and outHeight without loading pixels; a file that cannot be decoded
				// leaves them at -1.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				PublishImgFileBean image = new PublishImgFileBean();
				image.setLocalPath(path);
				image.setWidth(options.outWidth);
				image.setHeight(options.outHeight);
				images.add(image);
			}
			state.setImages(images);
		} else {
			state.setType(0);
		}
		// The upload runs from the queue, so the screen can finish right away; the empty result
		// intent only signals that a post was queued.
		PublishQueue.enqueue(state);
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
