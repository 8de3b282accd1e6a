/*
 * Reuses the choice dialog layout as a plain list of type names with the title and options list
 * hidden. Tapping a name dismisses the dialog and reports that name and its id to the listener;
 * the cancel button only dismisses.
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

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

/**
 * 约会类型筛选弹窗
 */
public class TypeSelectDialog extends Dialog {
	private View contentView;
	private OnTypeSelectedListener typeListener;

	public interface OnTypeSelectedListener {
		void onTypeSelected(String typeName, int typeId);
	}

	/**
	 * typeNames and typeIds are parallel arrays: a tap at position p reads both at p, so typeIds
	 * needs at least as many entries as typeNames.
	 */
	public TypeSelectDialog(Context context, int style, final String[] typeNames, final int[] typeIds) {
		super(context, style);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_choice_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		contentView.findViewById(R.id.date_choice_title_tx).setVisibility(View.GONE);
		contentView.findViewById(R.id.date_choice_options_lv).setVisibility(View.GONE);
		ListView typeList = (ListView) contentView.findViewById(R.id.date_choice_items_lv);
		typeList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, typeNames));
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// dismiss runs before the callback. With no listener set, a tap only closes the
				// dialog.
				dismiss();
				if (typeListener != null)
					typeListener.onTypeSelected(typeNames[position], typeIds[position]);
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
	 * Can be set any time before a tap, since the field is read when an item is clicked.
	 */
	public void setOnTypeSelectedListener(OnTypeSelectedListener typeListener) {
		this.typeListener = typeListener;
	}
}
