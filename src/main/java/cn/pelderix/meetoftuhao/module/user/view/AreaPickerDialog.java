/*
 * Lets the user pick a province and then a city on two wheels. Provinces come from
 * MyApplication.menuKeys. Clicking the current province reloads the city wheel from the cached
 * asset config map, keyed by province. Confirm hands the remembered province and the city wheel's
 * current value to the listener and then closes the dialog. The cancel button is hidden here and
 * shown by CityPickerDialog.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 选择所在地区（省、市两级滚轮）
 */
public class AreaPickerDialog extends Dialog {

	private OnAreaSelectedListener listener;
	/**
	 * Protected so that CityPickerDialog can show it.
	 */
	protected Button cancelButton;
	private Button sureButton;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	/**
	 * The province the city wheel was last filled for. Confirm reports this value, not the
	 * province wheel's current value.
	 */
	private String selectedProvince;

	public AreaPickerDialog(Context context, int theme, String title) {
		super(context, theme);
		// Touches outside the dialog do not close it.
		this.setCanceledOnTouchOutside(false);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_user_area_picker_dialog, null);
		setContentView(contentView);
		Window window = getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height set by the
		// content.
		window.setLayout(-1, -2);
		// Must run before the click listeners are set, because it assigns both buttons.
		initViews(title);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onAreaSelected(selectedProvince, cityWheel.getCurrentItemValue());
				}
				dismiss();
			}
		});
	}

	private void initViews(String title) {
		cancelButton = (Button) findViewById(R.id.area_picker_cancel_btn);
		sureButton = (Button) findViewById(R.id.area_picker_sure_btn);
		TextView titleText = (TextView) findViewById(R.id.area_picker_title_tx);
		provinceWheel = (WheelView) findViewById(R.id.area_picker_province_wheel);
		cityWheel = (WheelView) findViewById(R.id.area_picker_city_wheel);
		titleText.setText(title);
		cancelButton.setText(TextResolver.resolve(""));
		sureButton.setText(TextResolver.resolve(""));
		cancelButton.setVisibility(View.GONE);

		provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.menuKeys));
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
			public void onNowItemClick(String province) {
				showCities(province);
			}
		});
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
		// Fills the city wheel for the province shown at start, so confirm has a city even if no
		// province was clicked.
		showCities(provinceWheel.getCurrentItemValue());
	}

	private void showCities(String province) {
		selectedProvince = province;
		// Each province key maps to an array of city names in the cached config, cast here to
		// String[].
		cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.getCachedAssetConfigMap().get(province)));
	}

	public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnAreaSelectedListener {
		public void onAreaSelected(String province, String city);
	}
}
