/*
 * Shows square picture thumbnails and keeps one large image in step with them. Tapping a thumbnail
 * marks only that picture selected, loads it into the main image and redraws, so the selection
 * shows at full opacity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.feed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/** 多图动态的缩略图横向列表适配器，点击后大图显示所选图片 */
public class PicturesAdapter extends BaseAdapter {
	private Context context;
	private SimpleDraweeView mainImage;
	private List<MultiPictureBean> pictures;
	private int itemSize;

	public PicturesAdapter(Context context, SimpleDraweeView mainImage, List<MultiPictureBean> pictures, int itemSize) {
		this.context = context;
		this.mainImage = mainImage;
		this.pictures = pictures;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		// The picture list must be non-null whenever the adapter is used.
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_picture_item, null);
		final MultiPictureBean picture = pictures.get(position);
		// The item layout's root is cast directly, so it must be a SimpleDraweeView; each bind
		// resets it to an itemSize square.
		SimpleDraweeView thumb = (SimpleDraweeView) convertView;
		thumb.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		thumb.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(picture.getUrl())));
		thumb.setAlpha(picture.isSelected() ? 1f : 0.6f);
		thumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Beans are compared by identity, so after a tap on the third of three pictures
				// only it is selected and the other two draw at 0.6 alpha.
				for (MultiPictureBean bean : pictures)
					bean.setSelected(bean == picture);
				mainImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(picture.getUrl())));
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
