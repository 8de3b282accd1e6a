/*
 * Binds the back area, back icon and title of a title bar layout, creating a fallback view for
 * each id the layout lacks. Its static find method is shared by the other title bar classes.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 通用标题栏：左侧返回图标 + 标题
 */
public class TopBarView {

	public View leftView;
	public ImageView leftIcon;
	public TextView titleText;

	public TopBarView(Context context, View root) {
		leftView = find(root, R.id.top_main_left_ll, new android.widget.LinearLayout(context));
		// The icon is searched for inside the back area, so if it is missing it is created there.
		leftIcon = find(leftView, R.id.top_main_left_img, new ImageView(context));
		titleText = find(root, R.id.top_main_title_tx, new TextView(context));
		titleText.setGravity(Gravity.CENTER);
	}

	public void setLeftIconAndTitle(int iconRes, String title) {
		leftView.setVisibility(View.VISIBLE);
		leftIcon.setImageResource(iconRes);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}

	/**
	 * 在标题栏布局中查找控件，布局中没有时把备用控件加入布局
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, int id, T fallback) {
		// A null root skips the lookup and returns the fallback without adding it anywhere.
		View view = root == null ? null : root.findViewById(id);
		if (view != null) {
			return (T) view;
		}
		// The fallback gets the requested id, so later findViewById calls on root find this same
		// view.
		fallback.setId(id);
		if (root instanceof ViewGroup) {
			((ViewGroup) root).addView(fallback);
		}
		return fallback;
	}
}
