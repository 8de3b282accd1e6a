/*
 * Binds a title bar's back area and image, title, right area, finish text and date image, creating
 * any missing view through TopBarView.find. The finish text starts hidden.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 标题栏：左侧返回，中间标题，右侧完成文字/发布图标
 */
public class TopBarView3 {

	public View leftLayout;
	public View backImage;
	public TextView titleText;
	public View rightLayout;
	public TextView finishText;
	public ImageView createDateImage;

	public TopBarView3(Context context, View root) {
		leftLayout = TopBarView.find(root, R.id.top_main_left_ll, new LinearLayout(context));
		backImage = TopBarView.find(leftLayout, R.id.top_main_left_img, new ImageView(context));
		titleText = TopBarView.find(root, R.id.top_main_title_tx, new TextView(context));
		rightLayout = TopBarView.find(root, R.id.top_main_right_rl, new RelativeLayout(context));
		// The finish text and date image are searched for across the whole root, not inside the
		// right area, so their fallbacks are added to root.
		finishText = TopBarView.find(root, R.id.top_main_finish_tx, new TextView(context));
		createDateImage = TopBarView.find(root, R.id.top_main_cratedate_img, new ImageView(context));
		finishText.setVisibility(View.GONE);
	}
}
