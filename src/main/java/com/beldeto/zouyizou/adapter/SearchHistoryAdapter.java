/*
 * Shows each saved search keyword as one text row, inflating only when no row is recycled and
 * keeping the TextView in a ViewHolder tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.R;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends BaseListAdapter<String> {

	private Context context;

	public SearchHistoryAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
			holder = new ViewHolder();
			holder.keyword = (TextView) convertView.findViewById(R.id.history_keyword);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item string is shown as is, and rows appear in the order the caller added the
		// keywords.
		holder.keyword.setText(getItem(position));
		return convertView;
	}

	class ViewHolder {
		TextView keyword;
	}
}
