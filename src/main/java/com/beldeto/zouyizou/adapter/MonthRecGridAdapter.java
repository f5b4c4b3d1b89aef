/*
 * Fills the monthly recommendation grid with a title and a cached image for each RecommendInfo.
 * Cells are inflated only when none is recycled, and their views are held in a ViewHolder tag.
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
import com.beldeto.zouyizou.model.RecommendInfo;

/**
 * 首页每月推荐格子
 */
public class MonthRecGridAdapter extends BaseCacheListAdapter<RecommendInfo> {

	public MonthRecGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_month_rec_grid, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendInfo info = getItem(position);
		holder.title.setText(info.getTitle());
		// The image goes through CacheImageUtil from the item's URL, with default_small as the
		// drawable argument. The RecommendInfo description is not shown in this grid.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, info.getImgUrl());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
	}
}
