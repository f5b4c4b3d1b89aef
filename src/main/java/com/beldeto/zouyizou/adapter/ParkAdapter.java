/*
 * Lists parking lots with their name, free and total spaces, and the last update time, reusing
 * rows through a ViewHolder tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.ParkingInfo;

/**
 * 停车场播报列表：名称、空位/总车位、更新时间
 */
public class ParkAdapter extends BaseListAdapter<ParkingInfo> {

	private Context context;

	public ParkAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_park, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.park_name);
			holder.num = (TextView) convertView.findViewById(R.id.park_num);
			holder.time = (TextView) convertView.findViewById(R.id.park_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind rewrites all three texts, so a recycled row shows only the current item.
		ParkingInfo info = getItem(position);
		holder.name.setText(info.getName());
		// Html.fromHtml colours the two parts separately: for surplusNum 12 and num 50 the text
		// reads 12空位 in green, then /50总车位 in black.
		holder.num.setText(Html.fromHtml("<font color=#18A207>" + info.getSurplusNum() + "空位</font>"
				+ "<font color=#000000>/" + info.getNum() + "总车位</font>"));
		// createDate is reformatted by ItiYan_DateUtil before the label is put in front of it.
		holder.time.setText("更新时间：" + ItiYan_DateUtil.formatDateStrToOtherStrmy(info.getCreateDate()));
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView num;
		TextView time;
	}
}
