/*
 * Shows upload tag names in a grid and highlights one chosen position. The caller sets that
 * position with setSeclection and then refreshes the grid.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.R;

/**
 * 上传照片的标签格子，选中的标签显示为绿色
 */
public class UpLoadTabAdapter extends BaseListAdapter<String> {

	private Context context;
	/** 选中的位置，-1 为未选 */
	private int selection = -1;

	public UpLoadTabAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This only stores the index, and nothing redraws until the caller calls notifyDataSetChanged.
	 * A position past the end of the list highlights nothing.
	 */
	public void setSeclection(int position) {
		selection = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_tab, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tab_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position));
		if (position == selection) {
			holder.name.setBackgroundResource(R.drawable.shape_bg_green);
			holder.name.setTextColor(Color.WHITE);
		} else {
			holder.name.setBackgroundResource(R.drawable.upload_tab_normal);
			holder.name.setTextColor(Color.DKGRAY);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
