/*
 * Lists DetailInfo goods as rows of item_shop_recom_list, each with a buy button. getView binds
 * the name, keyword, current price, struck-through old price and image, and colours the button
 * from the item's isBuy value. It also attaches a click listener that captures that row's item. A
 * click on a buyable item opens LoginActivity when the stored login marker is absent, or
 * YuDingActivity with the item's price, name, id and buy rule otherwise.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;

public class Shop_recomm_ListAdapter extends BaseCacheListAdapter<DetailInfo> {

	private Context context;

	public Shop_recomm_ListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_recom_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.perfice = (TextView) convertView.findViewById(R.id.new_price);
			holder.price = (TextView) convertView.findViewById(R.id.old_price);
			holder.txt_pre = (TextView) convertView.findViewById(R.id.txt_pre);
			holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DetailInfo detailinfo = getItem(position);
		holder.title.setText(detailinfo.getGoodsName());
		// The old price goes to price and the preferential price to perfice, each prefixed with ¥.
		holder.price.setText("¥"+detailinfo.getPrice());
		holder.perfice.setText("¥"+detailinfo.getPreferentialPrice());
		holder.txt_pre.setText(detailinfo.getKeyword());
		// This is set on every bind, so whichever item a recycled row shows, its old price is
		// drawn struck through.
		holder.price.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG );
		setCacheImage(holder.img, detailinfo.getImg1(), R.drawable.default_small, 1);
		
		// The button is orange when isBuy ends with "1" and gray otherwise; the click handler
		// below instead tests for exactly "1".
		if(detailinfo.getIsBuy().endsWith("1")){
			holder.btn_buy.setBackgroundResource(R.drawable.sel_orange);
		}else{
			holder.btn_buy.setBackgroundResource(R.drawable.shape_bg_gray);
		}

		// A new listener replaces the recycled row's previous one on each bind, and the final
		// detailinfo makes the click act on this position's item.
		holder.btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(detailinfo.getIsBuy().equals("1")){
					// The user counts as logged in only when the stored HASLOGIN value equals
					// "HASLOGIN". A missing key counts as logged out.
					if(!SharedPreferenceUtil.getString("HASLOGIN", "").equals("HASLOGIN")){
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else{
						// The goods name is sent as both ticketname and title, and the
						// preferential price is sent as price.
						Intent intent = new Intent(context, YuDingActivity.class);
						intent.putExtra("price", detailinfo.getPreferentialPrice());
						intent.putExtra("ticketname", detailinfo.getGoodsName());
						intent.putExtra("title", detailinfo.getGoodsName());
						intent.putExtra("recordId", detailinfo.getGoodsId());
						intent.putExtra("buyWay", detailinfo.getBuyRule());
						intent.putExtra("fromtype", "14");
						context.startActivity(intent);
					}
				}else{
					ActivityUtil.showToastView(context, "此商品还未能购买");
				}
				
			}
		});
		
		
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView perfice;
		TextView price;
		TextView opentime;
		TextView recom_num;
		TextView zan_num;
		TextView type;
		TextView txt_pre;
		Button btn_buy;
	}

}
