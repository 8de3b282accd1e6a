/*
 * Feeds a list view with image-and-text sections: each row shows an optional picture, a title and
 * body text taken from one LongContentSection. setSections replaces the list and triggers a
 * redraw, and rows reuse the shared simple list item layout.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/** 主题详情的图文段落适配器 */
public class DateThemeDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list; it may be null, in which case getCount reports zero rows.
	 */
	private List<LongContentSection> sections;

	public DateThemeDetailAdapter(Context context, ArrayList<LongContentSection> sections) {
		this.context = context;
		this.sections = sections;
	}

	public void setSections(List<LongContentSection> sections) {
		this.sections = sections;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sections == null ? 0 : sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list hands no recycled one; a recycled row still
		// shows data from an earlier position, so every view below is set again.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		LongContentSection section = sections.get(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.simple_item_img);
		TextView titleText = (TextView) convertView.findViewById(R.id.simple_item_title);
		TextView text = (TextView) convertView.findViewById(R.id.simple_item_sub);
		// Rows with no image URL hide the picture, and the else branch must make it visible again,
		// because a recycled row may have been hidden by an earlier bind.
		if (TextUtils.isEmpty(section.getImageUrl())) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			image.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(section.getImageUrl())));
		}
		titleText.setText(section.getTitle());
		text.setText(section.getText());
		return convertView;
	}
}
