/*
 * Shows ListInfo search results as rows of the item_search_result_list layout. Each getView call
 * reuses a recycled row and its ViewHolder tag when one is given; otherwise it inflates the row
 * and looks up its views once. It then copies the item's picture, shop name, keyword, average
 * price, business hours and distance into them. Images go through CacheImageUtil with
 * default_small as the placeholder.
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
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.ListInfo;

/**
 * 搜索结果列表
 */
public class SearchResultListAdapter extends BaseCacheListAdapter<ListInfo> {
	
	/**
	 * Kept here for inflation and image loading in getView.
	 */
	private Context context;
	public SearchResultListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and findViewById; the ViewHolder saved with setTag
		// lets recycled rows skip both.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.opentime = (TextView) convertView.findViewById(R.id.opentime);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.recom_num = (TextView) convertView.findViewById(R.id.recom_num);
			holder.location_dis = (TextView) convertView.findViewById(R.id.location_dis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListInfo scenicsspotsinfo = getItem(position);
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, scenicsspotsinfo.getMainPic());
		holder.title.setText(scenicsspotsinfo.getShopName());
		holder.type.setText(scenicsspotsinfo.getKeyword());
		// The average price is shown as given, with no currency sign, unlike the ¥ prefix used by
		// the shop and gift adapters.
		holder.price.setText(scenicsspotsinfo.getAveragePrice());
		holder.opentime.setText(scenicsspotsinfo.getBusinessHours());
		// A null or empty distance clears location_dis, so a recycled row shows no earlier distance.
		if(scenicsspotsinfo.getDistance() != null && !scenicsspotsinfo.getDistance().equals("")){
			holder.location_dis.setText(scenicsspotsinfo.getDistance());
		}else{
			holder.location_dis.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView price;
		TextView opentime;
		TextView recom_num;
		TextView type;
		TextView location_dis;
	}
}
