/*
 * Two-step picker dialog: the upper list picks one item and shows it in the title, the lower list
 * picks how to submit. A tap on any option closes the dialog and reports the current item and that
 * option's index to OnChoiceListener. selectedItem is the state shared between the two lists, and
 * cancel closes without a report.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

import java.util.Arrays;

/**
 * 先选一项（如时间），再点方式提交的选择弹窗
 */
public class ChoiceDialog extends Dialog {
	private View contentView;
	private TextView titleText;
	private String[] items;
	/**
	 * Starts as the preselected value and changes with each tap in the item list.
	 */
	private String selectedItem;
	private OnChoiceListener choiceListener;

	public interface OnChoiceListener {
		void onChoice(String item, int position);
	}

	public ChoiceDialog(Context context, int style, String selected, String[] items, String[] options) {
		super(context, style);
		this.items = items;
		this.selectedItem = selected;
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_choice_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		titleText = (TextView) contentView.findViewById(R.id.date_choice_title_tx);
		titleText.setText(selected);
		ListView itemList = (ListView) contentView.findViewById(R.id.date_choice_items_lv);
		itemList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
		// indexOf finds the first match in items, e.g. items {"a","b"} with selected "b" gives row
		// 1.
		itemList.setItemChecked(Arrays.asList(items).indexOf(selected), true);
		itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedItem = ChoiceDialog.this.items[position];
				titleText.setText(selectedItem);
			}
		});
		ListView optionList = (ListView) contentView.findViewById(R.id.date_choice_options_lv);
		optionList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options));
		optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before the listener runs; the reported position is the index
				// in options, not in items.
				dismiss();
				// With no listener set, choosing an option only closes the dialog.
				if (choiceListener != null)
					choiceListener.onChoice(selectedItem, position);
			}
		});
		Button cancelButton = (Button) contentView.findViewById(R.id.date_choice_cancel_btn);
		cancelButton.setText(TextResolver.resolve(""));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Same as the constructor; setOnChoiceListener still has to be called before an option is
	 * tapped for the choice to be reported.
	 */
	public static ChoiceDialog create(Context context, int style, String selected, String[] items, String[] options) {
		return new ChoiceDialog(context, style, selected, items, options);
	}

	public void setOnChoiceListener(OnChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
	}
}
