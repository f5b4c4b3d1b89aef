/*
 * Lists 3D tour spots with a name and a cached image, inflating rows only when none is recycled
 * and holding their views in a ViewHolder tag.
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
import com.beldeto.zouyizou.model.ThreeDInfo;

/**
 * 3D导览景点列表
 */
public class ThreeDAdapter extends BaseCacheListAdapter<ThreeDInfo> {

	public ThreeDAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_threed, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ThreeDInfo info = getItem(position);
		// The title shows the spot's shop name, and the image loads through CacheImageUtil from
		// getImg with list_defualt as the drawable argument. Both are set on every bind, so a
		// recycled row never keeps old content.
		holder.title.setText(info.getShopName());
		CacheImageUtil.setCacheImageLoad(context, R.drawable.list_defualt, 0, holder.img, info.getImg());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
	}
}
