/*
 * Shows ListInfo goods as rows of item_special_list with an image, goods and category names, a ¥
 * preferential price, the ¥ old price, a like count, the shop name and a distance. getView reuses
 * a recycled row's ViewHolder tag or inflates the row and looks up its views once, then binds from
 * getItem(position). A missing like count or distance gets a fixed fallback text, so a recycled
 * row never shows another item's value for these.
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
import com.beldeto.core.util.TextUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.ListInfo;

public class Specail_giftListAdapter extends BaseCacheListAdapter<ListInfo> {
	
	private Context context;
	public Specail_giftListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_special_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.opentime = (TextView) convertView.findViewById(R.id.opentime);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
			holder.recom_num = (TextView) convertView.findViewById(R.id.recom_num);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.location_dis = (TextView) convertView.findViewById(R.id.location_dis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListInfo scenicsspotsinfo = getItem(position);
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, scenicsspotsinfo.getImg1());
		holder.title.setText(scenicsspotsinfo.getGoodsName());
		holder.type.setText(scenicsspotsinfo.getCategoryName());
		holder.price.setText("¥" + scenicsspotsinfo.getPreferentialPrice());
		// The old price is passed through TextUtil.toSpannableString before display rather than
		// set as plain text.
		holder.old_price.setText(TextUtil.toSpannableString("¥" + scenicsspotsinfo.getPrice()));
		// A null or empty appraisal count shows "0人赞"; otherwise 人赞 is appended to the count, so
		// "12" becomes "12人赞".
		if(scenicsspotsinfo.getGoodAppraiseNum() != null && !scenicsspotsinfo.getGoodAppraiseNum().equals("")){
			holder.zan_num.setText(scenicsspotsinfo.getGoodAppraiseNum() + "人赞");
		}else{
			holder.zan_num.setText("0人赞");
		}
		// The opentime view carries the shop name here, not opening hours.
		holder.opentime.setText(scenicsspotsinfo.getShopName());
		// Without a distance the row shows "...km" instead of leaving the field blank.
		if(scenicsspotsinfo.getDistance() != null && !scenicsspotsinfo.getDistance().equals("")){
			holder.location_dis.setText(scenicsspotsinfo.getDistance());
		}else{
			holder.location_dis.setText("...km");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView price;
		TextView opentime;
		TextView recom_num;
		TextView zan_num;
		TextView type;
		TextView old_price;
		TextView location_dis;
	}
}
