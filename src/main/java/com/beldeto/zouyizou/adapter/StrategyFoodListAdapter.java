/*
 * Shows StrategyListInfo food entries as rows of item_strategy_food_list with a description, a
 * name and an image. getView inflates through the constructor's LayoutInflater only when no
 * recycled row is given and keeps the views in a Viewholder tag. It then binds each view from
 * getItem(position).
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
import com.beldeto.zouyizou.model.StrategyListInfo;

/**
 * 攻略美食及其列表
 */
public class StrategyFoodListAdapter extends BaseCacheListAdapter<StrategyListInfo> {

	private Context context;
	private LayoutInflater inflater;

	public StrategyFoodListAdapter(Context context) {
		super(context);
		this.context = context;
		// Made once, so each new row skips creating an inflater.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(R.layout.item_strategy_food_list, parent, false);
			viewholder.desc = (TextView) convertView.findViewById(R.id.desc);
			// The name is shown in the view whose id is title.
			viewholder.name = (TextView) convertView.findViewById(R.id.title);
			viewholder.imageUrl = (ImageView) convertView.findViewById(R.id.imge);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		StrategyListInfo news = getItem(position);
		viewholder.desc.setText(news.getActivityDesc());
		viewholder.name.setText(news.getActivityName());

		// The image loads through CacheImageUtil with list_defualt as the placeholder, on every
		// bind.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.list_defualt, 0, viewholder.imageUrl, news.getImgUrl());

		return convertView;
	}

	class Viewholder {
		TextView desc;
		ImageView imageUrl;
		TextView name;
	}

}
