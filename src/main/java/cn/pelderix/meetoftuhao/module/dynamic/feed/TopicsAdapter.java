/*
 * Binds paged topics into text-only rows and forwards taps to a Handler. The paging base class
 * gets a cache key, each topic's id as its item key, the page list's request URL and a resolved
 * empty message.
 */
package cn.pelderix.meetoftuhao.module.dynamic.feed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Topics;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

/** 话题分页列表适配器 */
public class TopicsAdapter extends BasePageAdapter<Topics> {
	private Handler handler;

	public TopicsAdapter(Context context, PageList<Topics> pageList, Handler handler, String cacheKey) {
		super(context, pageList, cacheKey);
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		final Topics topic = pageList.get(position);
		// The shared row layout's image view is hidden, leaving only the topic name.
		convertView.findViewById(R.id.simple_item_img).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText(topic.getTopicName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike TopicListAdapter, the position goes in arg2 with arg1 fixed at 0, so the
				// receiving handler must read arg2.
				handler.obtainMessage(666, 0, position, topic).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(Topics topic) {
		return topic.getTopicId();
	}

	@Override
	public String getRequestUrl() {
		return getPageList().requestUrl;
	}

	@Override
	public String getEmptyMessage() {
		return TextResolver.resolve("");
	}
}
