/*
 * Form with height and weight fields. Confirm passes both trimmed texts to the listener and closes
 * the dialog; cancel just closes it.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

/**
 * 填写身高体重
 */
public class HeightWeightDialog extends Dialog {

	/**
	 * Public so callers can prefill or read the fields.
	 */
	public EditText heightEdit;
	public EditText weightEdit;
	private HeightWeightSelectListener listener;

	public HeightWeightDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_user_height_weight_dialog, null);
		setContentView(contentView);
		Window window = getWindow();
		window.setLayout(-1, -2);

		heightEdit = (EditText) findViewById(R.id.height_weight_height_et);
		weightEdit = (EditText) findViewById(R.id.height_weight_weight_et);
		Button cancelButton = (Button) findViewById(R.id.height_weight_cancel_btn);
		Button sureButton = (Button) findViewById(R.id.height_weight_sure_btn);
		heightEdit.setHint(TextResolver.resolve(""));
		weightEdit.setHint(TextResolver.resolve(""));
		cancelButton.setText(TextResolver.resolve(""));
		sureButton.setText(TextResolver.resolve(""));

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					// Values are passed as typed text after trimming, with no number check, so
					// either may be empty.
					listener.onHeightWeightSelected(heightEdit.getText().toString().trim(),
							weightEdit.getText().toString().trim());
				}
				// The dialog is dismissed whether or not a listener is set.
				dismiss();
			}
		});
	}

	public void setListener(HeightWeightSelectListener listener) {
		this.listener = listener;
	}

	public interface HeightWeightSelectListener {
		public void onHeightWeightSelected(String height, String weight);
	}
}
