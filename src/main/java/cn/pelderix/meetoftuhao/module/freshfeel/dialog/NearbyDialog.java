/*
 * A date card dialog for a nearby person, with public view fields that the caller fills before
 * showing it. Three views are clickable. The content area and the like button each send an empty
 * message to the handler the caller supplied, then dismiss. The close image only dismisses.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 附近的人 约会卡片弹窗
 */
public class NearbyDialog extends Dialog implements View.OnClickListener {

	public SimpleDraweeView avatarView;
	public TextView nameText;
	public ImageView badgeView;
	public LinearLayout sexLayout;
	public ImageView sexIcon;
	public TextView ageText;
	public TextView distanceText;
	public TextView themeText;
	public TextView addressText;
	public TextView timeText;
	public TextView descText;
	public Button likeButton;

	/**
	 * Supplied by the creator and used on content and like clicks, so it must not be null if
	 * either can be tapped.
	 */
	private Handler handler;

	public NearbyDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.handler = handler;
		setContentView(R.layout.yh_nearby_dialog);
		avatarView = (SimpleDraweeView) findViewById(R.id.yh_nearby_dialog_head_img);
		nameText = (TextView) findViewById(R.id.yh_nearby_dialog_name_tx);
		badgeView = (ImageView) findViewById(R.id.yh_nearby_dialog_badge_img);
		sexLayout = (LinearLayout) findViewById(R.id.yh_nearby_dialog_sex_ll);
		sexIcon = (ImageView) findViewById(R.id.yh_nearby_dialog_sex_img);
		ageText = (TextView) findViewById(R.id.yh_nearby_dialog_age_tx);
		distanceText = (TextView) findViewById(R.id.yh_nearby_dialog_distance_tx);
		themeText = (TextView) findViewById(R.id.yh_nearby_dialog_theme_tx);
		addressText = (TextView) findViewById(R.id.yh_nearby_dialog_address_tx);
		timeText = (TextView) findViewById(R.id.yh_nearby_dialog_time_tx);
		descText = (TextView) findViewById(R.id.yh_nearby_dialog_desc_tx);
		likeButton = (Button) findViewById(R.id.yh_nearby_dialog_like_btn);

		// The whole content area is clickable, not just the like button.
		findViewById(R.id.yh_nearby_dialog_content_ll).setOnClickListener(this);
		findViewById(R.id.yh_nearby_dialog_close_img).setOnClickListener(this);
		likeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_nearby_dialog_content_ll: // 约会详情
			// The message is only queued here. The handler reacts to 456 on its own later, and the
			// dialog dismisses regardless.
			handler.sendEmptyMessage(456);
			dismiss();
			break;
		case R.id.yh_nearby_dialog_like_btn: // 参加约会
			// Sends a different code from the content click, so the handler's owner can tell the
			// two taps apart.
			handler.sendEmptyMessage(789);
			dismiss();
			break;
		// This covers the close image, the one remaining registered view.
		default:
			dismiss();
			break;
		}
	}
}
