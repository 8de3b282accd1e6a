/*
 * Two-level object cache. get looks in the shared in-memory map first and falls back to the disk
 * cache, copying any disk hit into memory so the next lookup skips the disk. put only queues a
 * PutTask on a single-thread executor, so puts leave the caller's thread and run one at a time in
 * order. remove clears both levels.
 */
package frame.prefs;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.base.FrameApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheStore<T> {

	public static Map<String, Object> memoryCache = new ConcurrentHashMap<String, Object>();

	public static DiskCache diskCache = DiskCache.getInstance(cacheDir());

	private static ExecutorService executor = Executors
			.newSingleThreadExecutor();

	public static void put(String key, Object obj) {
		executor.execute(new PutTask(key, obj));
	}

	public T get(String key) {
		T t = null;
		if (TextUtils.isEmpty(key)) {
			return t;
		}

		t = (T) memoryCache.get(key);

		if (t == null) {
			t = (T) diskCache.get(key);
			if (t != null) {
				memoryCache.put(key, t);
			}
		}

		return t;
	}
	
	/**
	 * Uses the external data path whenever external files storage is available; otherwise it uses
	 * a subdirectory of internal cache storage, which is created on first use.
	 */
	private static File cacheDir() {

		File cahceDir;
		if (FrameApplication.getInstance().getExternalFilesDir(null) != null) {
			cahceDir = new File(FrameApplication.externalDataPath);
		} else {
			cahceDir = new File(FrameApplication.getInstance().getCacheDir(),
					TextResolver.resolve(""));
			if (!cahceDir.exists()) {
				cahceDir.mkdirs();
			}
		}
		return cahceDir;
	}
	
	public static void remove(String key) {
		if (memoryCache.containsKey(key)) {
			memoryCache.remove(key);
		}
		diskCache.remove(key);
	}
}
