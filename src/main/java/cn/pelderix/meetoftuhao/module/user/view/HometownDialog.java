/*
 * Shows a two-wheel picker for a province and then a city, and reports the pair to a
 * HometownSelectListener. The constructor inflates the layout, sizes the window and calls
 * initViews, which fills the province wheel from MyApplication.menuKeys and the city wheel from a
 * cached map of province name to city array. Tapping the current province swaps in that province's
 * cities. The confirm button hands both values to the listener set through setListener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownDialog extends Dialog {

	private View contentView;
	private Window window = null;
	private HometownSelectListener listener;
	private Button cancelButton;
	private Button sureButton;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	/**
	 * Holds the province sent on confirm. It changes only when the province wheel's current item
	 * is tapped, not when that wheel is just scrolled, so until then it keeps this initial value.
	 */
	private String selectedProvince = TextResolver.resolve("");
	public HometownDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(TextResolver.resolve(""));
		contentView = mInflater.inflate(
				R.layout.yh_user_personaldetail_hometowndialog, null);
		setContentView(contentView);
		window = getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and
		// its height fits the content.
		window.setLayout(-1, -2);// 设置弹窗的大小
		// Must follow setContentView, because the lookups in initViews search that content. Must
		// come before the listeners below, which use the buttons it assigns.
		this.initViews();
		 
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The city is read from the wheel's current item at the moment of the tap, while
				// the province is the last one tapped.
				listener.onHometownSelected(selectedProvince, cityWheel.getCurrentItemValue());
				dismiss();
			}
		});
	}

	void initViews() {
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);
		provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.menuKeys));
		provinceWheel.setCurrentItem(MyApplication.menuKeys.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {

			public void onNowItemClick(String wheelView) {
				//刷新城市list
				selectedProvince = wheelView;
				// The map must hold a String[] under each province name the wheel can show, since
				// both this cast and the length lookup below use that entry.
				cityWheel.setAdapter(new ArrayWheelAdapter(
						(String[]) MyApplication.getCachedAssetConfigMap().get(wheelView)));
				cityWheel.setCurrentItem(((String[]) MyApplication.getCachedAssetConfigMap().get(wheelView)).length);

			}
		});
		cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.getCachedAssetConfigMap().get(TextResolver.resolve(""))));
		cityWheel.setCurrentItem(((String[]) MyApplication.getCachedAssetConfigMap().get(TextResolver.resolve(""))).length);
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());

	}

	public void setListener(HometownSelectListener listener) {
		this.listener = listener;
	}

	public interface HometownSelectListener {
		public void onHometownSelected(String provinceName, String cityName);
	}
}
