/*
 * Downloads a file to local storage on a background thread and reports the local path through a
 * Handler, so the callback runs on that handler's thread. Files are named by a hash of the URL, so
 * an existing file counts as a cache hit. A download is written to a temporary file and renamed
 * only when complete. Setting cancelled stops the copy loop and suppresses the callback.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.FileUtils;
import frame.prefs.HashUtils;
import frame.prefs.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视频文件下载：下载到本地目录后在主线程回调，失败时回调空路径
 */
public class ProgressDownloader {
    public static String EXTERNAL_DIR = FileUtils.sdcardPath + TextResolver.resolve("");

    public interface OnProgressDownloadListener {
        void onFileReady(String path);
    }

    private final Handler handler;
    /**
     * Written on one thread and read in the download loop on another, hence volatile; nothing here
     * resets it once it is true.
     */
    public volatile boolean cancelled;

    public ProgressDownloader(Handler handler) {
        this.handler = handler;
    }

    public void fetchFile(final String url, final OnProgressDownloadListener listener) {
        final File target = new File(EXTERNAL_DIR, HashUtils.hash(url));
        if (target.exists()) {
            // On a cache hit the listener runs synchronously on the caller's thread, not through
            // handler.
            listener.onFileReady(target.getPath());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Failure or cancellation gives an empty path, and listeners treat "" as no file.
                final String path = download(url, target) ? target.getPath() : "";
                // A cancelled download posts no callback at all.
                if (cancelled) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFileReady(path);
                    }
                });
            }
        }).start();
    }

    private boolean download(String url, File target) {
        File temp = new File(target.getPath() + TextResolver.resolve(""));
        try {
            target.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            int n;
            // cancelled is checked before each read of up to 8192 bytes, so cancellation takes
            // effect within one chunk.
            while (!cancelled && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            conn.disconnect();
            if (cancelled) {
                temp.delete();
                return false;
            }
            // Renaming makes the final name appear only for a complete file; the result of the
            // rename is the success flag.
            return temp.renameTo(target);
        } catch (Exception e) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + e);
            temp.delete();
            return false;
        }
    }
}
