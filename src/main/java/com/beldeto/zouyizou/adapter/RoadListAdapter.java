/*
 * Fills rows of the item_travel_news layout with TravelNews items for a list view. getView
 * inflates a row only when no recycled view is passed in. It keeps the row's child views in a
 * Holder set as the row's tag, then writes the image and four texts from getItem(position). The
 * context it inflates with is inherited from BaseCacheListAdapter, so the constructor must assign
 * it before any row is built.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.TravelNews;

public class RoadListAdapter extends BaseCacheListAdapter<TravelNews> {

	public RoadListAdapter(Context context) {
		super(context);
		// No context field is declared in this class, so this sets the one inherited from
		// BaseCacheListAdapter.
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_news, parent, false);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.local_activity_imge);
			holder.title = (TextView) convertView.findViewById(R.id.local_activity_title);
			holder.newsText = (TextView) convertView.findViewById(R.id.local_activity_content);
			holder.address = (TextView) convertView.findViewById(R.id.local_activity_from);
			holder.time = (TextView) convertView.findViewById(R.id.local_activity_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TravelNews news = getItem(position);
		setImageRoundLoader(context, R.drawable.default_big, 0, holder.imageView, news.getImg());
		holder.title.setText(news.getActivityName());
		holder.newsText.setText(news.getActivityDesc());
		holder.address.setText(news.getActivitySource());
		holder.time.setText(news.getCreateDate());
		return convertView;
	}

	class Holder {
		ImageView imageView;
		TextView title;
		TextView newsText;
		TextView address;
		TextView time;
	}
}
