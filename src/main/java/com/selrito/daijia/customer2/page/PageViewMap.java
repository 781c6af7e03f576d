/*
 * Shows a Baidu map centred on the user's last known position with a my-location overlay, and can
 * draw a driver marker plus a driving route from the driver to the user. The constructor connects
 * an MKSearch to the shared map manager with the inner listener. init builds the map view and
 * stores the user's position in userLocation, which drawDriverRoute later reads as the route's end
 * point, so init must run first. Search results arrive in MapSearchListener, which draws the first
 * route of the first plan and zooms to fit it; destroy releases the map view.
 */
package com.selrito.daijia.customer2.page;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selrito.android.application.PageView;
import com.selrito.android.application.Toaster;
import com.selrito.daijia.customer2.DriverOverlay;
import com.selrito.daijia.customer2.HandlerCustomer2;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.task.TaskBaiduLocation;

public class PageViewMap extends PageView {
	/**
	 * Map manager shared through the view controller; the search engine below is initialised
	 * against it.
	 */
	private BMapManager         bdMapMan   = null;
	private MapView             mMapView   = null;
	private ViewControler       vControler = ViewControler.getInstance();
	private MKSearch            mMKSearch;
	/**
	 * Position captured in init and used by drawDriverRoute as the route destination, so it stays
	 * null until init has run.
	 */
	private LocationData        userLocation;
		
		
	public PageViewMap(View page) {
		super(page);
		bdMapMan = vControler.getBdMapMan();
		mMKSearch = new MKSearch();
		// drivingSearch does not return its result; it is delivered later to this listener.
		mMKSearch.init(bdMapMan, new MapSearchListener());
	}

	@Override
	public void init(String... params) {
		super.init();
		
		mMapView = (MapView)page.findViewById(R.id.map_baidu);
        mMapView.setBuiltInZoomControls(true);
        MapController mMapController = mMapView.getController();
        // A last known location must already exist when this page is initialised, as it is
        // dereferenced directly.
        BDLocation location = ViewControler.getInstance().getLastKnownLocation();
        // The map API takes integer microdegrees: a latitude of 39.915 times 1e6 gives 39915000
        // after the int cast truncates.
        GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
        mMapController.setCenter(point); 
        mMapController.setZoom(16);
        
        MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mMapView);
        userLocation = new LocationData();
        userLocation.latitude  = location.getLatitude();
        userLocation.longitude = location.getLongitude();
        userLocation.direction = location.getDerect();
        // The overlay draws from the same LocationData object that drawDriverRoute later reads as
        // its end point.
        myLocationOverlay.setData(userLocation);
        mMapView.getOverlays().add(myLocationOverlay);
        mMapView.refresh();
        mMapView.getController().animateTo(new GeoPoint((int) (userLocation.latitude * 1e6), (int) (userLocation.longitude * 1e6)));

        // An optional first parameter is handed to a background TaskBaiduLocation; with no
        // parameters the page only shows the user's position.
        if (params.length > 0) {
        	String bdlbsid = params[0];

        	TaskBaiduLocation task = new TaskBaiduLocation(HandlerCustomer2.getInstance(), new ProgressDialog(ViewControler.getInstance().getMainActivity()));
    		task.execute(new String[] {bdlbsid});
		}
	}

	/**
	 * Receives all MKSearch callbacks; only the driving-route result changes the map, the transit
	 * result only logs or toasts, and the rest just print their name.
	 */
	private class MapSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			System.out.println("onGetAddrResult");
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
			System.out.println("onGetDrivingRouteResult");
			// Code 4 shows a route-address toast, code 0 with a non-null result draws the route,
			// and any other outcome shows a not-found toast.
			if (iError == 4) {
				Toaster.getInstance().toast("MKEvent.ERROR_ROUTE_ADDR");
			} else if (iError == 0 && result != null) {
				System.out.println("onGetDrivingRouteResult: " + result.getPlan(0).getRoute(0));
				RouteOverlay routeOverlay = new RouteOverlay(vControler.getMainActivity(), mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(result.getPlan(0).getRoute(0));
				// The route needs a refresh after being added to the overlays before it is drawn.
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				// 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
				mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
						routeOverlay.getLonSpanE6());
			} else {
				Toaster.getInstance().toast("抱歉，未找到结果");
			}
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
			System.out.println("onGetPoiResult");
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
			System.out.println("onGetTransitRouteResult: " + iError);
			if (iError == 4) {
				Toaster.getInstance().toast("MKEvent.ERROR_ROUTE_ADDR");
			} else if (iError == 0 && result != null) {
				System.out.println("onGetDrivingRouteResult: " + result.getPlan(0).getRoute(0));
			} else {
				Toaster.getInstance().toast("抱歉，未找到结果");
			}
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
			System.out.println("onGetWalkingRouteResult");
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			System.out.println("onGetBusDetailResult");
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
			System.out.println("onGetPoiDetailSearchResult");
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
			System.out.println("onGetSuggestionResult");
		}
	}

	
	/**
	 * Takes longitude before latitude, while GeoPoint takes latitude first. It adds a marker
	 * overlay for the driver and starts a driving search from that point to userLocation. Each
	 * call adds another marker overlay, and later a route overlay, without removing earlier ones.
	 */
	public void drawDriverRoute(double longitude, double latitude) {
		Drawable mark = page.getContext().getResources().getDrawable(R.drawable.ic_map);
		DriverOverlay itemOverlay = new DriverOverlay(mark, mMapView);
        mMapView.getOverlays().add(itemOverlay);
        final OverlayItem dItem = new OverlayItem(new GeoPoint((int)(latitude * 1e6), (int)(longitude * 1e6)), "dirver", "driver");
        itemOverlay.addItem(dItem);	
        mMapView.refresh();
        
        
		final MKPlanNode start = new MKPlanNode();
		// The route starts at the same point as the driver marker.
		start.pt = new GeoPoint((int)(latitude * 1e6), (int)(longitude * 1e6));
		final MKPlanNode end = new MKPlanNode();
		end.pt = new GeoPoint((int) (userLocation.latitude * 1e6), (int) (userLocation.longitude * 1e6));
		mMKSearch.setDrivingPolicy(0);
		// Only start and end points are given; the outcome comes back through
		// MapSearchListener.onGetDrivingRouteResult.
		mMKSearch.drivingSearch(null, start, null, end);
	}
	
	
	@Override
	protected void settingTopNavigator() {
		TopNavigator topnavigator = vControler.getTopNavigator();
		topnavigator.TitleVisible(View.VISIBLE);
		topnavigator.setTitle("地图");
		topnavigator.BackVisible(View.VISIBLE);
		topnavigator.visible();
	}

	@Override
	public void destroy() {
		// The null check lets destroy run even if init never created the map view, and nulling the
		// field makes a second call do nothing to the map.
		if (mMapView != null) {
			mMapView.destroy();
			mMapView = null;
		}
		page = null;
    }
	
}
