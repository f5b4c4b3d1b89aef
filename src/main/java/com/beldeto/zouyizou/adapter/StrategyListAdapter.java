/*
 * Lists StrategyListInfo entries as rows of item_strategy_list with a name, a description, an
 * image and the distance from a position given to the constructor. getView computes that distance
 * with distanceByLngLat from the item's longitude and latitude and the stored lat and lnt. It then
 * shows one of three texts: a placeholder when any coordinate is null or zero, kilometres with one
 * decimal above 1000 metres, or whole metres otherwise.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.StrategyListInfo;

/**
 * 攻略列表项适配器
 */
public class StrategyListAdapter extends BaseCacheListAdapter<StrategyListInfo> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The reference position; null or zero in either value shows the placeholder distance on every
	 * row.
	 */
	private Double lat,lnt;
	/**
	 * A shared scratch value, overwritten on each bind that takes the kilometre branch.
	 */
	private double dis = 0;

	public StrategyListAdapter(Context context,Double lat,Double lnt) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.lat = lat;
		this.lnt = lnt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(R.layout.item_strategy_list, parent, false);
			viewholder.travelhead = (TextView) convertView.findViewById(R.id.travelhead);
			viewholder.travelhead_des = (TextView) convertView.findViewById(R.id.travelhead_des);
			viewholder.distance = (TextView) convertView.findViewById(R.id.distance);
			viewholder.imageUrl = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		StrategyListInfo news = getItem(position);
		// An empty name or description clears its view, so a recycled row keeps no earlier text.
		if (!StringUtil.isEmpty(news.getActivityName())) {
			viewholder.travelhead.setText(news.getActivityName());
		} else {
			viewholder.travelhead.setText("");
		}
		if (!StringUtil.isEmpty(news.getActivityDesc())) {
			viewholder.travelhead_des.setText(news.getActivityDesc());
		} else {
			viewholder.travelhead_des.setText("");
		}
		if(news.getLongitude() == null || news.getLatitude() == null || news.getLongitude().doubleValue() == 0 || news.getLatitude().doubleValue() == 0 || lnt == null || lat == null || lnt.doubleValue() == 0 || lat.doubleValue() == 0){
			viewholder.distance.setText("...km");
		}else if((int)distanceByLngLat(news.getLongitude(), news.getLatitude(), lnt, lat) > 1000){
			// For 2345 m: 2345/100 gives 23.45, which rounds to 23, and dividing by 10 gives
			// "2.3km".
			dis = (int)distanceByLngLat(news.getLongitude(),news.getLatitude(),lnt,lat);
			dis = Math.round(dis/100);
			dis = dis/10;
			viewholder.distance.setText(dis + "km");
		}else{
			// At 1000 metres or less, for example 850, the text is "距离:850米".
			viewholder.distance.setText("距离:"+(int)distanceByLngLat(news.getLongitude(),news.getLatitude(),lnt,lat)+"米");
		}
		
		CacheImageUtil.setCacheImageLoad(context, R.drawable.list_defualt, 0, viewholder.imageUrl, news.getImgUrl());

		return convertView;
	}

	class Viewholder {
		TextView travelhead;
		TextView travelhead_des;
		ImageView imageUrl;
		TextView place;
		TextView name;
		TextView time;
		TextView distance;
	}
	
	/**
	 * Returns the great-circle distance in metres by the haversine formula on a sphere of radius
	 * 6378137 m, with all arguments in degrees.
	 */
	public double distanceByLngLat(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = lat1 * Math.PI / 180.0;
		double radLat2 = lat2 * Math.PI / 180.0;
		double a = radLat1 - radLat2;
		double b = (lng1 * Math.PI / 180.0) - (lng2 * Math.PI / 180.0);
		double dst = 2 * Math.asin((Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2))));
		dst = dst * 6378137;
		// Math.round yields a long and 10000 is an int, so the division is integer and the result
		// is whole metres; 1234.5678 becomes 1234.
		dst = Math.round(dst * 10000) / 10000;
		return dst;
	}
}
