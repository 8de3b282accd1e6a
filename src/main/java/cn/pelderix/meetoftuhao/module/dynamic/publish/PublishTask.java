/*
 * Drives the publishing of one post, and every path ends in the publish request with code 333.
 * Image posts compress on a background thread, then message 114 starts one ImageUploadTask per
 * image without a URL, and each 201 reply is counted until the images are done. Video posts first
 * upload the file with code 202 and store the returned URLs. When code 333 succeeds, a Dynamic is
 * built and put in MyApplication.pendingDynamic. Each outcome is recorded on the shared state bean
 * and broadcast as 1 for success or 2 for failure.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发动态异步请求
 */
public class PublishTask extends RequestTask {
	private Context context;
	private PublishStateBean state;
	/**
	 * Counts successful image uploads reported through the handler; publishing starts once it
	 * reaches the image list size.
	 */
	private int uploadedCount = 0;

	public PublishTask(PublishStateBean state) {
		this.state = state;
		// Application context, used for toasts and for the result broadcast.
		context = MyApplication.getAppContext();
	}

	@Override
	public void run() {
		Logger.log(TextResolver.resolve(""), state.toString());
		// Type 0 publishes as is, 1 compresses and uploads images first, 2 uploads the video
		// first, and any other type fails at once.
		switch (state.getType()) {
			case 0:
				publishDynamic();
				break;
			case 1:
				compressImagesAsync();
				break;
			case 2:
				uploadVideo();
				break;
			default:
				onFailure();
				break;
		}
		Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
	}

	private void publishDynamic() {
		// All three post types finish here; images are passed with the URLs set by their uploads.
		RequestFactory.buildPublishRequest(state.getContent(),
				state.getType(), state.getText(), state.getPrivacy(), state.getTags(),
				state.getLatitude(), state.getLongitude(), null, state.getImages())
				.send(this, 333, TextResolver.resolve(""));
	}

