/*
 * Binds StrategyListInfo items to rows of the travel_item layout: an image plus the activity name,
 * description and source. Unlike the other adapters it extends BaseListAdapter rather than
 * BaseCacheListAdapter. It loads images through CacheImageUtil with default_big as the
 * placeholder. A LayoutInflater made once in the constructor serves every new row, and recycled
 * rows reuse their Viewholder from the view tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.StrategyListInfo;

public class StrategyAdapter extends BaseListAdapter<StrategyListInfo> {

	private Context context;
	private LayoutInflater inflater;

	public StrategyAdapter(Context context) {
		super(context);
		this.context = context;
		// Built once here and reused by getView for every inflated row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// Inflation and the four findViewById lookups happen only for a fresh row; a recycled row
		// brings its Viewholder in its tag.
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(R.layout.travel_item, parent, false);
			viewholder.travelhead = (TextView) convertView.findViewById(R.id.travelhead);
			viewholder.des = (TextView) convertView.findViewById(R.id.des);
			viewholder.place = (TextView) convertView.findViewById(R.id.place);
			viewholder.imageUrl = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		StrategyListInfo info = getItem(position);

		// This runs on each bind, so a recycled row's ImageView is given this item's image URL.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0, viewholder.imageUrl, info.getImgUrl());
		viewholder.travelhead.setText(info.getActivityName());
		viewholder.des.setText(info.getActivityDesc());
		viewholder.place.setText(info.getActivitySource());

		return convertView;
	}

	void initTime(String time, TextView mText) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<font color=#3c3c3c>");
		stringBuilder.append(8);
		stringBuilder.append("</font>");
		
		stringBuilder.append("<font color=#999999>");
		stringBuilder.append("月");
		stringBuilder.append("</font>");

		stringBuilder.append("<font color=#3c3c3c>");
		stringBuilder.append(5);
		stringBuilder.append("</font>");
		
		stringBuilder.append("<font color=#999999>");
		stringBuilder.append("日");
		stringBuilder.append("</font>");
		mText.setText(Html.fromHtml(stringBuilder.toString()));

	}

	class Viewholder {
		TextView travelhead;
		TextView des;
		ImageView imageUrl;
		TextView place;
	}

}
