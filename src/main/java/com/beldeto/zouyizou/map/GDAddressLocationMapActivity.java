/*
 * Shows one place on an AMap 2D map. preparedCreate inflates the layout and binds the MapView.
 * initData reads the "lat", "lon" and "name" extras, drops a marker with its info window open, and
 * centres the camera on it at zoom 16. The lifecycle overrides pass each callback on to the
 * MapView, as the map SDK requires. Subclasses reuse this map setup through the protected aMap
 * field.
 */
package com.beldeto.zouyizou.map;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 高德地图上标出一个地点（"lat"、"lon"，标题 "name"）
 */
public class GDAddressLocationMapActivity extends BaseCommonActivityWithFragment {

	/**
	 * Bound in preparedCreate; every lifecycle override below calls it, so they rely on
	 * preparedCreate having run first.
	 */
	private MapView mapView;
	/**
	 * Protected so subclasses such as GDMoreServiceLocationMapActivity can add their own markers
	 * to the same map.
	 */
	protected AMap aMap;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gd_map);
		mapView = (MapView) findViewById(R.id.map);
		// mapView.onCreate has to run before getMap; savedInstanceState carries whatever
		// onSaveInstanceState stored.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("位置");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
	}

	/**
	 * Both extras go through Double.parseDouble, so a missing or non-numeric "lat" or "lon" throws
	 * before any marker is added; "30.5" and "114.3" give LatLng(30.5, 114.3).
	 */
	@Override
	protected void initData() {
		// 坐标是字符串
		LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
				Double.parseDouble(getIntent().getStringExtra("lon")));
		// showInfoWindow opens the title bubble at once instead of waiting for a tap.
		aMap.addMarker(new MarkerOptions().position(latLng).title(getIntent().getStringExtra("name")))
				.showInfoWindow();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before super.onDestroy.
		mapView.onDestroy();
		super.onDestroy();
	}
}
