/*
 * Lists places from a map search, each row with title and address and no image. One class serves
 * two lists: the around flag decides whether the selection mark can show and which Handler message
 * a tap sends. The selection itself lives in MapActivity.selectedResult, static state that this
 * adapter only reads.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.Vector;

/** 地图选点的地点列表适配器（周边 / 搜索结果） */
public class PlaceListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's Vector is stored by reference, so changes the caller makes to it appear once
	 * the list is redrawn.
	 */
	private Vector<SearchResultObject.SearchResultData> results;
	private Handler handler;
	/** true 周边列表，false 搜索结果列表 */
	private boolean around;

	public PlaceListAdapter(Context context, Vector<SearchResultObject.SearchResultData> results, Handler handler, boolean around) {
		this.context = context;
		this.results = results;
		this.handler = handler;
		this.around = around;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		final SearchResultObject.SearchResultData data = results.get(position);
		convertView.findViewById(R.id.simple_item_img).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText(data.title);
		((TextView) convertView.findViewById(R.id.simple_item_sub)).setText(data.address);
		TextView checkText = (TextView) convertView.findViewById(R.id.simple_item_btn1);
		// The mark shows only in the around list, and only for the entry that is the same object
		// as MapActivity.selectedResult; an equal but distinct object does not match.
		checkText.setVisibility(around && data == MapActivity.selectedResult ? View.VISIBLE : View.GONE);
		checkText.setText(TextResolver.resolve(""));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap sends message 33 in the around list and 34 in the search list, with the
				// tapped SearchResultData as obj.
				handler.obtainMessage(around ? 33 : 34, data).sendToTarget();
			}
		});
		return convertView;
	}
}
