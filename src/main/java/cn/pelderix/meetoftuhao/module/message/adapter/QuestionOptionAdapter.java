/*
 * An adapter for quick-reply options. Each row shows an option's title, and a tap on that title
 * sends message what 10, with the option as obj, to the handler the caller gave. The list is
 * untyped and is cast to QuestionOption on every bind.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.QuestionOption;

import java.util.List;

/**
 * 打招呼快捷回复选项
 */
public class QuestionOptionAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	/**
	 * A raw List, so each element must be a QuestionOption, or getView throws a
	 * ClassCastException.
	 */
	private List options;

	public QuestionOptionAdapter(Context context, Handler handler, List options) {
		this.context = context;
		this.handler = handler;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jm_conversation_option_item, null);
		}
		// Final so the click listener sends this row's option.
		final QuestionOption option = (QuestionOption) options.get(position);
		TextView titleText = (TextView) convertView.findViewById(R.id.jm_conversation_option_item_tx);
		titleText.setText(option.getTitle());
		// The listener sits on the title text, not the row, so only taps inside the text view send
		// a message.
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage takes a Message from the shared pool and sets what to 10 and obj
				// to the option. sendToTarget queues it on the handler.
				handler.obtainMessage(10, option).sendToTarget();
			}
		});
		return convertView;
	}
}
