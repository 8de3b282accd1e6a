/*
 * Shows one image full-screen. A Fresco request decodes it at half screen size, and a
 * postprocessor scales the decoded bitmap to two thirds of the screen and posts it to a
 * main-thread Handler. The Handler moves the bitmap into the zoomable PhotoView and hides the
 * drawee view. The loading animation started in loadImages is stopped by that message or by the
 * controller listener. A tap on the photo closes the activity, and when both Intent Uris exist the
 * second is the low-res preview and the retry source after failure.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.BitmapUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageDetailActivity extends BaseActivity {

	private SimpleDraweeView imageView;

	private Uri imageUri, fallbackUri;
	private String imageUrl;

	private PhotoView photoView;

	private ImageView loadingView;

	private AnimationDrawable loadingAnimation;

	/**
	 * Handler() binds to the looper of the thread constructing the activity, the main thread, so
	 * the bitmap produced by the postprocessor off that thread is applied to views here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only ThumbnailSubscriber.process sends code 100.
			case 100:
				Bitmap bitmap = (Bitmap) msg.obj;
				// A null bitmap leaves the drawee view showing its image, but the loader below is
				// still stopped.
				if (bitmap != null) {
					photoView.setImageBitmap(bitmap);
					imageView.setImageBitmap(null);
					imageView.setVisibility(View.GONE);
				}

				loadingAnimation.stop();
				loadingView.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail);
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		getWindow().setLayout(-1, -1);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
		imageUri = getIntent().getParcelableExtra(TextResolver.resolve(""));
		fallbackUri = getIntent().getParcelableExtra(TextResolver.resolve(""));
		imageUrl = getIntent().getStringExtra(TextResolver.resolve(""));

		// initViews must run before loadImages, which reads loadingView's drawable and sets
		// imageView's controller.
		initViews();// 初始化界面，设置监听器等
		loadImages();
	}

	/**
	 * 初始化界面，设置监听器等
	 */
	private void initViews() {
		loadingView = (ImageView) findViewById(R.id.image_detail_loading);

		photoView = (PhotoView) findViewById(R.id.image_detail_img);
		imageView = (SimpleDraweeView) findViewById(R.id.image_detail_sdvimg);
		imageView.setVisibility(View.VISIBLE);
		// 监听点击关闭
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}

	private void loadImages() {
		//开启loading动画
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		loadingAnimation.start();
		// Both Uris load the full image with a preview, either one alone loads only that Uri, and
		// neither shows a toast and closes.
		if (imageUri != null && fallbackUri != null) {
			loadWithThumbnail();

		} else if (imageUri != null) {

			loadSingleImage(imageUri);

		} else if (fallbackUri != null) {

			loadSingleImage(fallbackUri);
		} else {
			showToast2(TextResolver.resolve(""));
			finish();
		}

	}

	/**
	 * 加载thumb与photo两张图
	 */
	private void loadWithThumbnail() {
		// Decoding is capped at half the screen, e.g. 540x960 on a 1080x1920 screen; process then
		// asks for (1080/3)*2 by (1920/3)*2 = 720x1280.
		ImageRequest ImageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2)).setPostprocessor(new ThumbnailSubscriber()).build();

		// The low-res request shows fallbackUri while imageUri loads; passing the old controller
		// lets Fresco reuse it instead of building from scratch.
		com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(new LoadingControllerListener()).setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(fallbackUri)).setImageRequest(ImageRequest).setOldController(imageView.getController()).build();
		imageView.setController(controller);
	}

	/**
	 * 单纯加载图片本身
	 */
	private void loadSingleImage(Uri uri) {

		ImageRequest ImageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2)).setPostprocessor(new ThumbnailSubscriber()).build();
		com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequest).setOldController(imageView.getController()).build();
		imageView.setController(controller);
	}

	/**
	 * fresco库回调，将图片显示给PhotoView
	 *
	 */
	class ThumbnailSubscriber extends com.facebook.imagepipeline.request.BasePostprocessor {

		@Override
		public String getName() {
			return TextResolver.resolve("");
		}

		@Override
		public void process(Bitmap bitmap) {
			// 进行图片压缩
			Bitmap newBitmap = BitmapUtils.scaleBitmap(bitmap, (MyApplication.deviceInfo.screenWidth / 3) * 2, (MyApplication.deviceInfo.screenHeight / 3) * 2);
			// The scaled bitmap travels to the handler as message 100 because views can't be
			// touched from this callback's thread.
			handler.obtainMessage(100, newBitmap).sendToTarget();

		}

	}

	class LoadingControllerListener extends
			com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {

		@Override
		public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
			// This may run alongside the handler's own stop; stopping and hiding twice has no
			// further effect.
			loadingAnimation.stop();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			// Only the thumbnail path installs this listener, so the retry below through
			// loadSingleImage has no listener and a second failure goes unreported.
			loadingAnimation.stop();
			loadingView.setVisibility(View.GONE);
			//失败时单独加载fallbackUri
			loadSingleImage(fallbackUri);
		}
	}

}
