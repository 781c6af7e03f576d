/*
 * Baidu map overlay of driver markers drawn with the given drawable; it adds only a constructor to
 * ItemizedOverlay.
 */
package com.selrito.daijia.customer2;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * 地图上代驾员位置的标记。
 */
public class DriverOverlay extends ItemizedOverlay<OverlayItem> {

	public DriverOverlay(Drawable mark, MapView mapView) {
		super(mark, mapView);
	}
}
