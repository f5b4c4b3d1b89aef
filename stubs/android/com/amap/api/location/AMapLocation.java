// Device/SDK stand-in for the AMap location SDK's com.amap.api.location.AMapLocation
// (that SDK is not served): an Android Location plus the address Geocoder gives for it.
package com.amap.api.location;

import java.io.IOException;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

public class AMapLocation extends Location {

	private String address = "";

	AMapLocation(Context context, Location location) {
		super(location);
		try {
			List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
				address = list.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			// 没有地址服务时地址为空
		}
	}

	/** 地址；Geocoder 没有回答时为 "" */
	public String getAddress() {
		return address;
	}
}
