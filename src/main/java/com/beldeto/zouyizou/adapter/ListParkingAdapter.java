/*
 * Shows each ParkingInfo by name in the parking-lot drop-down, reusing recycled rows through a
 * ViewHolder kept in the tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.ParkingInfo;

/**
 * 车位发布的停车场下拉菜单
 */
public class ListParkingAdapter extends BaseListAdapter<ParkingInfo> {

	/**
	 * Kept here for inflating rows; the base class also receives it.
	 */
	private Context context;

	public ListParkingAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_parking, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.park_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the name is shown; the rest of the ParkingInfo is still reachable through getItem
		// once a row is chosen.
		holder.name.setText(getItem(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
