/*
 * Shows the places of one theme below a header image and caption. The constructor sizes the header
 * from the screen width, and initView inflates the header and adds it to the list. sendRequest
 * first fills the header from cached image url and title, then calls the base request. parsePage
 * stores the theme's image url, subtitle and title in fields. onResponse then caches them and
 * redraws the header through refreshHeader for request codes 1 and 2. Load-more is switched off,
 * so only a refresh reloads the list.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.adapter.SingleThemeAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;
import frame.prefs.CacheStore;
import frame.prefs.Logger;

/**
 * 单个主题界面
 */
public class SingleThemeFragment extends ListPage<HotPlace> {
	private ScreenMetrics screen;
	private int headerHeight;
	private String themeId;
	private SimpleDraweeView headerImage;
	private TextView headerDesc;
	private View headerView;

	private String imageUrl;
	private String themeSubtitle;
	private String title;
	private SingleTheme theme;
	
	private CacheStore<String> cache;

	@SuppressLint("ValidFragment")
	public SingleThemeFragment(SingleThemeAdapter adapter, String themeId, String cursor) {
		// The cursor becomes the base page's initial url, which newRequest later parses as an int.
		super(adapter, cursor);
		this.themeId = themeId;
		screen = MyApplication.deviceInfo;
		// 按720:450的比例根据屏幕宽度计算头部图片高度
		headerHeight = screen.width * 450 / 720;
	}
	
	public SingleThemeFragment() {
		super();
	}

	@Override
	public int getListViewId() {
		return R.id.date_lv;
	}

	@Override
	public int getHintViewId() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public RequestParams newRequest(String url) {
		// Both themeId and url must hold decimal numbers, or parseLong or parseInt throws
		// NumberFormatException.
		return RequestFactory
				.buildTimeRequest(Long.parseLong(themeId), Integer.parseInt(url));
	}

	@Override
	public PageList<HotPlace> parsePage(ApiResponse response) {
		// The theme fields are only stored here; the header changes when onResponse calls
		// refreshHeader.
		theme = JsonBeanParser.parseSingleTheme(response.getJson());
		imageUrl = theme.getImageUrl();
		themeSubtitle = theme.getThemeSubtitle();
		title = theme.getTitle();
		return theme.getPlaces();
	}

	@Override
	public void initView() {
		// 初始化头部
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_date_single_theme_header, null);
		headerImage = (SimpleDraweeView) headerView
				.findViewById(R.id.yh_date_single_theme_header_img);
		// Applies the height computed in the constructor; an instance made with the no-argument
		// constructor keeps headerHeight at 0.
		headerImage.getLayoutParams().height = headerHeight;
		headerDesc = (TextView) headerView
				.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);
		
		listView.addHeaderView(headerView);
	}

	@Override
	public void setupRefresh() {
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		// Only pull-to-refresh gets a listener; with load-more off, the whole theme arrives in one
		// reply.
		listView.setCanLoadMore(false);
	}
	
	@Override
	public void sendRequest(String url, String params, int method) {
		//加载缓存
		cache = new CacheStore<String>();
		// Cached values overwrite the fields before the request goes out, so the header can appear
		// before the reply arrives.
		imageUrl = cache.get(TextResolver.resolve("")+themeId);
		title = cache.get(TextResolver.resolve("")+themeId);
		if(!TextUtils.isEmpty(imageUrl))
			refreshHeader();
		showMessage(params);
		super.sendRequest(url, params, method);
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// The refresh indicator is stopped before the base handling, so it ends for every request
		// code.
		finishRefresh();
		super.onResponse(response, requestCode);
		
		switch(requestCode){
			// Codes 1 and 2 share one path: cache the header values, then redraw.
			case 1:
			case 2:
			CacheStore.put(
					TextResolver.resolve("") + themeId,
							imageUrl);
			CacheStore.put(
					TextResolver.resolve("") + themeId,
							title);
			refreshHeader();
			break;			
		}
	}

	public void refreshHeader() {
		// When both image url and title are empty, the image collapses to zero height. Otherwise
		// the image loads from the normalized url and the caption is a resolved prefix followed by
		// the title.
		if(TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(title))
			headerImage.getLayoutParams().height = 0;
		else{
			headerImage.setImageURI(Uri
					.parse(GeneralUtils.normalizeScheme(imageUrl)));
			Logger.log(TextResolver.resolve(""), ""+themeSubtitle);
			
			headerDesc
					.setText(TextResolver.resolve("")
							+ title
							);
		}
	}

}
