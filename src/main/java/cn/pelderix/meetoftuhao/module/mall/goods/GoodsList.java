/*
 * Loads a paged list of mall goods. Each page request is built from three inputs: the pending mall
 * jump that MyApplication holds, this page's mall type and its category. The JSON response is
 * parsed into a PageList. When loading finishes, the hint view appears only if the adapter holds
 * no rows. The ListPage base class calls these methods and supplies the adapter, the hint view and
 * refresh handling.
 */
package cn.pelderix.meetoftuhao.module.mall.goods;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;

@SuppressLint("ValidFragment")
public class GoodsList extends ListPage<Goods> {

	private PageList<Goods> goodsPage;
	/**
	 * Stays 2 when the no-argument constructor is used; the three-argument constructor overwrites
	 * it.
	 */
	private int category = 2;

	private int mallType;

	public GoodsList() {
		super();
	}

	public GoodsList(BasePageAdapter<Goods> adapter, int mallType, int category) {

		super(adapter);

		this.category = category;
		this.mallType = mallType;
 
	}

	@Override
	public RequestParams newRequest(String pageStr) {
		// The page arrives as text, and a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		int page = Integer.valueOf(pageStr);

		// Read again on every request, so a jump stored before a reload changes which request is
		// built.
		JumpMall jump = MyApplication.pendingJumpMall;

		// 根据跳转类型选择请求
		if (jump.type == 1) {
			return RequestFactory.buildScoreRequest(jump.param, mallType, category,
					page, 1);
		} else if (jump.type == 2) {
			return RequestFactory.buildScoreUpdateRequest(jump.param, mallType,
					category, page, 1);
		} else if (jump.type == 3) {
			return RequestFactory.buildScoreDeleteRequest(jump.param, mallType,
					category, page, 1);
		}
		
		// Any type other than 1, 2 or 3 also builds the delete request, so a type of 0 is sent the
		// same way as type 3.
		return RequestFactory.buildScoreDeleteRequest(jump.param, mallType,
				category, page, 1);

	}

	@Override
	public PageList<Goods> parsePage(ApiResponse r) {
		// The parsed page is kept in a field as well as being handed back to the base class.
		goodsPage = JsonBeanParser.parseGoodsPage(r.getJson());

		return goodsPage;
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
	public void onLoadFinished() {

		finishRefresh();

		// The adapter's row count decides the hint: zero shows it with resolved text, anything
		// else hides it.
		if (getAdapter().getPageList().getCount() == 0) {
			hintView.setVisibility(View.VISIBLE);

			String hint = TextResolver.resolve("");

			hintView.setText(hint);
		} else {
			hintView.setVisibility(View.GONE);
		}
	}

}
