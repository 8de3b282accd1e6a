/*
 * Shows the places of one theme as a paged list built on BasePageAdapter, which receives the
 * PageList and cache key from the constructor and supplies the context and pageList used in
 * getView. Each row shows image, name, joined count and two buttons, and four different taps post
 * messages 11 to 14 to the Handler. The overrides at the end provide the base class with an item
 * key, the request URL and the empty-list text.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

/** 单个主题的地点列表适配器 */
public class SingleThemeAdapter extends BasePageAdapter<HotPlace> {
	private Handler handler;

	public SingleThemeAdapter(Context context, PageList<HotPlace> places, Handler handler, String cacheKey) {
		super(context, places, cacheKey);
		this.handler = handler;
	}

	public void setData(PageList<HotPlace> places) {
		// Replaces the list through the base class, then asks the view to redraw.
		setPageList(places);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		final HotPlace place = pageList.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.simple_item_img))
				.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(place.getImage())));
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText(place.getName());
		((TextView) convertView.findViewById(R.id.simple_item_sub)).setText(place.getJoinedCount() + TextResolver.resolve(""));
		Button joinButton = (Button) convertView.findViewById(R.id.simple_item_btn1);
		joinButton.setVisibility(View.VISIBLE);
		// The label follows isJoined and is only set here, so the list has to be redrawn after the
		// join state changes for the text to update.
		joinButton.setText(place.isJoined() ? TextResolver.resolve("") : TextResolver.resolve(""));
		Button datesButton = (Button) convertView.findViewById(R.id.simple_item_btn2);
		datesButton.setVisibility(View.VISIBLE);
		datesButton.setText(TextResolver.resolve(""));
		// 11: 进入主题详情  12: 查看同主题的约会  13: 进入地点的兴趣列表  14: 参加或取消参加
		convertView.findViewById(R.id.simple_item_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Messages 11 and 12 send the id as a String built by appending an empty string;
				// 11 also puts the position in arg1, while 12 leaves arg1 and arg2 at 0.
				handler.obtainMessage(11, position, 0, place.getId() + "").sendToTarget();
			}
		});
		datesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, place.getId() + "").sendToTarget();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row tap and, below, the join button send the HotPlace itself with the
				// position in arg1.
				handler.obtainMessage(13, position, 0, place).sendToTarget();
			}
		});
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(14, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(HotPlace place) {
		// The id as text identifies an item, e.g. id 42 gives "42".
		return place.getId() + "";
	}

	@Override
	public String getRequestUrl() {
		// Read from the current page list, so it changes when setData installs a list with another
		// requestUrl.
		return getPageList().requestUrl;
	}

	@Override
	public String getEmptyMessage() {
		return TextResolver.resolve("");
	}
}
