/*
 * Shows topic names as text-only rows from a plain list and hands taps to a Handler instead of
 * acting on them; setData swaps the list reference and redraws.
 */
package cn.pelderix.meetoftuhao.module.dynamic.feed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;

import java.util.List;

/** 动态话题列表适配器 */
public class TopicListAdapter extends BaseAdapter {
	private Context context;
	private List<Topic> topics;
	private Handler handler;

	public TopicListAdapter(Context context, List<Topic> topics, Handler handler) {
		this.context = context;
		this.topics = topics;
		this.handler = handler;
	}

	public void setData(List<Topic> topics) {
		this.topics = topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows, but getItem and getView still need a list holding the
		// requested position.
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		final Topic topic = topics.get(position);
		// The shared row layout's image is hidden, leaving only the name.
		convertView.findViewById(R.id.simple_item_img).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText(topic.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sent with what 100, the position in arg1 and the topic in obj.
				handler.obtainMessage(100, position, 0, topic).sendToTarget();
			}
		});
		return convertView;
	}
}
