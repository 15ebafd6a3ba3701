/*
 * Lets the user pick a point on the map and hands it back to the caller. InitUI sets the map to
 * zoom 17, starts location updates and listens for taps. A tap and every location fix each
 * overwrite position and drop a marker. The right-bar button returns position, and onDestroy stops
 * location before releasing the geocoder and the map view.
 */
package com.quaralia.jycgt.map;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AMapActivity extends MOABaseActivity implements OnGetGeoCoderResultListener
{


	MapView mMapView;
	List<String> addressList = new ArrayList<String>();
	GeoCoder mSearch= null;
	ListView mlistView;
	Spinner spinner;
	/**
	 * Last chosen point, set by a tap or a location fix; while it is null, onNBRight returns
	 * without closing the screen.
	 */
	LatLng position;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	BaiduMap mBaiduMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.jy_mapactivity);
		InitUI();
		
	}
	
	/**
	 * Cleared by the first fix so the camera centres on the user only once; later fixes leave the
	 * camera wherever the user moved it.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	public void InitUI()
	{
		getNbBar().setNBTitle("选择位置");
		getNbBar().nbRightText.setVisibility( View.VISIBLE);
		getNbBar().nbRightText.setText("确定");
		mMapView = (MapView) findViewById(R.id.map);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
				.zoom(17)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Asks for bd09ll coordinates, the system the map itself draws in, so fixes need no
		// conversion before becoming markers or the result.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(100);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
		{
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi)
			{
				// POI taps are ignored here and never change position.
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point)
			{
				// 点击处作为所选位置并标注
				mBaiduMap.clear();
				// The clear above removes the previous tap marker and every fix marker, so only
				// the tapped point stays marked.
				position = point ;
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding);
				OverlayOptions option = new MarkerOptions().position(
						point).icon(bitmap);
				Log.i("wyf", point.toString());
				mBaiduMap.addOverlay(option);
			}
		});	
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
	}
	
	/**
	 * Sends back whichever point was set last, by tap or by fix, as double extras. With neither
	 * yet, the screen stays open.
	 */
	@Override
	public void onNBRight()
	{
		super.onNBRight();
		if (position == null)
			return;
		Intent mintent = new Intent();
		// Extra X carries longitude and extra Y carries latitude, both as doubles.
		mintent.putExtra("X", position.longitude);
		mintent.putExtra("Y", position.latitude);
		setResult(RESULT_OK, mintent);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Location updates stop before the geocoder and map view are released, and the base class
		// tears down last.
		mLocClient.stop();
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius; the direction is a fixed literal, not the device
			// heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix recentres the map, and newLatLng changes just the centre, so the
			// zoom of 17 set in InitUI is kept.
			if (isFirstLoc)
			{
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			LatLng ptCenter = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Each fix replaces position, so a tapped point is overwritten by the next fix that
			// arrives.
			position = ptCenter;
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gcoding);
			OverlayOptions option = new MarkerOptions().position(
					ptCenter).icon(bitmap);
			// Fix markers accumulate because nothing clears the map here; only a tap clears them
			// all.
			mBaiduMap.addOverlay(option);
		}
		public void onReceivePoi(BDLocation poiLocation)
		{
			
		}
	}


	
}
