/*
 * Loads bitmaps into ImageViews through a shared soft-reference cache keyed by URL. display shows
 * a cached bitmap at once, or decodes it on a shared thread pool and posts it to the handler,
 * which sets it on the view. An optional loading ImageView plays its AnimationDrawable until a
 * result arrives and is then hidden. buildController is a separate Fresco helper, and clearCache
 * recycles every cached bitmap that is still held.
 */
package frame.image;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.TextResolver;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private String url;//下载路径
	private String cacheKey;
	private Object tag;
	/**
	 * Shared by all loaders and keyed by the raw URL; soft references let the garbage collector
	 * drop bitmaps under memory pressure, so a cache hit can still yield null.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	public static ConcurrentHashMap<String, Vector<Handler>> handlerCache = new ConcurrentHashMap<String, Vector<Handler>>();

	private int loadState;
	/**
	 * The loading indicator view, not the target; its drawable must be an AnimationDrawable, or
	 * startAnimation throws ClassCastException.
	 */
	private ImageView imageView;
	private AnimationDrawable animation;

	private void startAnimation() {
		if (imageView != null) {
			animation = (AnimationDrawable) imageView.getDrawable();
			// The animation starts only if the indicator is visible when the loader is
			// constructed.
			if (imageView.getVisibility() == View.VISIBLE) {
				animation.start();
			}
		}
	}

	public ImageLoader(String url, Object tag, ImageView imageView) {
		this.tag = tag;
		this.url = url;
		cacheKey = BitmapUtils.toCacheKey(url);
		loadState = 0;
		this.imageView = imageView;
		startAnimation();
	}

	public ImageLoader(String url, Object tag) {
		// The cast selects the ImageView constructor, and null means there is no loading
		// indicator.
		this(url, tag, (ImageView) null);
	}

	public ImageLoader(String url, Object tag, int size) {
		this(url, tag, (ImageView) null);
	}

	public void display(ImageView imageView, int size) {
		display(imageView, size, size);
	}

	/**
	 * 先显示默认图，再异步加载
	 */
	public void load(ImageView imageView, int defaultResId, int size) {
		load(imageView, defaultResId, size, size);
	}

	public void load(ImageView imageView, int defaultResId, int width, int height) {
		// A resource id of 0 or less skips the placeholder and keeps the view's current image.
		if (defaultResId > 0) {
			imageView.setImageResource(defaultResId);
		}
		display(imageView, width, height);
	}

	/**
	 * 按显示尺寸缩放的Fresco控制器
	 */
	public static com.facebook.drawee.interfaces.DraweeController buildController(SimpleDraweeView view, Uri uri, int width, int height) {
		// ResizeOptions ask Fresco to decode near the given size, and passing the old controller
		// lets the view reuse it.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(width, height)).build();
		return Fresco.newDraweeControllerBuilder().setImageRequest(request)
				.setOldController(view.getController()).build();
	}

	public void display(final ImageView imageView, final int width, final int height) {
		SoftReference<Bitmap> cachedRef = bitmapCache.get(url);
		Bitmap cached = cachedRef != null ? cachedRef.get() : null;
		// A cache hit is shown synchronously on the calling thread; otherwise the view keeps its
		// current image until the decode finishes.
		if (cached != null) {
			imageView.setImageBitmap(cached);
		} else {
			executor.execute(
					new Thread(new Runnable() {
						@Override
						public void run() {
							Bitmap b = BitmapUtils.decodeBitmap(url, width, height);
							// A failed decode posts nothing, so the loading indicator keeps
							// running and the view is left as it was.
							if (b != null) {
								SoftReference<Bitmap> bitRef = new SoftReference<Bitmap>(b);
								bitmapCache.put(url, bitRef);
								// The target view and the bitmap travel together in the message,
								// so the handler sets the bitmap on the view this call was given.
								Map<String, Object> map = new HashMap<String, Object>();
								map.put(TextResolver.resolve(""), imageView);
								map.put(TextResolver.resolve(""), b);
								handler.obtainMessage(111, map).sendToTarget();
							}
						}
					}
					));
		}
	}

	/**
	 * One cached pool is shared by every loader; it grows threads as needed and reuses idle ones.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the constructing thread's Looper, so a loader must be built on a thread that has
	 * one, normally the main thread, where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result stops and hides the loading indicator, even if other loads are still
			// pending.
			if (imageView != null) {
				animation.stop();
				imageView.setVisibility(View.GONE);
			}
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			if (map != null) {
				ImageView imageView = (ImageView) map.get(TextResolver.resolve(""));
				Bitmap b = (Bitmap) map.get(TextResolver.resolve(""));
				imageView.setImageBitmap(b);
			}
		}
	};

	public static void clearCache() {
		// Bitmaps are recycled before the map is cleared, so no view still showing one may draw it
		// afterwards.
		for (String key : ((AbstractMap<String, SoftReference<Bitmap>>) bitmapCache).keySet()) {
			Bitmap b = bitmapCache.get(key).get();
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		bitmapCache.clear();
	}
}
