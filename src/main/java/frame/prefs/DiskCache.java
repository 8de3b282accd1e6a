/*
 * File-backed cache that stores byte arrays or serialized objects under one directory, one file
 * per key, bounded by total bytes and file count. getInstance shares one DiskCache per directory
 * and process. Each DiskCache owns an LruFileStore that tracks count, size and a last-access time
 * per file, and deletes the least recently used file when a write would pass a limit. Writes go
 * through writeBytes, which admits the file into the store; reads go through readBytes, which
 * refreshes the access time. CacheCodec can prefix data with a creation time and lifetime so that
 * reads drop expired entries.
 */
package frame.prefs;

import cn.pelderix.meetoftuhao.TextResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

	public class LruFileStore {

		protected File directory;

		private final long maxSize;
		private final int maxCount;
		private final AtomicLong totalSize;
		private final AtomicInteger fileCount;

		/**
		 * Holds the last-access time of each cached file, and eviction picks the smallest value.
		 * The map is synchronized because the scan thread, admit and touchFile all write to it.
		 */
		private final Map<File, Long> fileTimes = Collections
				.synchronizedMap(new HashMap<File, Long>());

		private LruFileStore(File directory, long maxSize, int maxFileQuantity) {
			this.directory = directory;
			this.maxSize = maxSize;
			this.maxCount = maxFileQuantity;
			totalSize = new AtomicLong();
			fileCount = new AtomicInteger();
			scanExisting();
		}

		/**
		 * Runs on its own thread, so the constructor returns before the totals are known; count
		 * and size are set only once the whole listing has been summed.
		 */
		private void scanExisting() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					File[] files = LruFileStore.this.directory.listFiles();
					if (files != null) {
						int count = 0;
						int size = 0;
						for (File f : files) {
							size += sizeOf(f);
							count++;

							fileTimes.put(f, f.lastModified());
						}
						totalSize.set(size);
						fileCount.set(count);

					}
				}
			}).start();

		}

		/**
		 * Enforces the count limit first, evicting until one more file fits, then the byte limit,
		 * evicting until the new file fits or nothing is left to evict. For example, with
		 * 50,000,000 bytes allowed, 49,990,000 used and a 20,000-byte file, the oldest files go
		 * until at most 49,980,000 bytes remain.
		 */
		private void admit(File file) {

			int count = fileCount.get();
			while (count + 1 > maxCount) {
				long removeSize = evictOldest();
				totalSize.addAndGet(-removeSize);
				count = fileCount.addAndGet(-1);
			}
			fileCount.addAndGet(1);

			long size = sizeOf(file);

			long total = totalSize.get();
			while (total + size > maxSize && !fileTimes.isEmpty()) {
				long removeSize = evictOldest();
				total = totalSize.addAndGet(-removeSize);
			}
			total = totalSize.addAndGet(size);

			Long now = System.currentTimeMillis();
			file.setLastModified(now);
			fileTimes.put(file, now);
		}

		/**
		 * Called on every read, so reading a key counts as use and protects its file from
		 * eviction.
		 */
		private File touchFile(String key) {
			File f = fileFor(key);
			Long now = System.currentTimeMillis();
			f.setLastModified(now);
			fileTimes.put(f, now);
			return f;
		}

		/**
		 * The file name is the decimal hashCode of the key, so two keys with equal hash codes
		 * share one file and the later write replaces the earlier one.
		 */
		private File fileFor(String key) {
			return new File(DiskCache.LruFileStore.this.directory, ""
					+ key.hashCode());
		}

		private boolean deleteEntry(String key) {
			return touchFile(key).delete();
		}

		private long evictOldest() {
			if (fileTimes.isEmpty()) {
				return 0L;
			}

			File oldestFile = null;
			Long oldestTime = null;
			Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();

			// Iterating the entry set of a synchronized map requires holding the map's lock, or
			// concurrent puts could break the iteration.
			synchronized (fileTimes) {
				for (Map.Entry<File, Long> entry : entries) {
					if (oldestFile == null) {
						oldestFile = entry.getKey();
						oldestTime = entry.getValue();
					} else {
						Long time = entry.getValue();
						if (time < oldestTime) {
							oldestFile = entry.getKey();
							oldestTime = time;
						}
					}
				}

			}

			// The size is read before deleting because a deleted file reports length 0. The map
			// entry is dropped only if the file is really gone.
			long fileSize = sizeOf(oldestFile);
			if (oldestFile.delete() || !oldestFile.exists()) {
				fileTimes.remove(oldestFile);
			}
			return fileSize;
		}

		private long sizeOf(File value) {
			return value.length();
		}
	}

	/**
	 * Keyed by absolute path plus processKey, which ends with the process id, so each process gets
	 * its own instance per directory.
	 */
	private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();

	private LruFileStore store;

	public static DiskCache getInstance(File path) {
		// The defaults are 50,000,000 bytes and, in effect, no limit on file count.
		return getInstance(path, 50L * 1000 * 1000, Integer.MAX_VALUE);
	}

	public static DiskCache getInstance(File path, long maxSize, int maxCount) {

		DiskCache instance = instances.get(path.getAbsoluteFile()
				+ processKey());

		if (instance == null) {
			instance = new DiskCache(path, maxSize, maxCount);
			instances.put(path.getAbsolutePath() + processKey(), instance);
		}
		return instance;
	}

	private static String processKey() {
		return TextResolver.resolve("") + android.os.Process.myPid();
	}

	private DiskCache(File dir, long maxSize, int maxFileQuantity) {
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				throw new RuntimeException(TextResolver.resolve("")
						+ dir.getAbsolutePath());
			}
		}
		store = new LruFileStore(dir, maxSize, maxFileQuantity);
	}

	public void writeBytes(String key, byte[] data) {
		File file = store.fileFor(key);
		// The old size must be read here, before the FileOutputStream below truncates the file.
		if (store.fileTimes.remove(file) != null && file.exists()) {// 覆盖已有的文件：先去掉它的计数和大小
			store.fileCount.addAndGet(-1);
			store.totalSize.addAndGet(-store.sizeOf(file));
		}
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
			fos.write(data);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// admit runs in finally, so the file is counted at whatever length it has, even when
			// the write failed.
			store.admit(file);
		}

	}

	public void writeBytesWithExpiry(String key, byte[] data, int second) {
		data = CacheCodec.withHeader(second, data);
		writeBytes(key, data);
	}

	/**
	 * Returns null for a missing file, an expired entry or any read error; otherwise it returns
	 * the payload with any expiry header removed.
	 */
	public byte[] readBytes(String key) {
		byte[] ret = null;
		RandomAccessFile fis = null;
		boolean expired = false;
		try {

			File file = store.touchFile(key);
			if (!file.exists()) {
				return ret;
			}
			fis = new RandomAccessFile(file, TextResolver.resolve(""));
			byte[] data = new byte[(int) fis.length()];
			fis.read(data);

			expired = CacheCodec.isExpired(data);
			if (!expired) {
				ret = CacheCodec.unwrap(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 过期的缓存在文件关闭后删除
		if (expired) {
			remove(key);
		}

		return ret;

	}

	public void put(String key, Object data) {
		// -1 marks no expiry, and putWithExpiry then writes the bytes without a header.
		putWithExpiry(key, data, -1);
	}

	/**
	 * Uses Java serialization, so data must be Serializable. A failure is printed and nothing is
	 * written.
	 */
	public void putWithExpiry(String key, Object data, int second) {
		ObjectOutputStream oos = null;
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			byte[] dataBytes = baos.toByteArray();
			if (second != -1) {
				writeBytesWithExpiry(key, dataBytes, second);
			} else {
				writeBytes(key, dataBytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (IOException e) {
			}
		}
	}

	public Object get(String key) {

		Object ret = null;

		byte[] data = readBytes(key);
		if (data != null) {
			ObjectInputStream ois = null;
			ByteArrayInputStream bais = null;
			try {
				bais = new ByteArrayInputStream(data);
				ois = new ObjectInputStream(bais);
				ret = ois.readObject();
			} catch (EOFException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bais != null) {
					try {
						bais.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return ret;
	}

	public boolean remove(String key) {
		return store.deleteEntry(key);
	}

	/**
	 * Header layout: a 13-character millisecond timestamp at indices 0 to 12, a separator at index
	 * 13 that hasHeader requires to be '-', the lifetime in seconds, then a space before the
	 * payload. For example, a lifetime of 3600 occupies indices 14 to 17, the space is at 18 and
	 * the payload starts at 19.
	 */
	private static class CacheCodec {

		private static boolean isExpired(byte[] data) {

			boolean r = false;
			String[] header = parseHeader(data);
			if (header != null && header.length == 2) {
				String timestamp = header[0];

				while (timestamp.startsWith(TextResolver.resolve(""))) {
					timestamp = timestamp.substring(1, timestamp.length());
				}

				long ts = Long.valueOf(timestamp);
				long second = Long.valueOf(header[1]);

				// The entry is expired once the current time passes creation time plus lifetime in
				// milliseconds; a 3600-second entry expires after ts + 3,600,000.
				if (System.currentTimeMillis() > (ts + second * 1000)) {
					r = true;
				}
			}
			return r;
		}

		private static byte[] withHeader(int second, byte[] data) {

			String header = buildHeader(second);
			byte[] headerBytes = header.getBytes();
			byte[] headerData = new byte[headerBytes.length + data.length];

			System.arraycopy(headerBytes, 0, headerData, 0, headerBytes.length);
			System.arraycopy(data, 0, headerData, headerBytes.length,
					data.length);

			return headerData;
		}

		private static byte[] unwrap(byte[] data) {
			// Data without a header is returned unchanged, so entries written by plain writeBytes
			// read back as they were stored.
			if (!hasHeader(data)) {
				return data;
			}
			byte[] headerData = copyRange(data, indexOf(data, ' ') + 1, data.length);
			return headerData;
		}

		private static boolean hasHeader(byte[] b) {
			int headerTimestampEndIndex = 13;
			int HEADER_TTL_END_INDEX = 14;

			boolean r = false;
			// Requiring more than 15 bytes and a first space after index 14 guarantees at least
			// one lifetime character.
			if (b != null && b.length > 15) {
				r = b[headerTimestampEndIndex] == '-'
						&& indexOf(b, ' ') > HEADER_TTL_END_INDEX;
			}
			return r;
		}

		private static String[] parseHeader(byte[] b) {
			String[] r = null;
			if (hasHeader(b)) {
				int HEADER_TTL_END_INDEX = 14;

				byte[] timestampBytes = copyRange(b, 0, 13);
				byte[] ttlBytes = copyRange(b, HEADER_TTL_END_INDEX,
						indexOf(b, ' '));

				String timestamp = new String(timestampBytes);
				String ttl = new String(ttlBytes);

				r = new String[] { timestamp, ttl };
			}
			return r;
		}

		private static int indexOf(byte[] bytes, char c) {
			int index = -1;
			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] == c) {
					index = i;
					break;
				}
			}

			return index;
		}

		private static byte[] copyRange(byte[] from, int start, int end) {

			// An end before start throws. An end past the array copies what exists and leaves the
			// rest as zero bytes.
			int len = end - start;
			if (len < 0) {
				throw new IllegalArgumentException(start + TextResolver.resolve("") + end);
			}
			byte[] dist = new byte[len];
			System.arraycopy(from, start, dist, 0,
					Math.min(from.length - start, len));
			return dist;
		}

		private static String buildHeader(int ttl) {
			String timestamp = System.currentTimeMillis() + "";
			while (timestamp.length() < 13) {
				timestamp = TextResolver.resolve("") + timestamp;
			}
			timestamp = timestamp + TextResolver.resolve("") + ttl + " ";
			return timestamp;
		}
	}

}
