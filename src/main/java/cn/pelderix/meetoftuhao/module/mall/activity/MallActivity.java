/*
 * Shows the mall home screen with a fixed grid of twelve garment categories and two server-filled
 * grids for brands and special goods. onCreate first sends users with no
 * MallApplication.currentUser to the login launcher and finishes. Otherwise it inflates the
 * layout, sizes the category grid from the screen width, fills the garment list locally, and sends
 * request task 111 behind a loading dialog. onResponse then handles task 111 by parsing the JSON
 * into the brand and special lists and attaching their adapters, or by showing the server message
 * on a nonzero status.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BrandItem;
import cn.pelderix.meetoftuhao.bean.SpecialGoods;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.mall.adapter.BrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.GarmentAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.topbar.TopBar;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.http2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商城
 * 
 */
public class MallActivity extends BaseActivity {
	/**
	 * Only garmentList is built in onCreate; brandList and specialList stay null until a
	 * successful task 111 response arrives.
	 */
	private List<GarmentItem> garmentList;
	private List<BrandItem> brandList;
	private List<SpecialGoods> specialList;
	
	private GridView commodityGrid;
	private MyGridView brandGrid;
	private MyGridView specialGrid;
	private GarmentAdapter garmentAdapter;
	private BrandAdapter brandAdapter;
	private SpecialAdapter specialAdapter;

	/**
	 * Pixel height forced onto the category grid; padding is the dp-based amount subtracted from
	 * it.
	 */
	private int gridHeight;
	private int padding;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a current user the screen hands off to the login launcher and returns at once,
		// so no layout or request is set up on a finishing activity.
		if(MyApplication.currentUser == null){
			ActivityLauncher.startActivityIfLoggedIn(getSelf(), MallActivity.class);
			this.finish();
			return;
		}
		setContentView(R.layout.yh_mall_main);
		commodityGrid = (GridView) findViewById(R.id.mall_commodity_gridview);
		brandGrid = (MyGridView) findViewById(R.id.mall_brand_gridview);
		specialGrid = (MyGridView) findViewById(R.id.mall_special_gridview);

		TopBar header = new TopBar(getSelf(),
				findViewById(R.id.mall_head));
		header.titleText.setText(TextResolver.resolve(""));
		header.searchButton.setVisibility(View.GONE);
		
		padding = dpToPx(MallActivity.this, 28);
		padding = dpToPx(MallActivity.this, 20);
		// Integer division runs first. With a 1080 px wide display and density 3.0, padding is
		// (int)(20*3+0.5)=60, and the height is 1080/3*4-60 = 1380 px.
		gridHeight = (getWindowManager().getDefaultDisplay().getWidth() / 3) * 4 - padding;
		
		((LinearLayout.LayoutParams) commodityGrid.getLayoutParams()).height = gridHeight;

		// Each item is (category id, icon, label, state 0); list order sets grid order, which does
		// not follow id order (1, 6, 3, 7, 5, 4, 2, 8, ...).
		garmentList = new ArrayList<GarmentItem>();
		garmentList.add(new GarmentItem(1, R.drawable.profile_garment_icon_head,
				TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(6, R.drawable.profile_garment_icon_shoulder,
				TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(3,
				R.drawable.profile_garment_icon_coat, TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(7,
				R.drawable.profile_garment_icon_hand, TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(5,
				R.drawable.profile_garment_icon_foot, TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(4, R.drawable.profile_garment_icon_leg,
				TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(2, R.drawable.profile_garment_icon_neck,
				TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(8, R.drawable.profile_garment_icon_trinket,
				TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(9, R.drawable.profile_garment_icon_pet,
				TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(10, R.drawable.profile_garment_icon_house,
				TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(11, R.drawable.profile_garment_icon_car,
				TextResolver.resolve(""), 0));
		garmentList.add(new GarmentItem(12, R.drawable.profile_garment_icon_more,
				TextResolver.resolve(""), 0));
		
		garmentAdapter = new GarmentAdapter(this, garmentList);
		// A fully transparent selector hides the pressed highlight on grid cells.
		commodityGrid.setSelector(new ColorDrawable(0));
		commodityGrid.setAdapter(garmentAdapter);

		brandGrid.setSelector(new ColorDrawable(0));
		// The dialog opened here is closed at the start of onResponse.
		showLoadingDialog(null);
		// Task id 111 is what routes the reply to the matching case in onResponse.
		RequestFactory.buildEmptyRequest().send(getSelf(), 111, TextResolver.resolve("")); // 品牌请求接口
	}

	@Override
	public void onResponse(ApiResponse response, int task) {
		JSONObject jsonobj = response.getJson();
		// The dialog is dismissed before the switch, so it closes for any task, including ones
		// with no case.
		dismissLoadingDialog();
		switch (task) {
		case 111:
			// A status of 0 means success; any other value shows the server's message and leaves
			// both grids without adapters.
			if(jsonobj.optInt(TextResolver.resolve("")) == 0) {
				brandList = JsonBeanParser.parsePairList(jsonobj);
				
				brandAdapter = new BrandAdapter(this, brandList);
				brandGrid.setAdapter(brandAdapter);
				
				specialList = JsonBeanParser.parseLabelList(jsonobj);
				specialAdapter = new SpecialAdapter(this, specialList);
				specialGrid.setAdapter(specialAdapter);
			} else {
				showToast2(jsonobj.optString(TextResolver.resolve("")));
			}
			break;
		}
	}
	
	/**
	 * Plain holder for one category cell; as a non-static inner class, each instance keeps a
	 * reference to this activity.
	 */
	public class GarmentItem {
		
		public GarmentItem(int category, int icon, String text, int state) {
			this.category = category;
			this.iconRes = icon;
			this.label = text;
			this.state = state;
		}
		public int state;
		public int category;
		public int iconRes;
		public String label;
	}
	
	public int dpToPx(Context context, float dp) {
	    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 28 dp at density
	    // 1.5 gives 42.0+0.5, which becomes 42.
	    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consuming centre and enter presses with true keeps them away from every view on this
		// screen; all other keys follow the default dispatch.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER: // 方向盘中键
		case KeyEvent.KEYCODE_ENTER: // 回车键
			return true;
		default:
			return super.dispatchKeyEvent(event);
		
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}

	};
}
