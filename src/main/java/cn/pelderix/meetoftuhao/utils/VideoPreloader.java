/*
 * Plays a feed video after downloading it through ProgressDownloader, showing a progress bar and a
 * text label meanwhile. The static currentVideoView tracks the one view allowed to play: a new
 * play call stops the previous view, and a download that finishes after another view has taken
 * over is not played.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.view.TextureVideoView;

/**
 * 动态列表里的视频：先下载到本地再播放，同一时间只播放一个
 */
public class VideoPreloader {
    public static TextureVideoView currentVideoView;

    private final String url;
    private final String cacheKey;

    public VideoPreloader(String url, String cacheKey) {
        this.url = url;
        this.cacheKey = cacheKey;
    }

    public void play(final TextView textView, final TextureVideoView videoView, final ProgressBar progressBar) {
        // When the same view calls play again, it is not stopped first.
        if (currentVideoView != null && currentVideoView != videoView) {
            currentVideoView.stop();
        }
        currentVideoView = videoView;
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        new ProgressDownloader(new Handler(Looper.getMainLooper())).fetchFile(url,
                new ProgressDownloader.OnProgressDownloadListener() {
                    @Override
                    public void onFileReady(String path) {
                        progressBar.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        // The overlays are hidden in every case; playback starts only for a real
                        // path while this view is still the current one.
                        if ("".equals(path) || currentVideoView != videoView) {
                            return;
                        }
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setDataSource(path);
                        videoView.start();
                    }
                });
    }
}
