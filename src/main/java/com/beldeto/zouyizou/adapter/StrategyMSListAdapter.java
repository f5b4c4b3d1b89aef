/*
 * Shows StrategyListInfo entries as rows of item_strategy_ms_list with a description, a name, a
 * source, a publish time and an image. getView inflates through the constructor's LayoutInflater
 * only when no recycled row is given and keeps the five views in a Viewholder tag. It then binds
 * each view from getItem(position) on every call.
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
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.StrategyListInfo;

public class StrategyMSListAdapter extends BaseCacheListAdapter<StrategyListInfo> {

	private Context context;
	private LayoutInflater inflater;

	public StrategyMSListAdapter(Context context) {
		super(context);
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(R.layout.item_strategy_ms_list, parent, false);
			viewholder.desc = (TextView) convertView.findViewById(R.id.desc);
			// The name goes to the view with id title.
			viewholder.name = (TextView) convertView.findViewById(R.id.title);
			viewholder.imageUrl = (ImageView) convertView.findViewById(R.id.imge);
			viewholder.resource = (TextView) convertView.findViewById(R.id.resource);
			viewholder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		StrategyListInfo news = getItem(position);
		viewholder.desc.setText(news.getActivityDesc());
		viewholder.name.setText(news.getActivityName());
		viewholder.resource.setText(news.getActivitySource());
		// The raw publish date is not shown as it stands;
		// ItiYan_DateUtil.formatDateStrToOtherStr10 reformats it first.
		viewholder.time.setText(ItiYan_DateUtil.formatDateStrToOtherStr10(news.getPublishDate()));

		// The image loads through CacheImageUtil with list_defualt as the placeholder.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.list_defualt, 0, viewholder.imageUrl, news.getImgUrl());

		return convertView;
	}

	class Viewholder {
		TextView desc;
		TextView resource;
		ImageView imageUrl;
		TextView name;
		TextView time;
	}
}
