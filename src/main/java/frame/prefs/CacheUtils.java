/*
 * Measures and clears the app's cache on disk across five locations: three paths held by
 * MyApplication, a folder under external storage, and the image loader's cache directory.
 * getTotalCacheSize sums them with getSize and turns the byte count into a label with formatSize.
 * clearAllCaches deletes the same five with deleteRecursive.
 */
package frame.prefs;

import android.content.Context;
import android.os.Environment;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils
{

	
	/**
	 * 计算所有缓存目录的总大小并格式化
	 */
	public static String getTotalCacheSize(Context context) throws Exception
	{
		long cacheSize = 0;
		// 缓存目录
		File cacheDir = new File(MyApplication.externalFilesPath);
		cacheSize += getSize(cacheDir);
		
		File cacheDirTem = new File(MyApplication.externalTempPath);

		cacheSize += getSize(cacheDirTem);
		
		File cacheTotalDir = new File(MyApplication.externalCacheDirPath);
		cacheSize += getSize(cacheTotalDir);
		
		// This method and clearAllCaches must list the same directories, or the size shown would
		// not match what clearing removes.
		cacheSize += getSize((new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ TextResolver.resolve(  ""))));
		cacheSize += getSize(StorageUtils.getCacheDirectory(context, true));
		return formatSize(cacheSize);
	}

	/**
	 * 清空缓存
	 */
	public static void clearAllCaches(Context context)
	{
		// A single try covers every deletion, so an exception on one directory skips all that
		// follow it, and the error is only printed.
		try
		{
			File cacheDir = new File(MyApplication.externalFilesPath);
			deleteRecursive(cacheDir);
			
			File cacheDirTemp = new File(MyApplication.externalTempPath);
			
			deleteRecursive(cacheDirTemp);
			
			File cacheTotalDir = new File(MyApplication.externalCacheDirPath);
			deleteRecursive(cacheTotalDir);
			
			deleteRecursive((new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+TextResolver.resolve(  ""))));
			
			deleteRecursive(StorageUtils
					.getCacheDirectory(context, true));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 递归删除目录下的所有文件及子目录下所有文件
	 * 
	 * @param dir
	 *            将要删除的文件目录
	 * @return boolean Returns "true" if all deletions were successful. If a
	 *         deletion fails, the method stops attempting to delete and returns
	 *         "false".
	 */
	private static boolean deleteRecursive(File dir)
	{
		// A plain file skips the loop and is deleted directly. A directory has its children
		// removed first, because delete succeeds only on an empty directory.
		if (dir != null && dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteRecursive(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();
	}

	/**
	 * 递归计算目录下所有文件的大小
	 */
	public static long getSize(File path)
	{
		long size = 0;
		try
		{
			// listFiles returns null for a plain file or an unreadable path, so such a path adds
			// 0; subdirectories are summed recursively.
			File[] files = path.listFiles();
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					if (files[i].isDirectory())
					{
						size = size + getSize(files[i]);
					} else
					{
						size = size + files[i].length();
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 自动调整文件单位后字符串
	 */
	public static String formatSize(double size)
	{
		String fileSize = "";
		// Each tier divides by 1024 and keeps two decimals with half-up rounding. For example,
		// 1536 bytes is 1.5 after one division and becomes 1.50 plus that tier's suffix. Below
		// 1024 bytes only a fixed string is returned, without any number.
		if ((size / (double)1024) < 1)
		{
			fileSize = TextResolver.resolve(  "");
		} else
		{
			double kbsize = size / 1024;
			if ((kbsize / (double)1024) < 1)
			{
				fileSize = new BigDecimal(Double.toString(kbsize)).setScale(2,
						BigDecimal.ROUND_HALF_UP).toPlainString()+TextResolver.resolve(  "");
			} else
			{
				double mbsize = kbsize / 1024;

				if ((mbsize / (double)1024) < 1)
				{
					fileSize = new BigDecimal(Double.toString(mbsize)).setScale(
							2, BigDecimal.ROUND_HALF_UP).toPlainString()+TextResolver.resolve(  "");
				} else
				{
					double gbsize = mbsize / 1024;
					if ((gbsize / (double)1024) < 1)
					{
						fileSize = new BigDecimal(Double.toString(gbsize))
								.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toPlainString()+TextResolver.resolve(  "");
					} else
					{
						double tbsize = gbsize / 1024;
						fileSize = new BigDecimal(tbsize)
								.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toPlainString()+TextResolver.resolve(  "");
					}
				}
			}
		}
		return fileSize;
	}
}
