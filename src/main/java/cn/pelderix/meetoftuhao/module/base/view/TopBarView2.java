/*
 * Binds every view of a segmented title bar. The left area holds a back button plus a location
 * icon and text. The center area holds two tabs, with a dot on the second. The right area holds
 * finish text, an image and a button. Each lookup goes through TopBarView.find inside the parent
 * found just before it, so a missing view is created and added to that parent. The finish text and
 * the dot start hidden.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 带分段选项卡的标题栏：左侧定位/返回，中间两个选项卡，右侧按钮
 */
public class TopBarView2 {

	public View leftLayout;
	public View backButton;
	public View leftImgTextLayout;
	public ImageView locationIcon;
	public TextView locationText;
	public View segmentLayout;
	public CompoundButton firstTab;
	public CompoundButton secondTab;
	public View secondTabDot;
	public CompoundButton tabButton;
	public View rightLayout;
	public TextView finishText;
	public View rightImage;
	public View rightButton;

	public TopBarView2(Context context, View root) {
		leftLayout = TopBarView.find(root, R.id.top_segment_left_ll, new LinearLayout(context));
		backButton = TopBarView.find(leftLayout, R.id.top_segment_back_btn, new Button(context));
		leftImgTextLayout = TopBarView.find(leftLayout, R.id.top_segment_left_img_text_ll, new LinearLayout(context));
		locationIcon = TopBarView.find(leftImgTextLayout, R.id.top_segment_location_img, new ImageView(context));
		locationText = TopBarView.find(leftImgTextLayout, R.id.top_segment_location_tx, new TextView(context));
		segmentLayout = TopBarView.find(root, R.id.top_center_segment_ll, new LinearLayout(context));
		firstTab = TopBarView.find(segmentLayout, R.id.top_center_segment_red_first_rb, new RadioButton(context));
		secondTab = TopBarView.find(segmentLayout, R.id.top_center_segment_red_second_rb, new RadioButton(context));
		secondTabDot = TopBarView.find(segmentLayout, R.id.top_center_segment_second_dot_img, new ImageView(context));
		// tabButton is the same object as secondTab, so changes made through either field affect
		// one view.
		tabButton = secondTab;
		rightLayout = TopBarView.find(root, R.id.top_segment_right_rl, new RelativeLayout(context));
		finishText = TopBarView.find(rightLayout, R.id.top_segment_finish_tx, new TextView(context));
		rightImage = TopBarView.find(rightLayout, R.id.top_segment_right_img, new ImageView(context));
		rightButton = TopBarView.find(rightLayout, R.id.top_segment_right_btn, new Button(context));
		// Hidden here whether the view came from the layout or was newly created.
		finishText.setVisibility(View.GONE);
		secondTabDot.setVisibility(View.GONE);
	}
}
