/*
 * Presents six temperament rows and reports the tapped one to a WomanTemperamentSelectListener as
 * a label and a numeric code, then closes. The constructor inflates the layout, sizes the window,
 * binds the six rows in initViews and attaches one click handler per row. Codes run from 1 for the
 * first row to 6 for the sixth. ManTemperamentDialog covers 7 to 12, so a single code field can
 * hold either dialog's result without a clash.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

public class WomanTemperamentDialog extends Dialog {

	private View contentView;
	private Window window = null;
	private WomanTemperamentSelectListener listener;
	private LinearLayout temperament1Layout;
	private LinearLayout temperament2Layout;
	private LinearLayout temperament3Layout;
	private LinearLayout temperament4Layout;
	private LinearLayout temperament5Layout;
	private LinearLayout temperament6Layout;

	public WomanTemperamentDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(TextResolver.resolve(""));
		contentView = mInflater.inflate(
				R.layout.yh_user_personaldetail_womanpiontdialog, null);
		setContentView(contentView);
		window = getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width dialog whose height
		// fits its rows.
		window.setLayout(-1, -2);// 设置弹窗的大小
		// Must follow setContentView so the lookups find the rows, and must come before the
		// handlers below, which are attached to those rows.
		this.initViews();
		temperament1Layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Each handler passes its row's label from TextResolver and a code equal to its
				// row number. For example, the fourth row reports 4.
				listener.onTemperamentSelected(TextResolver.resolve(""), 1);
				// Dismissing right after the callback makes each tap produce exactly one
				// selection.
				dismiss();
			}
		});
		temperament2Layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				listener.onTemperamentSelected(TextResolver.resolve(""), 2);
				dismiss();
			}
		});
		temperament3Layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				listener.onTemperamentSelected(TextResolver.resolve(""), 3);
				dismiss();
			}
		});
		temperament4Layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				listener.onTemperamentSelected(TextResolver.resolve(""), 4);
				dismiss();
			}
		});
		temperament5Layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				listener.onTemperamentSelected(TextResolver.resolve(""), 5);
				dismiss();
			}
		});
		temperament6Layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				listener.onTemperamentSelected(TextResolver.resolve(""), 6);
				dismiss();
			}
		});
	}

	void initViews() {
		temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament1_ll);
		temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
		temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament3_ll);
		temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament4_ll);
		temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament5_ll);
		temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament6_ll);
		
	}

	/**
	 * Must be called before the user can tap a row, since every handler calls the listener
	 * directly.
	 */
	public void setListener(WomanTemperamentSelectListener listener) {
		this.listener = listener;
	}

	public interface WomanTemperamentSelectListener {
		/**
		 * The code is a boxed Integer, autoboxed from the int literals in the handlers.
		 */
		public void onTemperamentSelected(String tempmerantName,Integer code);
	}
}
