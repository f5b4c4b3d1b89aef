package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.Icon;

/**
 * 服务格子：图标和名称
 */
public class HomeMenuGridAdapter extends BaseListAdapter<Icon> {

	private Context context;

	public HomeMenuGridAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.gridItemImage);
			holder.name = (TextView) convertView.findViewById(R.id.gridItemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Icon icon = getItem(position);
		holder.img.setImageResource(icon.getImg());
		holder.name.setText(icon.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
	}
}
