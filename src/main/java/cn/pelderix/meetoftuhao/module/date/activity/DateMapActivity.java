/*
 * Shows one location on a Tencent map from intent extras: coordinates, page title, address and
 * marker title. The map is centred on the point at zoom level 15 and a marker with an open info
 * window is placed there. When no address is passed, an asynchronous reverse geocode fills the
 * address text if the lookup succeeds.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

public class DateMapActivity extends MapActivity {
	private LinearLayout backLayout;
	private MapView mapView;
	private Double latitude;
	private Double longitude;
	private TextView promptText;
	private TextView addressText;
	private String markerTitle;
	private String mapTitle;
	private String address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_datemap);
		
		// Missing extras fall back to 0.0, so both coordinates are boxed values that are never
		// null after this.
		longitude = getIntent().getDoubleExtra(TextResolver.a(""), 0.0d);
		latitude = getIntent().getDoubleExtra(TextResolver.a(""), 0.0d);
		mapTitle = getIntent().getStringExtra(TextResolver.a(""));
		address = getIntent().getStringExtra(TextResolver.a(""));
		markerTitle = getIntent().getStringExtra(TextResolver.a(""));
		
		// Views must be bound before showMap writes text and reads the map view.
		initViews();
		showMap();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.date_datemap_back_ly);
		promptText = (TextView) findViewById(R.id.yh_map_prompt_top_tx);
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		addressText = (TextView) findViewById(R.id.yh_date_datemap_addr_tx);
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showMap() {
		promptText.setText(mapTitle);
		
		// An empty or missing address starts a lookup that fills the same text view later, while
		// the map draws right away.
		if(!TextUtils.isEmpty(address)) {
			addressText.setText(address);
		} else {
			reverseGeocode();
		}
		
		LatLng location = new LatLng(latitude, longitude);
		mapView.getUiSettings().setZoomGesturesEnabled(true);
		TencentMap tencentMap = mapView.getMap();
		tencentMap.setCenter(location);
		tencentMap.setZoom(15);
		
		// An anchor of 0.5, 0.5 centres the icon on the point, and showInfoWindow shows the title
		// without a tap.
		tencentMap.addMarker(new MarkerOptions()
		.position(location)
		.title(markerTitle)
		.anchor(0.5f, 0.5f)
		.icon(BitmapDescriptorFactory.defaultMarker())).showInfoWindow();
	}

	// 没有传入地址时，根据经纬度查询地址
	private void reverseGeocode() {
		if(latitude!=null && longitude!=null) {
			// A float keeps about seven significant digits, so coordinates above 100 degrees keep
			// roughly five decimal places in the lookup.
			float lat = (float) (double)latitude;
			float lng = (float) (double)longitude;
			TencentSearch tencentSearch = new TencentSearch(this);
			Geo2AddressParam param= new Geo2AddressParam().location(new Location().lat(lat).lng(lng));
			tencentSearch.geo2address(param, new HttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, BaseObject result) {
					// A null result or null result body leaves the text unchanged; failures are
					// ignored, so the address stays blank.
					if (result == null) {
						return;
					}
					Geo2AddressResultObject obj = (Geo2AddressResultObject) result;
					if (null != obj.result) {
						addressText.setText(obj.result.address);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {}
			});
		}
	}
}
