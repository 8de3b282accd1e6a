/*
 * Lists one package's goods page by page on the ListPage base, which finds its list and hint views
 * through the three id getters. newRequest turns the page number into a request built from that
 * number, the package id and the goods type, parsePage converts the reply into a PageList, and
 * onLoadFinished shows a hint when the adapter holds no goods.
 */
package cn.pelderix.meetoftuhao.module.user.listing;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;

@SuppressLint("ValidFragment")
public class GoodsListFragment extends ListPage<Goods> {

	private PageList<Goods> goodsPage;
	private Long packageId;
	private int goodsType;

	/**
	 * The framework recreates fragments through this constructor, which leaves packageId null and
	 * goodsType 0.
	 */
	public GoodsListFragment() {
	}

	@SuppressLint("ValidFragment")
	public GoodsListFragment(BasePageAdapter<Goods> adapter, Long packageId, int goodsType) {
		super(adapter);
		this.packageId = packageId;
		this.goodsType = goodsType;
	}

	@Override
	public int getListViewId() {
		return R.id.package_lv;
	}

	@Override
	public int getHintViewId() {
		return R.id.package_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_package_listview;
	}

	@Override
	public RequestParams newRequest(String pageNo) {
		// pageNo arrives as a string, and parseInt throws NumberFormatException if it is not a
		// plain integer.
		return RequestFactory.buildIntLongRequest(Integer.parseInt(pageNo), packageId, goodsType);
	}

	@Override
	public PageList<Goods> parsePage(ApiResponse response) {
		// The parsed page is also kept in goodsPage as the latest result.
		goodsPage = JsonBeanParser.parseGoodsPage2(response.getJson());
		return goodsPage;
	}

	@Override
	public void onLoadFinished() {
		// Tests the adapter's page list rather than the page just parsed, so the hint reflects
		// what the list shows.
		if (getAdapter().getPageList().size() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
		} else {
			hintView.setVisibility(View.GONE);
		}
	}
}
