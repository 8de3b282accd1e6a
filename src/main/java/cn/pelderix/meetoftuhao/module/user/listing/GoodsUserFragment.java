/*
 * Lists users page by page on the ListPage base, requesting them by user id and an optional Goods
 * item. newRequest hands the page number string straight to the request builder, and parsePage
 * reads a user page from the reply. onLoadFinished stops the refresh indicator and then calls
 * bindViews, which shows the empty hint or hides it.
 */
package cn.pelderix.meetoftuhao.module.user.listing;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;

@SuppressLint("ValidFragment")
public class GoodsUserFragment extends ListPage<User> {

	/**
	 * A boxed Long, so it stays null when the no-arg constructor is used.
	 */
	private Long userId;
	private Goods goods;

	/**
	 * The framework recreates fragments through this constructor, leaving userId and goods null.
	 */
	public GoodsUserFragment()
	{

	}

	public GoodsUserFragment(BasePageAdapter<User> adapter, long userId, Goods goods) {
		super(adapter);
		this.userId = userId;
		this.goods = goods;
	}
	/**
	 * Passes hint text to the base and leaves goods null, so newRequest then sends a null Goods.
	 */
	public GoodsUserFragment(BasePageAdapter<User> adapter, long userId ,String hintText) {
		super(adapter, hintText);
		this.userId = userId;
	}

	@Override
	public RequestParams newRequest(String pageNo) {
		return RequestFactory.buildGoodsRequest(userId, pageNo, goods);
	}

	@Override
	public PageList<User> parsePage(ApiResponse response) {
		return JsonBeanParser.parseUserPage(response.getJson());
	}

	@Override
	public int getListViewId() {
		return R.id.nearby_lv;
	}

	@Override
	public int getHintViewId() {
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public void onLoadFinished() {
		// Ends the refresh first, so the indicator stops whether or not the list is empty.
		finishRefresh();
		bindViews();
	}

	/**
	 * Public, and it reads the adapter's list at call time, so a caller can refresh the hint
	 * outside a load.
	 */
	public void bindViews(){
		if(getAdapter().getPageList().size() == 0){
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
		}else	 {
			hintView.setVisibility(View.GONE);
		}
	}
}
