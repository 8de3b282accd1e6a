/*
 * Shows a page of DateTheme entries as banner cards and reports taps to a Handler. The constructor
 * fixes every card's height from the screen width and prepares a 10dp top gap used only by the
 * first card. getView reuses cached views through ThemeHolder, loads the theme image by URI and
 * toggles the new and hot badges. A tap sends message 666 carrying the position and the theme.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

/** 类说明 约会  主题Adapter */
public class DateThemeAdapter extends BasePageAdapter<DateTheme> {
	
	private Context context3;
	private int itemHeight;
	/**
	 * Same list object handed to the base class; getCount and getView read it directly.
	 */
	private PageList<DateTheme> pageList2;
	private Handler handler;
	private int topMargin;
	

	public DateThemeAdapter(Context context, PageList<DateTheme> pageList,Handler handler,String url) {
		super(context, pageList,url);
		this.context3 = context;
		this.pageList2 = pageList;
		this.handler = handler;
		int padding = dpToPx(context, 20);
		int screenWidth = ((Activity)context3).getWindowManager().getDefaultDisplay().getWidth();
		// item height keeps a 710:300 aspect ratio of the padded screen width
		this.itemHeight = (screenWidth - padding) * 300/710;
		topMargin = dpToPx(context, 10);
	}
	
	
	@Override
	public int getCount() {
		return pageList2.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the boxed position, not the DateTheme; callers that need the theme read
		// pageList2.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		final DateTheme theme = pageList2.get(position);
		ThemeHolder holder = null;
		if (convertview == null) {
			holder = new ThemeHolder();
			LayoutInflater inflater = LayoutInflater.from(context3);
			convertview = inflater.inflate(R.layout.yh_date_theme_items, null);
			
			holder.itemLayout = (RelativeLayout) convertview.findViewById(R.id.date_theme_item_rl);
			
			holder.bgImage = (SimpleDraweeView) convertview.findViewById(R.id.date_theme_bg_img);
			holder.maxText = (TextView) convertview.findViewById(R.id.date_theme_max_tx);
			
			holder.newImage = (ImageView) convertview.findViewById(R.id.date_theme_new_img);
			holder.hotImage = (ImageView) convertview.findViewById(R.id.date_theme_hot_img);
			holder.minText = (TextView) convertview.findViewById(R.id.date_theme_min_tx);
			
			convertview.setTag(holder);
		}else{
			holder = (ThemeHolder) convertview.getTag();
		}
		// New params on each bind fix the height to itemHeight and let only position 0 carry
		// topMargin, even when views are recycled.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		if (position == 0) {
			itemParams.topMargin = topMargin;
		}
		holder.itemLayout.setLayoutParams(itemParams);
		// The URL is normalised by GeneralUtils before it is parsed into the URI the drawee loads.
		holder.bgImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(theme.getImageUrl())));
		 
		holder.maxText.setVisibility(View.GONE);
		holder.minText.setText(TextResolver.resolve("") + theme.getDescription());
		
		// Both badges are set both ways on every bind, so recycled cards drop stale flags.
		holder.newImage.setVisibility(theme.getIsNew()?View.VISIBLE:View.GONE);
		holder.hotImage.setVisibility(theme.getIsHot()?View.VISIBLE:View.GONE);
		//点击主题
		convertview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// arg1 is 0, arg2 is the position and obj is the theme captured when the card was
				// bound.
				handler.obtainMessage(666,0,position,theme).sendToTarget();
				
			}
		});
		return convertview;
	}

	@Override
	public String getItemKey(DateTheme t) {
		// The key is the theme id as a decimal string.
		return t.getId()+"";
	}

	@Override
	public String getRequestUrl() {
		return getPageList().requestUrl;
	}

	@Override
	public String getEmptyMessage() {
		return TextResolver.resolve("");
	}
	
	 /**
	  * Rounds dp * density to the nearest pixel: 20dp at density 2.625 gives 52.5 + 0.5 = 53.
	  */
	 public int dpToPx(Context context, float dp) {
	        float density = context.getResources().getDisplayMetrics().density;
	        int pixel = (int) (dp * density + 0.5f);
	        return pixel;
	    }

	 
	 
	 class ThemeHolder {

		public RelativeLayout itemLayout;
		public SimpleDraweeView bgImage;
		public TextView maxText;
		public ImageView newImage;
		public ImageView hotImage;
		public TextView minText;
		
	}

}
