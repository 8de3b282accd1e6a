/*
 * A local cache for pushed files, each stored in the external cache dir under a hash of its URL.
 * isCached checks whether that file exists. downloadFile streams the URL into a temporary sibling
 * file, copies it to the cache path and deletes the temporary file. It returns the cached path, or
 * null on any failure.
 */
package cn.pelderix.meetoftuhao.module.message.push;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.prefs.FileUtils;
import frame.prefs.HashUtils;
import frame.prefs.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 推送视频文件的本地缓存
 */
public class FileCache {

    public boolean isCached(String url) {
        return new File(getCachePath(url)).exists();
    }

    /**
     * Derived only from the URL, so isCached and downloadFile always agree on the path for the
     * same URL.
     */
    public String getCachePath(String url) {
        return new File(MyApplication.externalCacheDirPath, HashUtils.hash(url)).getPath();
    }

    /** 下载到缓存目录，失败返回null */
    public String downloadFile(String url) {
        File target = new File(getCachePath(url));
        // The temp file is the target path plus a resolved suffix, so the cache path is not
        // written while the network stream is still being read.
        File temp = new File(target.getPath() + TextResolver.resolve(""));
        try {
            // Creates the cache directory if it is missing, before any file is opened in it.
            target.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            conn.disconnect();
            FileUtils.copyFile(temp, target);
            temp.delete();
            return target.getPath();
        } catch (Exception e) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + e);
            temp.delete();
            return null;
        }
    }
}
