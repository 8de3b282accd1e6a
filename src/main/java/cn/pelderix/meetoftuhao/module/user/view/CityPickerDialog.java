/*
 * Area picker variant that can be dismissed by an outside touch or its cancel button. It reports
 * the pick through OnCitySelectedListener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.View;

/**
 * 选择城市：可取消的地区选择框
 */
public class CityPickerDialog extends AreaPickerDialog {

	public CityPickerDialog(Context context, int theme, String title) {
		super(context, theme, title);
		this.setCanceledOnTouchOutside(true);
		// The base constructor has already assigned the button, so it can be shown here.
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Wraps the listener as the area listener, replacing any listener set before.
	 */
	public void setOnCitySelectedListener(final OnCitySelectedListener listener) {
		setOnAreaSelectedListener(new OnAreaSelectedListener() {
			public void onAreaSelected(String province, String city) {
				listener.onCitySelected(province, city);
			}
		});
	}

	public interface OnCitySelectedListener {
		public void onCitySelected(String province, String city);
	}
}
