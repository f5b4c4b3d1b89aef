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
 * 攻略特产列表
 */
public class StrategySpecileListAdapter extends BaseCacheListAdapter<StrategyListInfo> {

	private Context context;
	private LayoutInflater inflater;

	public StrategySpecileListAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(R.layout.item_strategy_special_list, parent, false);
			viewholder.name = (TextView) convertView.findViewById(R.id.title);
			viewholder.desc = (TextView) convertView.findViewById(R.id.desc);
			viewholder.source = (TextView) convertView.findViewById(R.id.resource);
			viewholder.imageUrl = (ImageView) convertView.findViewById(R.id.imge);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		StrategyListInfo news = getItem(position);
		viewholder.name.setText(news.getActivityName());
		viewholder.desc.setText(news.getActivityDesc());
		viewholder.source.setText(news.getActivitySource());
		CacheImageUtil.setCacheImageLoad(context, R.drawable.list_defualt, 0, viewholder.imageUrl, news.getImgUrl());
		return convertView;
	}

	class Viewholder {
		TextView name;
		TextView desc;
		TextView source;
		ImageView imageUrl;
	}
}
