/*
 * Plays a video through MediaPlayer onto a TextureView and scales the picture to fit or to fill
 * the view. setDataSource builds a fresh player and prepares it asynchronously; a start call that
 * arrives before preparation is remembered in startWhenPrepared and carried out in the prepared
 * callback. The surface comes and goes through the SurfaceTextureListener callbacks and is
 * attached to whatever player exists at that moment, so the data source and the surface may arrive
 * in either order. updateTransform runs whenever the video size, view size or scale type changes,
 * and does nothing until both sizes are known.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.Logger;

/**
 * 基于TextureView的视频播放控件
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	public enum ScaleType {
		CENTER_CROP, FIT_CENTER
	}

	private MediaPlayer mediaPlayer;
	private Surface surface;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private PlaybackListener listener;
	/**
	 * True only between the prepared callback and the next stop or release; start, pause, seekTo
	 * and isPlaying check it so the player is never driven while it is still unprepared.
	 */
	private boolean prepared;
	/**
	 * Set by start before preparation, consumed once in onPrepared, and cleared by pause, stop and
	 * release so a cancelled start does not fire later.
	 */
	private boolean startWhenPrepared;
	private int videoWidth;
	private int videoHeight;

	public TextureVideoView(Context context) {
		this(context, null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceTextureListener(this);
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		updateTransform();
	}

	public void setDataSource(String path) {
		// Releases any previous player first, so every call begins with a new idle MediaPlayer and
		// the prepared flags are reset.
		release();
		prepared = false;
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			// When the surface is not available yet, onSurfaceTextureAvailable attaches it to this
			// player later.
			if (surface != null) {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The listener's onPrepared runs before the deferred start, so it sees the
					// player prepared but not yet playing.
					prepared = true;
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
					updateTransform();
					if (listener != null) {
						listener.onPrepared();
					}
					if (startWhenPrepared) {
						startWhenPrepared = false;
						mp.start();
					}
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null) {
						listener.onCompletion();
					}
				}
			});
			// Returns at once; prepared stays false until the callback above runs.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// On a setup exception the player is kept but never becomes prepared, so a later start
			// only sets startWhenPrepared.
			Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + e);
		}
	}

	public void start() {
		if (mediaPlayer == null) {
			return;
		}
		if (prepared) {
			mediaPlayer.start();
		} else {
			startWhenPrepared = true;
		}
	}

	public void pause() {
		// Clears any pending start, so a pause issued during preparation also prevents playback
		// when preparation finishes.
		startWhenPrepared = false;
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		startWhenPrepared = false;
		if (mediaPlayer != null && prepared) {
			// A stopped MediaPlayer has to be prepared again before it can start, so stop begins a
			// new asynchronous preparation, and the prepared callback sets prepared back to true.
			mediaPlayer.stop();
			prepared = false;
			mediaPlayer.prepareAsync();
		}
	}

	public void stopPlayback() {
		release();
	}

	public boolean isPlaying() {
		return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
	}

	public void seekTo(int msec) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	private void release() {
		startWhenPrepared = false;
		prepared = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// A released player cannot be reused; nulling it turns start, pause, stop and seekTo
			// into no-ops until setDataSource is called again.
			mediaPlayer = null;
		}
	}

	private void updateTransform() {
		// Waits until the prepared callback has stored the video size and the view has been laid
		// out; this also avoids division by zero.
		if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float sx = (float) getWidth() / videoWidth;
		float sy = (float) getHeight() / videoHeight;
		// Example: a 1080x1920 view and a 1920x1080 video give sx 0.5625 and sy about 1.778.
		// FIT_CENTER takes 0.5625, so the matrix scales x by 1920*0.5625/1080 = 1 and y by about
		// 0.316 around the center, leaving bands above and below. CENTER_CROP takes 1.778, which
		// gives about 3.16 on x and 1 on y, so the sides are cropped.
		float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
		Matrix matrix = new Matrix();
		// TextureView stretches the frame to the view bounds, so these factors undo that stretch
		// relative to the view size and pivot on the view's center.
		matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(),
				getWidth() / 2f, getHeight() / 2f);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		// Wraps the texture so MediaPlayer can render into it; a player that already exists starts
		// drawing here at once.
		surface = new Surface(texture);
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
		updateTransform();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
		updateTransform();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		if (mediaPlayer != null) {
			// Detaches the player before the surface is released so it never renders into a
			// released surface.
			mediaPlayer.setSurface(null);
		}
		if (surface != null) {
			surface.release();
			surface = null;
		}
		// Returning true lets TextureView release the SurfaceTexture itself after this callback.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

	/**
	 * Callbacks forwarded from the player's prepared and completion listeners.
	 */
	public interface PlaybackListener {
		public void onPrepared();

		public void onCompletion();
	}
}
