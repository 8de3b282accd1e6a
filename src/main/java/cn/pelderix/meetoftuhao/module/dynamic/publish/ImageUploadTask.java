/*
 * Uploads one image of a post and reports the outcome to a Handler as message 201 carrying a
 * Boolean. run prefers the compressed file and falls back to the original, then sends the upload
 * with the bean's quality and size. onResponse stores the returned URLs on the shared bean and
 * deletes the compressed copy. A missing file, a null JSON body or a nonzero result posts false
 * instead of throwing.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.http2.ApiResponse;
import frame.prefs.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ImageUploadTask extends RequestTask {
	private PublishImgFileBean image;
	private Handler handler;

	public ImageUploadTask(Handler handler, PublishImgFileBean image) {
		this.handler = handler;
		this.image = image;
	}

	@Override
	public void run() {
		super.run();
		try {
			File file = null;
			// A compressed path that is empty or names a file that no longer exists falls back to
			// the local original.
			if (!TextUtils.isEmpty(image.getCompressedPath())) {
				file = new File(image.getCompressedPath());
			}
			File uploadFile = file == null || !file.exists() ? new File(image.getLocalPath())
					: file;
			int quality = image.getQuality();
			double width = image.getWidth();
			double height = image.getHeight();
			// The second argument is 0 here and 1 for the video upload in PublishTask; request
			// code 201 routes the reply in onResponse.
			RequestFactory.buildPublishImageRequest(uploadFile, 0,
					null, null, progressListener, quality, width, height)
					.send(this, 201, TextResolver.resolve(""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			notifyResult(false);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject jsonObject = response.getJson();
		Logger.log(TextResolver.resolve(""), jsonObject + "");
		if (jsonObject == null) {
			notifyResult(false);
			return;
		}
		int result = jsonObject.optInt(TextResolver.resolve(""));
		switch (requestCode) {
			case 201:
				// The URLs go into the same bean object held in the post's image list, which is
				// where PublishTask later reads them.
				if (result == 0) {
					JSONObject urlJson = jsonObject.optJSONObject(TextResolver.resolve(""));
					image.setUrl(urlJson.optString(TextResolver.resolve("")));
					image.setThumbUrl(urlJson.optString(TextResolver.resolve("")));
					image.setMiddleUrl(urlJson.optString(TextResolver.resolve("")));
					// The compressed copy is deleted only after a successful upload, so a failed
					// upload can be retried from it.
					if (!TextUtils.isEmpty(image.getCompressedPath())) {
						File compressFile = new File(image.getCompressedPath());
						if (compressFile.exists()) {
							compressFile.delete();
						}
					}
					notifyResult(true);
				} else {
					notifyResult(false);
				}
				break;
			default:
				notifyResult(false);
				break;
		}
	}

	@Override
	public void onError(int errorCode) {
		notifyResult(false);
	}

	/**
	 * PublishTask's handler counts message 201; the boolean is boxed as the message object.
	 */
	private void notifyResult(boolean sucess) {
		handler.obtainMessage(201, sucess).sendToTarget();
	}

	/**
	 * Upload progress is ignored.
	 */
	frame.http.ProgressListener progressListener = new frame.http.ProgressListener() {
		@Override
		public void onProgress(int progress) {
		}
	};
}