	//上传视频
	private void uploadVideo() {
		// A non-empty text means the video was already uploaded, so the upload step is skipped.
		if (!TextUtils.isEmpty(state.getText())) {
			publishDynamic();
		} else {
			try {
				// The video file path is taken from address; the reply comes back with code 202.
				RequestFactory.buildPublishImageRequest(
						new File(state.getAddress()), 1, state.getDistance(), state.getCity(),
						progressListener, 0, 0.0, 0.0)
						.send(this, 202, TextResolver.resolve(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				onFailure();
			}
		}
	}

	//处理图片上传
	private void uploadImages() {
		// Each upload runs as its own ImageUploadTask sharing this task's handler, and images that
		// already have a URL are skipped.
		for (PublishImgFileBean bean : state.getImages()) {
			if (TextUtils.isEmpty(bean.getUrl())) {
				ImageUploadTask imageUploadTask = new ImageUploadTask(handler, bean);
				imageUploadTask.run();
			}
		}
	}

	private void compressImagesAsync() {
		// Decoding and JPEG encoding run off the calling thread; the thread only changes the beans
		// and hands control back through message 114.
		Thread compressThread = new Thread(new Runnable() {

			@Override
			public void run() {
				for (PublishImgFileBean bean : state.getImages()) {
					if (TextUtils.isEmpty(bean.getUrl())) {
						// An existing compressed file is reused, so a retry does not compress
						// again; a null result leaves the original file to be uploaded.
						if (TextUtils.isEmpty(bean.getCompressedPath()) ||
								!new File(bean.getCompressedPath()).exists()) {
							String path = compressImage(bean);
							if (path != null) {
								bean.setCompressedPath(path);
							}
						}
					}
				}
				handler.obtainMessage(114).sendToTarget();
			}
		});
		compressThread.start();
	}

	private String compressImage(PublishImgFileBean bean) {
		String path = null;
		File localFile = null;
		Bitmap bitmap = null;
		int quality = 0;

		Logger.log(TextResolver.resolve(""), bean.getLocalPath() + "");
		localFile = new File(bean.getLocalPath());
		// Size in KB rounded up: 1 to 1024 bytes give 1 and 1025 bytes give 2; an empty or missing
		// file gives (0-1)/1024+1 = 1.
		int fileSize = (int) ((localFile.length() - 1) / 1024 + 1);
		Logger.log(TextResolver.resolve(""), fileSize + TextResolver.resolve(""));
		// Files under 100 KB are uploaded unchanged, and the null return means there is no
		// compressed copy.
		if (fileSize < 100) {
			return path;
		}
		// Quality steps down with size: 150 KB gets 80, 300 KB gets 50, and 400 KB or more gets
		// 30.
		quality = 80;
		if (fileSize < 200) {
			quality = 80;
		} else if (fileSize < 400) {
			quality = 50;
		} else {
			quality = 30;
		}
		try {//处理图片压缩
			int newSize = 0;
			// Each output goes to a new file in the app cache directory, with the current time in
			// its name.
			File file = new File(MyApplication.cacheDir, TextResolver.resolve("") +
					String.valueOf(System.currentTimeMillis()) + TextResolver.resolve(""));
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// The first pass decodes the original through BitmapUtils and re-encodes it at the
			// chosen quality.
			bitmap = BitmapUtils.decodeBitmap(localFile, 0);
			if (bitmap != null) {
				Logger.log(TextResolver.resolve(""), quality + "");
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, new FileOutputStream(file));
				newSize = (int) ((file.length() - 1) / 1024 + 1);
				Logger.log(TextResolver.resolve(""), newSize + TextResolver.resolve(""));
			}
			// If the first pass wrote nothing or made the file bigger (for example 150 KB in and
			// 180 KB out), the code falls back to a decode with 720 and 1280 as the target size
			// and encodes at quality 80.
			if (newSize == 0 || newSize > fileSize) {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				bitmap = BitmapUtils.decodeBitmap(bean.getLocalPath(), 720, 1280);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(file));
				newSize = (int) ((file.length() - 1) / 1024 + 1);
				Logger.log(TextResolver.resolve(""), newSize + TextResolver.resolve(""));
				Logger.log(TextResolver.resolve(""), bean.getWidth() + "");
				Logger.log(TextResolver.resolve(""), bean.getHeight() + "");
				Logger.log(TextResolver.resolve(""), bitmap.getWidth() + "");
				Logger.log(TextResolver.resolve(""), bitmap.getHeight() + "");

				// The fallback is kept only if it is no larger than the original, and then the
				// bitmap's pixel size replaces the bean's; otherwise null sends the original.
				// Quality is left unchanged on this branch.
				if (newSize != 0 && newSize <= fileSize) {
					bean.setWidth(bitmap.getWidth());
					bean.setHeight(bitmap.getHeight());
				} else {
					Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
					return null;
				}
			} else {
				// Only a kept first pass records its quality for the upload request.
				bean.setQuality(quality);
			}
			path = file.getPath();
		} catch (Exception e) {
			// Any exception before path is assigned returns null, so the original is uploaded.
			Logger.log("", TextResolver.resolve(""));
		} finally {
			// The current bitmap is recycled on each exit from the try block, including the early
			// null return.
			recycleBitmap(bitmap);
		}
		return path;
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject jsonObject = response.getJson();
		Logger.log(TextResolver.resolve(""), jsonObject + "");
		if (jsonObject == null) {
			onFailure();
			return;
		}
		int result = jsonObject.optInt(TextResolver.resolve(""));
		switch (requestCode) {
			case 333:
				// Tags in the post set an app flag whatever the result code is.
				if (state.getTags() != null && !state.getTags().isEmpty()) {
					PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
				}
				// Result 0 succeeds silently and 3 succeeds after showing the server's message.
				// Results 1 and 2 fail after a toast, and any other value fails without one.
				switch (result) {
					case 0:
						break;
					case 1:
						Toast.makeText(context, jsonObject.optString(TextResolver.resolve("")), Toast.LENGTH_SHORT).show();
						onFailure();
						return;
					case 2:
						Toast.makeText(context, TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
						onFailure();
						return;
					case 3:
						Toast.makeText(context, jsonObject.optString(TextResolver.resolve("")), Toast.LENGTH_SHORT).show();
						break;
					default:
						onFailure();
						return;
				}
				// The confirmation toast depends on visibility (2, 1 or other) and appears only
				// when the user config exists and is enabled.
				if (MyApplication.userConfig != null && MyApplication.userConfig.isEnabled()) {
					if (state.getVisibility() == 2) {
						Toast.makeText(context, TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
					} else if (state.getVisibility() == 1) {
						Toast.makeText(context, TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
					}
				}
				//新加一个动态
				Dynamic dynamic = new Dynamic();
				dynamic.setContent(state.getContent());
				dynamic.setCreateTime(jsonObject.optLong(TextResolver.resolve("")));
				if (state.getThumb() != null) {
					dynamic.setCover(state.getCover());
					dynamic.setThumbnail(state.getThumb());
				}
				if (state.getVideoUrl() != null) {
					dynamic.setVideoUrl(state.getVideoUrl());
				}
				if (state.getImages() != null && !state.getImages().isEmpty()) {
					// Picture ids are matched to images by position; if the array is absent or
					// shorter, the later pictures get no setId call.
					JSONArray ids = jsonObject.optJSONArray(TextResolver.resolve(""));
					ArrayList<MultiPictureBean> mPictures = new ArrayList<MultiPictureBean>();
					for (int i = 0; i < state.getImages().size(); i++) {
						MultiPictureBean mPicture = new MultiPictureBean();
						PublishImgFileBean f = state.getImages().get(i);
						if (ids != null && ids.length() > i) {
							mPicture.setId(ids.optLong(i));
						}
						mPicture.setThumbUrl(f.getThumbUrl());
						mPicture.setMiddleUrl(f.getMiddleUrl());
						mPicture.setWidth(f.getWidth());
						mPicture.setHeight(f.getHeight());
						mPicture.setIndex(i);
						mPictures.add(mPicture);
					}
					dynamic.setPictures(mPictures);
				}
				// The -1 default cannot reach setType, because run fails unknown types before any
				// request is sent.
				int type = -1;
				switch (state.getType()) {
					case 1:
						type = 1;
						break;
					case 0:
						type = 2;
						break;
					case 2:
						type = 0;
						break;
				}
				dynamic.setType(type);
				dynamic.setUserId(jsonObject.optLong(TextResolver.resolve("")));
				dynamic.setUser(MyApplication.currentUser);
				dynamic.getUser().setTags(MyApplication.getCurrentUserTags());
				dynamic.getUser().setMotto(MyApplication.getCurrentUserMotto());
				dynamic.setRemark(TextResolver.resolve(""));
				dynamic.setCommentCount(0);
				dynamic.setComments(new ArrayList<DynamicComment>());
				ArrayList<Topics> tops = new ArrayList<Topics>();
				JSONArray topicNames = jsonObject.optJSONArray(TextResolver.resolve(""));
				JSONArray topicIds = jsonObject.optJSONArray(TextResolver.resolve(""));
				if (topicNames != null && topicIds != null) {
					int idsLength = topicIds.length();
					int namesLength = topicNames.length();
					// Topics pair names and ids by index up to the shorter array, so 3 names and 2
					// ids give 2 topics.
					int topLength = idsLength > namesLength ? namesLength : idsLength;
					for (int i = 0; i < topLength; i++) {
						Topics topic = new Topics();
						topic.setName(topicNames.optString(i));
						topic.setId(topicIds.optLong(i));
						tops.add(topic);
					}
				}
				dynamic.setTopics(tops);
				dynamic.setTopFlag(false);
				dynamic.setLikeCount(0);
				dynamic.setLikeUsers(new ArrayList<User>());
				// The built dynamic is left in MyApplication.pendingDynamic for other code, and
				// only then is success broadcast.
				MyApplication.pendingDynamic = dynamic;
				onSuccess();
				break;
			case 202:
				if (result == 0) {
					// After the video upload, the returned text, cover, thumb and URL are stored
					// on the state, and the same task then publishes with code 333.
					JSONObject bean = jsonObject.optJSONObject(TextResolver.resolve(""));
					state.setText(bean.optString(TextResolver.resolve("")));
					state.setCover(bean.optString(TextResolver.resolve("")));
					state.setThumb(bean.optString(TextResolver.resolve("")));
					state.setVideoUrl(bean.optString(TextResolver.resolve("")));
					publishDynamic();
				} else {
					onFailure();
				}
				break;
			default:
				onFailure();
				break;
		}
	}

	@Override
	public void onError(int errorCode) {
		onFailure();
	}

	private void onFailure() {
		// Failure leaves the post in PublishQueue.queue, marked with state 2.
		state.setState(2);
		broadcastResult(2);
	}

	private void onSuccess() {
		state.setState(1);
		// List.remove uses equals, which PublishStateBean does not override, so this removes this
		// exact object.
		PublishQueue.queue.remove(state);
		broadcastResult(1);
	}

	/**
	 * Both outcomes go out under one broadcast action, with the status as an int extra.
	 */
	private void broadcastResult(int status) {
		Intent intent = new Intent();
		intent.setAction(TextResolver.resolve(""));
		intent.putExtra(TextResolver.resolve(""), status);
		context.sendBroadcast(intent);
	}

	/**
	 * Bound to the Looper of the thread that constructs the task, so the task must be built on a
	 * thread with a Looper, such as the main thread. Compression completion and upload replies are
	 * then handled on that thread, which keeps uploadedCount single-threaded.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 201:
					Boolean result = (Boolean) msg.obj;
					// One failed image fails the whole post, but uploads that have already started
					// keep running.
					if (result == null || !result) {
						onFailure();
					} else {
						uploadedCount++;
						// With three images, for example, the third true message triggers
						// publishing.
						if (uploadedCount >= state.getImages().size()) {
							publishDynamic();
						}
					}
					break;
				case 114:
					Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
					uploadImages();
					break;
			}
		}
	};

	/**
	 * Video upload progress is ignored.
	 */
	frame.http.ProgressListener progressListener = new frame.http.ProgressListener() {

		@Override
		public void onProgress(int progress) {

		}
	};
}
