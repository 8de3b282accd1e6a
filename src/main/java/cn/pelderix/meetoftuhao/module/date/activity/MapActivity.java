/*
 * Lets the user pick a place on a Tencent map and returns its title, latitude and longitude to the
 * caller as an activity result. Location updates run between onResume and onPause. The first
 * successful fix centres the single marker on the user and starts a batch of nearby keyword
 * searches that fill the around list. A keyword search on the overlay search page is limited to
 * the located province and fills the search list. Network callbacks append to the shared result
 * vectors and post codes to handler, which updates the progress bars, adapters, marker and static
 * selectedResult on the main thread.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.date.adapter.PlaceListAdapter;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.prefs.Logger;

import java.util.Vector;

import org.apache.http.Header;

public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements TencentLocationListener{

	private MapView mapView;
	private TencentMap map;
	private ImageView backView;
	private ImageView searchBackView;
	private LinearLayout okLayout;
	private LinearLayout searchPage,searchCancelLayout;
	private LinearLayout searchLayout;
	private LinearLayout searchConfirmLayout;
	private ImageView locateButton;
	private Button searchCancelButton,searchConfirmButton;
	private TencentLocationManager locator;
	private TencentLocation locationResult;
	private Marker locationMarker;
	private EditText searchEditText;
	private ProgressBar aroundProgress,searchProgress;
	// 搜索业务
	private TencentSearch tencentSearch = null;
	// 显示列表
	private ListView aroundListView,searchListView;
	/**
	 * Each adapter wraps one of the vectors below, so rows added to a vector appear only after
	 * handler calls notifyDataSetChanged; both adapters also get handler, whose 33 and 34 cases
	 * expect a SearchResultData in msg.obj.
	 */
	private PlaceListAdapter aroundAdapter,searchAdapter;
	// 当前定位的城市
	private String city;
	// 选中的POI点
	public static SearchResultObject.SearchResultData selectedResult;
	// 周边查询结果
	private Vector<SearchResultObject.SearchResultData> aroundResults = new Vector<SearchResultObject.SearchResultData>();
	// 检索结果
	private Vector<SearchResultObject.SearchResultData> searchResults = new Vector<SearchResultObject.SearchResultData>();

	/**
	 * Cleared after the first successful fix, so the marker jump and nearby searches happen once
	 * per activity instance even though onResume restarts locating each time.
	 */
	private boolean firstLocation = true;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_map);
        
        // selectedResult is static and outlives the instance; resetting it here keeps a place
        // picked in an earlier instance from being returned by the OK button.
        selectedResult = null;

        backView = (ImageView)findViewById(R.id.date_map_back_img);
        backView.setOnClickListener(clickListener);
        okLayout = (LinearLayout)findViewById(R.id.date_map_ok_ly);
        okLayout.setOnClickListener(clickListener);
        aroundProgress = (ProgressBar)findViewById(R.id.date_map_around_pb);
        searchProgress = (ProgressBar)findViewById(R.id.date_map_search_pb);

        searchPage = (LinearLayout)findViewById(R.id.date_map_searchpage_ly);
        searchBackView = (ImageView)findViewById(R.id.date_map_searchpage_back_img);
        searchBackView.setOnClickListener(clickListener);
        searchCancelLayout = (LinearLayout)findViewById(R.id.date_map_searchpage_cancel_ly);
        searchCancelLayout.setOnClickListener(clickListener);
        searchConfirmLayout = (LinearLayout)findViewById(R.id.date_map_searchpage_confirm_ly);
        searchConfirmLayout.setOnClickListener(clickListener);
        searchCancelButton = (Button)findViewById(R.id.date_map_searchpage_cancel_btn);
        searchCancelButton.setOnClickListener(clickListener);
        searchConfirmButton = (Button)findViewById(R.id.date_map_searchpage_confirm_btn);
        searchConfirmButton.setOnClickListener(clickListener);
        searchEditText = (EditText)findViewById(R.id.date_map_searchpage_et);

        locateButton = (ImageView)findViewById(R.id.date_map_melocation_img);
        locateButton.setOnClickListener(clickListener);
        searchLayout = (LinearLayout)findViewById(R.id.date_map_search_ly);
        searchLayout.setOnClickListener(clickListener);

        // Only the manager is fetched here; updates are requested in onResume and removed in
        // onPause.
        locator = TencentLocationManager.getInstance(this);

        mapView = (MapView) findViewById(R.id.mapviewOverlay);

        // 配置Adapter
        aroundListView = (ListView) this.findViewById(R.id.date_map_around_listview);
        aroundAdapter = new PlaceListAdapter(this,aroundResults,handler,true);
        aroundListView.setAdapter(aroundAdapter);

        searchListView = (ListView)this.findViewById(R.id.date_map_search_listview);
        searchAdapter = new PlaceListAdapter(this,searchResults,handler,false);
        searchListView.setAdapter(searchAdapter);

        // 初始化地图对象
        UiSettings settings = mapView.getUiSettings();
        settings.setScaleViewPosition(1);
        settings.setZoomGesturesEnabled(true);
        map = mapView.getMap();

        // One marker is created up front and reused by showMarker for both the user's position and
        // any picked place; the 0.5, 0.5 anchor centres the icon on the point.
        locationMarker = this.map.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.defaultMarker()));
	}
	
	/**
	 * Created with the activity, so it handles messages on the main thread; search callbacks post
	 * codes here instead of touching views directly.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case 111:
            	// A nearby search has appended results; this hides the around spinner, so it stays
            	// visible if no nearby response carries data.
            	aroundProgress.setVisibility(View.GONE);
            	aroundAdapter.notifyDataSetChanged();
            	break;
            case 222:
            	// Sent after a keyword search, whether it succeeded or failed; an empty list shows
            	// a toast instead of a silent blank page.
            	if(searchResults.size() == 0){
            		Toast.makeText(MapActivity.this, TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
            	}
            	searchProgress.setVisibility(View.GONE);
            	searchAdapter.notifyDataSetChanged();
            	break;
            case 223:
            	// Sent just before a keyword search starts, so a new query replaces the previous
            	// results instead of appending to them.
            	searchProgress.setVisibility(View.VISIBLE);
            	searchResults.clear();
            	searchAdapter.notifyDataSetChanged();
            	break;
			// No province is known yet because no fix has arrived, so the search cannot run.
			case 333:
				Toast.makeText(MapActivity.this, TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
				break;
            case 33:
            	selectedResult = (SearchResultObject.SearchResultData) msg.obj;
            	showResult(selectedResult);
            	aroundAdapter.notifyDataSetChanged();
            	break;
            // A place picked from search results is inserted at index 0 of the around list and
            // becomes the selection; picking the same place twice inserts it twice.
            case 34:
            	searchPage.setVisibility(View.GONE);
            	selectedResult = (SearchResultObject.SearchResultData) msg.obj;
            	aroundResults.add(0, selectedResult);
            	showResult(selectedResult);
            	aroundAdapter.notifyDataSetChanged();
            	break;
            }
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	        switch (v.getId()) {
			case R.id.date_map_back_img:
				finish();
				break;
			case R.id.date_map_ok_ly:
				// Without a selection the tap is ignored and the activity stays open; the
				// coordinates are returned as strings, not numbers.
				if(selectedResult != null){
					Intent resultIntent = new Intent();
					resultIntent.putExtra(TextResolver.resolve(""),selectedResult.title);
					resultIntent.putExtra(TextResolver.resolve(""),String.valueOf(selectedResult.location.lat));
					resultIntent.putExtra(TextResolver.resolve(""),String.valueOf(selectedResult.location.lng));
					setResult(RESULT_OK,resultIntent);
					finish();
				}
				break;
			case R.id.date_map_search_ly:
				// Opens the overlay search page, focuses the field and forces the soft keyboard
				// up.
				searchPage.setVisibility(View.VISIBLE);
				searchEditText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(TextResolver.resolve(""));
				imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
				break;
			case R.id.date_map_melocation_img:
				locateCurrent();
				break;
			case R.id.date_map_searchpage_back_img:
				searchPage.setVisibility(View.GONE);
				InputMethodManager imm1 = (InputMethodManager) getSystemService(TextResolver.resolve(""));
				imm1.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				break;
			case R.id.date_map_searchpage_cancel_ly:
			// Both cancel widgets only clear the text; the search page stays open.
			case R.id.date_map_searchpage_cancel_btn:
				searchEditText.setText("");
				break;
			case R.id.date_map_searchpage_confirm_ly:
			case R.id.date_map_searchpage_confirm_btn:
				searchPlaces();
				break;
			}
		}
	};
	
	void searchPlaces(){
		// Blank or whitespace-only input does nothing at all, not even hiding the keyboard.
		String searchText = searchEditText.getText().toString().trim();
		if(searchText.length() > 0){
			InputMethodManager imm2 = (InputMethodManager) getSystemService(TextResolver.resolve(""));
			imm2.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			
			// city is set only by onLocationChanged, so a search before the first fix that carries
			// a province posts 333 instead.
			if(city != null){
				handler.sendEmptyMessage(223);
				// A new TencentSearch is created for each keyword search; it asks for the first
				// page of up to 40 places inside the region named by city.
				TencentSearch tencentSearch = new TencentSearch(MapActivity.this);
				SearchParam.Region region = new SearchParam.Region()
	            .poi(city);
		        tencentSearch.search(new SearchParam()
		                .keyword(searchText)
		                .boundary(region)
		                .page_index(0)
		                .page_size(40),
		                new HttpResponseListener() {
		            @Override
		            public void onSuccess(int arg0, Header[] arg1,
		                    BaseObject arg2) {
		                SearchResultObject obj = (SearchResultObject) arg2;
		                // Null data adds nothing, but 222 is still sent, so the spinner hides and
		                // the empty-result toast appears.
		                if (obj.data != null) {
		                	Logger.log("", TextResolver.resolve("")+obj.data.size());
		                    for(SearchResultObject.SearchResultData data: obj.data){
		                    	searchResults.add(data);
		                    }
		                }
		                handler.sendEmptyMessage(222);
		            }
		            @Override
		            public void onFailure(int arg0, Header[] arg1,
		                    String arg2, Throwable arg3) {
		            	// Failure takes the same path as an empty result: spinner hidden and toast
		            	// shown.
		            	handler.sendEmptyMessage(222);
		            }
		        });
			}else{
				handler.sendEmptyMessage(333);
			}
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // 获取位置信息
        startLocating();
    }

    private void startLocating() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(0L);
        request.setRequestLevel(3);
        // Registers this activity as the listener, so each fix arrives in onLocationChanged until
        // stopLocating removes it.
        locator.requestLocationUpdates(request, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocating();
    }

    /**
     * 停止定位
     */
    private void stopLocating() {
        locator.removeUpdates(this);// 离开当前Activity时停止定位
    }
    
    private void showResult(SearchResultObject.SearchResultData data){
    	// A null pick is ignored and the marker stays where it is.
    	if(data != null)
    		showMarker(new LatLng(data.location.lat,data.location.lng),data.title);
    }

    // 地图上显示当前位置
    private void locateCurrent() {
        // Before the first successful fix the locate button does nothing.
        if (locationResult != null) {
            LatLng latLng = new LatLng(locationResult.getLatitude(), locationResult.getLongitude());
            showMarker(latLng,TextResolver.resolve(""));
        }
    }
    
    private void showMarker(LatLng latLng,String str){
        // Pans to the point at zoom 15 and moves the shared marker there; the info window is
        // opened only if it is not already shown, so its title updates in place.
        map.animateTo(latLng);
        map.setZoom(15);
        locationMarker.setPosition(latLng);
        locationMarker.setTitle(str);
        if (!locationMarker.isInfoWindowShown()) {
            locationMarker.showInfoWindow();
        }
    }
    
    // 开始周边搜索
    private void searchNearby(TencentLocation location,int page){
        // Coordinates come from locationResult and are narrowed to float; the search area is a
        // 500-radius circle around that point.
        Location loc = new Location()
        .lat((float) locationResult.getLatitude())
        .lng((float) locationResult.getLongitude());
    	// 设置周边搜索高级参数
        SearchParam.Nearby nearby = new SearchParam.Nearby()
        .point(loc)
        .r(500);
        SearchParam searchParam = new SearchParam()
        .boundary(nearby)
        .page_index(page);
    	// 设定搜索类型
        doSearch(searchParam.keyword(TextResolver.resolve("")).page_size(3));
        // Every call reuses the same SearchParam, changing only its keyword and page size; the
        // seven page sizes 3, 3, 5, 10, 10, 5 and 2 ask for at most 38 places.
        doSearch(searchParam.keyword(TextResolver.resolve("")).page_size(3));
        doSearch(searchParam.keyword(TextResolver.resolve("")).page_size(5));
        doSearch(searchParam.keyword(TextResolver.resolve("")).page_size(10));
        doSearch(searchParam.keyword(TextResolver.resolve("")).page_size(10));
        doSearch(searchParam.keyword(TextResolver.resolve("")).page_size(5));
        doSearch(searchParam.keyword(TextResolver.resolve("")).page_size(2));
    }

    private void doSearch(SearchParam param) {
        // Created lazily and shared by every nearby search of this instance.
        if (tencentSearch == null) {
            tencentSearch = new TencentSearch(this);
        }
        tencentSearch.search(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int arg0, Header[] arg1,
                    BaseObject arg2) {
                SearchResultObject obj = (SearchResultObject) arg2;
                if (obj.data != null) {
                    for(SearchResultObject.SearchResultData data: obj.data){
                    	// Results are appended in the order responses arrive, so the around list
                    	// follows network timing, not call order.
                    	aroundResults.add(data);
                    }
                    handler.sendEmptyMessage(111);
                }
            }
            // Failures are dropped without a message, so that batch adds nothing to the list.
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                    Throwable arg3) {
            	
            }
        });
    }
    
    // 完成定位回调
    @Override
    public void onLocationChanged(TencentLocation location, int status, String desc) {
        // Only status 0 is handled; fixes with any other status leave locationResult and city
        // unchanged.
        if (status == 0) {
            locationResult = location;
            mapView.invalidate();
            // 获得城市用于检索
            if (this.locationResult.getProvince() != null) {
            	// The province, not the city, becomes the region for keyword searches.
            	city = this.locationResult.getProvince();
                Logger.log("", TextResolver.resolve("")+this.locationResult.getAccuracy());
                Logger.log(TextResolver.resolve(""), this.locationResult.getLatitude()+ TextResolver.resolve("") + this.locationResult.getLongitude());
            }
            // The first fix both shows the user's position and starts the nearby searches.
            if(firstLocation){
            	locateCurrent();
            	searchNearby(locationResult,1);
            	firstLocation = false;
            }
        }
        
    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {
        // 监听定位状态
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressBack = false;
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
				// Back first closes an open search page and consumes the key; only when the page
				// is hidden does it go to the default handling and leave the activity.
				if(searchPage.isShown()){
					searchPage.setVisibility(View.GONE);
					pressBack = true;
				}
				break;
		}
		
		if(!pressBack)
			return super.onKeyDown(keyCode, event);
		else
			return true;
	}
}
