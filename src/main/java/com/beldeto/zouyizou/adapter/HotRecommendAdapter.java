/*
 * Binds RecommendInfo items to rows showing a title, a description and a cached image. A row is
 * inflated only when none is recycled, and its views are kept in a ViewHolder stored as the tag.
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
 * 首页热门推荐列表
 */
public class HotRecommendAdapter extends BaseCacheListAdapter<RecommendInfo> {

	public HotRecommendAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder, so findViewById runs once per row rather
		// than on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_recommend, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendInfo info = getItem(position);
		holder.title.setText(info.getTitle());
		holder.desc.setText(info.getRecommendDesc());
		// The image goes through CacheImageUtil from the item's URL, with default_big as the
		// drawable argument. All three views are set on every bind, so a recycled row never keeps
		// old content.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0, holder.img, info.getImgUrl());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView desc;
	}
}
