/*
 * Shows themed date topics as rows of cover image, name and description. A tap on a row is not
 * handled here but reported to the owning screen as a Handler message, and setData swaps the list
 * and refreshes the view.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/** 专题约会列表适配器 */
public class DateTopicsAdapter extends BaseAdapter {
	private Context context;
	private List<DateTheme> themes;
	/**
	 * Receives message 666 when a row is tapped.
	 */
	private Handler handler;

	public DateTopicsAdapter(Context context, List<DateTheme> themes, Handler handler) {
		this.context = context;
		this.themes = themes;
		this.handler = handler;
	}

	public void setData(List<DateTheme> themes) {
		this.themes = themes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return themes == null ? 0 : themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		// Position and theme are final so that the click listener below can capture them.
		final DateTheme theme = themes.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.simple_item_img))
				.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(theme.getImageUrl())));
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText("" + theme.getName());
		((TextView) convertView.findViewById(R.id.simple_item_sub)).setText("" + theme.getDescription());
		// The listener is set again on every bind, so a recycled row never keeps the listener, and
		// with it the theme, of its previous position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message carries what=666, arg1=0, arg2=the row position and obj=the tapped
				// DateTheme, so the receiver must read the position from arg2, not arg1.
				handler.obtainMessage(666, 0, position, theme).sendToTarget();
			}
		});
		return convertView;
	}
}
