/*
 * Shows a list of pictures full screen in a dialog pager and lets the user close it, or send the
 * current page index back to the caller as a delete request. showPhotos stores the list and start
 * index, then setPagerData inflates one page view per picture and gives them to PhotoPagerAdapter.
 * instantiateItem loads a page either through ImageLoader, with a size computed from the screen
 * and maxImageSize, or through Fresco. In the Fresco path, BitmapLoadListener scales the decoded
 * bitmap and posts it to the adapter's handler, which puts it in the PhotoView on the handler's
 * thread. onPageSelected keeps currentPosition current for the delete message, and dismiss also
 * clears the ImageLoader cache.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import frame.image.ImageLoader;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description:图片展示
 */
public class PhotoDetailDialog extends Dialog implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private HackyViewPager viewPager;
	private LinearLayout cancelLayout;
	private Button deleteButton;

	private List<MultiPictureBean> photos;
	private PhotoPagerAdapter adapter;

	private List<View> pageViews = new ArrayList<View>();

	private int currentPosition;

	private boolean useCompressedLoad = true;

	private Handler callbackHandler;

	/**
	 * callbackHandler may be null; then the delete button is hidden and no delete message is ever
	 * sent.
	 */
	public PhotoDetailDialog(Context context, Handler callbackHandler,
			boolean useCompressedLoad) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_dynamic_photo_detail_dialog);
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setWindowAnimations(R.style.photo_detail_dialog_style);
		// Both fields must be set before initView, which reads callbackHandler to decide whether
		// the delete button is shown.
		this.callbackHandler = callbackHandler;
		this.useCompressedLoad = useCompressedLoad;
		initView();
	}

	public void showPhotos(int startPosition,
			List<MultiPictureBean> photos) {
		// A null list becomes an empty one, so the pager ends up with zero pages instead of
		// failing in setPagerData.
		if (null == photos)
			photos = new ArrayList<MultiPictureBean>();
		this.photos = photos;
		// currentPosition must be set first, because setPagerData selects it as soon as the
		// adapter is in place.
		this.currentPosition = startPosition;
		setPagerData();
	}

	private void initView() {
		viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
		cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
		deleteButton = (Button) findViewById(R.id.photo_detail_del);
		viewPager.setOnPageChangeListener(this);
		cancelLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		if (callbackHandler == null)
			deleteButton.setVisibility(View.GONE);
	}

	private void setPagerData() {
		// Each call rebuilds every page, so calling showPhotos again replaces the old pages, not
		// adds to them.
		pageViews.clear();
		LayoutInflater inflater = getLayoutInflater();
		// Pages are created one to one with photos, so a page's position is also the index of its
		// photo in instantiateItem.
		for (int i = 0; i < photos.size(); i++) {
			View view = inflater
					.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}
		// With a limit of 1, the pager keeps one page on each side of the current one, so only up
		// to three pictures are loaded at a time.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		// A new adapter is made on every call; it holds the same pageViews list, not a copy.
		adapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
	}

	class PhotoPagerAdapter extends PagerAdapter {

		private List<View> views;

		public PhotoPagerAdapter(List<View> views) {
			if (null == views)
				views = new ArrayList<View>();
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity works because instantiateItem returns the page view itself as the key
			// object.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			System.out.println(TextResolver.resolve("") + position);
			// The same inflated view is handed back each time a position is rebuilt; destroyItem
			// only detaches it from the container.
			View pageItem = views.get(position);
			final ImageView loadingImg = (ImageView) pageItem
					.findViewById(R.id.yh_user_photo_detail_item_loading);
			PhotoView imageView = (PhotoView) pageItem
					.findViewById(R.id.yh_user_photo_detail_item_img);
			SimpleDraweeView simpleDraweeView = (SimpleDraweeView) pageItem
					.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// A tap anywhere on the photo closes the dialog.
			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					PhotoDetailDialog.this.dismiss();
				}
			});
			if (useCompressedLoad) {
				// Divide before multiply, so the target is about two thirds of the screen:
				// 1080x1920 gives 360*2=720 by 640*2=1280.
				int targetWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int targetHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;
				BitmapFactory.Options options = BitmapUtils
						.decodeBounds(photos.get(position).getPath());
				// Only the bounds are decoded. If either side exceeds maxImageSize, the longer
				// side's target becomes maxImageSize: with maxImageSize 2048, a 4000x3000 image
				// gives 2048x1280, and 720x1280 is kept otherwise.
				if (options != null
						&& (options.outWidth > MyApplication.deviceInfo.maxImageSize || options.outHeight > MyApplication.deviceInfo.maxImageSize)) {
					if (options.outWidth > options.outHeight) {
						targetWidth = MyApplication.deviceInfo.maxImageSize;
					} else {
						targetHeight = MyApplication.deviceInfo.maxImageSize;
					}
				}
				new ImageLoader(photos.get(position).getPath(),
						TextResolver.resolve(""), loadingImg).display(imageView,
						targetWidth, targetHeight);
			} else {
				// Fresco path: the drawee is shown while loading and hidden again once the handler
				// gets the scaled bitmap for the PhotoView.
				simpleDraweeView.setVisibility(View.VISIBLE);
				// The thumbnail path feeds the low-resolution request and the failure fallback;
				// the full path feeds the main request.
				Uri originUri = Uri.parse(GeneralUtils
						.normalizeScheme(photos.get(position).getThumbPath()));
				Uri cacheUri = Uri.parse(GeneralUtils
						.normalizeScheme(photos.get(position).getPath()));
				// The full image is decoded at about half the screen size, then passed to
				// BitmapLoadListener for a second scaling.
				ImageRequest cacheRequest = ImageRequestBuilder
						.newBuilderWithSource(cacheUri)
						.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
								MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new BitmapLoadListener(imageView, simpleDraweeView,
								loadingImg)).build();
				// Reusing the drawee's old controller lets Fresco recycle it when a page is built
				// again.
				com.facebook.drawee.controller.AbstractDraweeController draweeController = com.facebook.drawee.backends.pipeline.Fresco
						.newDraweeControllerBuilder()
						.setControllerListener(new DraweeLoadListener(loadingImg, simpleDraweeView,
								originUri, imageView))
						.setLowResImageRequest(ImageRequest.fromUri(originUri))
						.setImageRequest(cacheRequest)
						.setOldController(simpleDraweeView.getController())
						.build();
				simpleDraweeView.setController(draweeController);
			}
			// Adding the page to the container is required before returning it as the key for
			// isViewFromObject.
			container.addView(pageItem);
			return pageItem;
		}

		/**
		 * Created with no looper argument, so messages are handled on the thread that built the
		 * adapter, where the page views may be touched.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 100:
					// The map is built in BitmapLoadListener.process, with values stored under
					// keys resolved through TextResolver.
					ConcurrentHashMap<String, Object> data = (ConcurrentHashMap<String, Object>) msg.obj;
					if (null != data) {
						PhotoView uploadImageView = (PhotoView) data
								.get(TextResolver.resolve(""));
						Bitmap photo = (Bitmap) data.get(TextResolver.resolve(""));
						// The drawee is only cleared and hidden once a bitmap has been placed in
						// the PhotoView, so a missing bitmap leaves the drawee showing.
						if (null != uploadImageView && null != photo) {
							uploadImageView.setImageBitmap(photo);
							SimpleDraweeView draweeView = (SimpleDraweeView) data
									.get(TextResolver.resolve(""));
							if (null != draweeView) {
								draweeView.setImageBitmap(null);
								draweeView.setVisibility(View.GONE);
							}
						}
						// The loading spinner is stopped whether or not a bitmap arrived; its
						// drawable must be an AnimationDrawable or the cast fails.
						ImageView loadingImg = (ImageView) data
								.get(TextResolver.resolve(""));
						if (null != loadingImg) {
							AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg
									.getDrawable();
							animationDrawable.stop();
							loadingImg.setVisibility(View.GONE);
						}
					}
					break;
				}
			};
		};

		/**
		 * Used as a Fresco postprocessor only to get the decoded bitmap, scale it, and hand it to
		 * the UI handler.
		 */
		class BitmapLoadListener extends com.facebook.imagepipeline.request.BasePostprocessor {

			private PhotoView imageView;
			private SimpleDraweeView simpleDraweeView;
			private ImageView loadingImg;

			public BitmapLoadListener(PhotoView imageView,
					SimpleDraweeView simpleDraweeView, ImageView loadingImg) {
				this.imageView = imageView;
				this.simpleDraweeView = simpleDraweeView;
				this.loadingImg = loadingImg;
			}

			@Override
			public String getName() {
				return TextResolver.resolve("");
			}

			/**
			 * The bitmap handed in is already limited to half the screen by the request's resize
			 * options.
			 */
			@Override
			public void process(Bitmap bitmap) {
				// Same sizing rule as the compressed path, but applied to the decoded bitmap's
				// real size.
				int targetWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int targetHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						targetWidth = MyApplication.deviceInfo.maxImageSize;
					} else {
						targetHeight = MyApplication.deviceInfo.maxImageSize;
					}
				}
				// The scaled copy is what gets sent; the bitmap Fresco passed in is not kept.
				Bitmap resizePhoto = BitmapUtils
						.scaleBitmap(bitmap, targetWidth, targetHeight);
				ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<String, Object>();
				data.put(TextResolver.resolve(""), imageView);
				data.put(TextResolver.resolve(""), resizePhoto);
				data.put(TextResolver.resolve(""), simpleDraweeView);
				data.put(TextResolver.resolve(""), loadingImg);
				// Code 100 is the only case the adapter's handler acts on.
				handler.obtainMessage(100, data).sendToTarget();
			}
		}

		/**
		 * Runs the loading animation for one drawee load and, on failure, retries using the
		 * thumbnail uri it was given.
		 */
		class DraweeLoadListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {

			private ImageView loadingImg;
			private SimpleDraweeView simpleDraweeView;
			private Uri uri;
			private PhotoView imageView;

			private AnimationDrawable animationDrawable;

			public DraweeLoadListener(ImageView loadingImg,
					SimpleDraweeView simpleDraweeView, Uri uri,
					PhotoView imageView) {
				this.loadingImg = loadingImg;
				this.simpleDraweeView = simpleDraweeView;
				this.uri = uri;
				this.imageView = imageView;
				// The loading view's drawable must be an AnimationDrawable; the animation only
				// starts if the view is visible.
				animationDrawable = (AnimationDrawable) loadingImg
						.getDrawable();
				if (loadingImg.getVisibility() == View.VISIBLE) {
					animationDrawable.start();
				}
			};

			/**
			 * The spinner is stopped as soon as Fresco shows a final image.
			 */
			@Override
			public void onFinalImageSet(String arg0, ImageInfo arg1, Animatable arg2) {
				animationDrawable.stop();
				loadingImg.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String arg0, Throwable arg1) {
				animationDrawable.stop();
				loadingImg.setVisibility(View.GONE);
				// Fall back to loading the image through the bitmap processor
				ImageRequest bitmapRequest = ImageRequestBuilder
						.newBuilderWithSource(uri)
						.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
								MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new BitmapLoadListener(imageView, simpleDraweeView,
								loadingImg)).build();
				// This controller has no listener, so a second failure does not start another
				// retry.
				com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco
						.newDraweeControllerBuilder()
						.setImageRequest(bitmapRequest)
						.setOldController(simpleDraweeView.getController())
						.build();
				simpleDraweeView.setController(controller);
			};
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Invalidates the pager on every scroll frame so it redraws while pages move.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (viewPager != null) {
			viewPager.invalidate();
		}
	}

	/**
	 * currentPosition always follows the visible page and is what the delete button reports.
	 */
	@Override
	public void onPageSelected(int arg0) {
		currentPosition = arg0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_detail_cancel:
			this.dismiss();
			break;
		// The page index is sent as both arg1 and arg2 of message 115, then the dialog closes
		// whether or not a handler was given.
		case R.id.photo_detail_del:
			if (callbackHandler != null)
				callbackHandler
						.obtainMessage(115, currentPosition,
								currentPosition).sendToTarget();
			this.dismiss();
		}
	}

	/**
	 * The ImageLoader cache is cleared after every close, including taps on a photo and the cancel
	 * and delete buttons.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		ImageLoader.clearCache();
	}
}
