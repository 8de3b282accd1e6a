/*
 * Bottom sheet that offers camera, album or cancel. Each choice closes the dialog first. The two
 * source choices then pass a string from TextResolver to the listener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

/**
 * 选择图片来源：拍照或相册
 */
public class AvatarSourceDialog extends Dialog {

	private OnSourceSelectedListener listener;

	public AvatarSourceDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_user_avatar_source_dialog, null);
		setContentView(contentView);
		Window window = getWindow();
		window.setLayout(-1, -2);
		// The width fills the screen and the window sits at the bottom edge.
		window.setGravity(Gravity.BOTTOM);

		TextView cameraText = (TextView) findViewById(R.id.avatar_source_camera_tx);
		TextView albumText = (TextView) findViewById(R.id.avatar_source_album_tx);
		TextView cancelText = (TextView) findViewById(R.id.avatar_source_cancel_tx);
		cameraText.setText(TextResolver.resolve(""));
		albumText.setText(TextResolver.resolve(""));
		cancelText.setText(TextResolver.resolve(""));

		cameraText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The sheet is dismissed before the callback, so it is already gone when the
				// listener opens a camera or picker screen.
				dismiss();
				if (listener != null) {
					listener.onSelected(TextResolver.resolve(""));
				}
			}
		});
		albumText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onSelected(TextResolver.resolve(""));
				}
			}
		});
		cancelText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setListener(OnSourceSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener receives the chosen source as a string.
	 */
	public interface OnSourceSelectedListener {
		public void onSelected(String source);
	}
}
