/*
 * Downloads the voice-call plugin file on a background thread and reports progress through the
 * status field of a lazily created singleton. downloadPlugin sets status to 1 before starting the
 * thread. The thread then writes 2 when the copy finishes, or deletes the partial file and writes
 * 0 on any exception.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.prefs.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 语音通话插件的下载：status 0 未下载，1 下载中，2 已下载
 */
public class AgoraConfig {
    private static AgoraConfig instance;
    public int status;

    public static synchronized AgoraConfig getInstance() {
        if (instance == null) {
            instance = new AgoraConfig();
        }
        return instance;
    }

    public void downloadPlugin(final String url, final String fileName) {
        // Set on the calling thread before the worker starts, so a caller that checks status right
        // after this call sees 1.
        status = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(MyApplication.externalFilesPath, fileName);
                try {
                    // Creates the parent directories so that FileOutputStream can open the target
                    // path.
                    target.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    int n;
                    // Copies the stream in 8 KB chunks until read returns -1 at the end of the
                    // stream.
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    status = 2;
                } catch (Exception e) {
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + e);
                    // Removing the partial file stops a truncated download from staying in place
                    // after status drops back to 0.
                    target.delete();
                    status = 0;
                }
            }
        }).start();
    }
}
