/*
 * Feeds an expandable list of hotel rooms: each ClassifyInfo in group becomes a header row, and
 * the Goods list at the same index in child supplies that header's room rows. Rows are reused
 * through holder objects kept in each view's tag, and every child bind refills the room's bed
 * type, proportion, floor, network, price and breakfast labels from its Goods. Both order buttons
 * open YuDingActivity with the room's price, buy rule, goods id and its group's name, but only
 * when the goods' isBuy value is "1"; otherwise they show a toast. The upper button also sends
 * users who are not logged in to LoginActivity, and it passes the dated price list.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.model.PriceList;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;

import java.io.Serializable;
import java.util.List;

public class ExpandHotelInfoAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<ClassifyInfo> group;
	/**
	 * Runs parallel to group: child.get(i) holds the rooms of group.get(i), so both lists need the
	 * same length or getChildrenCount and getChildView throw IndexOutOfBoundsException.
	 */
	private List<List<Goods>> child = null;
	private String name;

	/**
	 * Keeps references to the caller's lists without copying them, and every adapter call reads
	 * them again.
	 */
	public ExpandHotelInfoAdapter(Context context, List<ClassifyInfo> group,
			List<List<Goods>> child) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
	}
	@Override
	public int getGroupCount() {
		return group.size();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}
	/**
	 * Ids are plain positions and hasStableIds returns false, so an id names a slot, not a
	 * particular room or group.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		// Inflating and looking up the three views happens only for a new row; a recycled
		// convertView already carries its GroupHolder in the tag.
		if(convertView == null){
			holder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_view, null);
			holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			holder.groupPrice = (TextView) convertView.findViewById(R.id.group_price);
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);
			convertView.setTag(holder);
		}else{
			holder = (GroupHolder) convertView.getTag();
		}
		name=	group.get(groupPosition).getClassifyName();
		holder.groupName.setText(group.get(groupPosition).getClassifyName());
		holder.groupPrice.setText(group.get(groupPosition).getAveragePrice());
		// The list passes the expanded state on every bind, so the arrow icon is set each time
		// instead of being kept in the holder.
		if (isExpanded) {
			holder.groupIcon.setImageResource(R.drawable.details_drop_down);
		}else{
			holder.groupIcon.setImageResource(R.drawable.details_go);
		}
		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		// As with groups, a new row is inflated and its eight views are cached in a ChildHolder; a
		// recycled row reuses the holder from its tag.
		if(convertView == null){
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hotelinfo_child_view, null);
			holder.room_bed = (TextView)	convertView.findViewById(R.id.room_bed);
			holder.room_type = (TextView)	convertView.findViewById(R.id.room_type);
			holder.floor_txt = (TextView)	convertView.findViewById(R.id.floor_txt);
			holder.txt_WiFi = (TextView)	convertView.findViewById(R.id.txt_WiFi);
			holder.price_txt = (TextView)	convertView.findViewById(R.id.price_txt);
			holder.bread_isor = (TextView)	convertView.findViewById(R.id.bread_isor);
			holder.btn_order_up = (Button)	convertView.findViewById(R.id.btn_order_up);
			holder.btn_order_down = (Button)	convertView.findViewById(R.id.btn_order_down);
			convertView.setTag(holder);
		}else{

			holder = (ChildHolder) convertView.getTag();
		}
		// Each bind rewrites the holder's fields (txt_WiFi only for the values matched below), because
		// a recycled convertView still shows the previous row's text.
		holder.room_bed.setText(child.get(groupPosition).get(childPosition).getRoomType());	// 房型
		holder.room_type.setText(child.get(groupPosition).get(childPosition).getProportion());
		holder.floor_txt.setText(child.get(groupPosition).get(childPosition).getStorey());	//	楼层
		// Read once per bind and captured by both click listeners, which compare it with "1" only
		// when a button is pressed.
		final	String isbuy=child.get(groupPosition).get(childPosition).getIsBuy(); // 是否是能购买
		// Turns the network code into a label; getIsNet must not return null, because equals is
		// called on its result.
		if (child.get(groupPosition).get(childPosition).getIsNet().equals("1")) {// 网络
			holder.txt_WiFi.setText("无线");
		}else if (child.get(groupPosition).get(childPosition).getIsNet().equals("0")) {
			holder.txt_WiFi.setText("没有");
		}else if (child.get(groupPosition).get(childPosition).getIsNet().equals("2")) {
			holder.txt_WiFi.setText("有线");
		}else if (child.get(groupPosition).get(childPosition).getIsNet().equals("3")) {
			holder.txt_WiFi.setText("有线+无线");
		}
		holder.price_txt.setText("¥"+child.get(groupPosition).get(childPosition).getPreferentialPrice());
		child.get(groupPosition).get(childPosition).getRoomType();
		// These finals are captured by the listeners below, and since listeners are set again on
		// every bind, a recycled row's buttons act on the room it currently shows.
		final String price = child.get(groupPosition).get(childPosition).getPreferentialPrice();//获取票价格 price（订单）
		final 	String isbuyrule = child.get(groupPosition).get(childPosition).getBuyRule();	// 购买规则
		final	String recordId=	child.get(groupPosition).get(childPosition).getGoodsId();
		final List<PriceList>	list =child.get(groupPosition).get(childPosition).getDatePriceList();
		final String title = group.get(groupPosition).getClassifyName(); // this room's group, sent as the order title
		// Only "1" gives the breakfast-included label; every other non-null value gives the
		// not-included label, and getIsBreakfast must not return null.
		if (child.get(groupPosition).get(childPosition) .getIsBreakfast().equals("1")) {
			holder.bread_isor.setText("含早餐");
		}else {
			holder.bread_isor.setText("不含早餐");
		}

		// Upper button: buyability is checked first, then login, so a room that can't be bought
		// shows the toast even to a user who isn't logged in.
		holder.btn_order_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if (isbuy.equals("1")) {
					if(!ZHApplication.getInstance().getIslogin()){
				Intent intent=new	Intent(context, LoginActivity.class);
				context.startActivity(intent);
				}else {

					Intent intent = new Intent(context,
							YuDingActivity.class);
					intent.putExtra("price", price);
					intent.putExtra("title", title);
					intent.putExtra("fromtype", "11");
					// The cast compiles for any List, but the runtime list must implement
					// Serializable, or the cast throws ClassCastException when the button is
					// pressed.
					intent.putExtra("pricelist", (Serializable) list);
					intent.putExtra("buyWay", isbuyrule);
					intent.putExtra("recordId", recordId);
					context.startActivity(intent);
					}
				}
				else {
					ActivityUtil.showToastView(context, "此商品还未能购买");
				}
			}
		});
		// Lower button: checks only isBuy, then starts YuDingActivity with the same extras as the
		// upper button except the price list.
		holder.btn_order_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if (isbuy.equals("1")) {
							Intent intent = new Intent(context,
							YuDingActivity.class);
					intent.putExtra("price", price);
					intent.putExtra("title", title);
					intent.putExtra("fromtype", "11");
					intent.putExtra("buyWay", isbuyrule);
					intent.putExtra("recordId", recordId);
					context.startActivity(intent);
				}
				else {
					ActivityUtil.showToastView(context, "此商品还未能购买");
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Child rows can't be selected by the list, so booking is reached only through the two
	 * buttons.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	class GroupHolder{
		TextView groupName;
		TextView groupPrice;
		ImageView groupIcon;
	}
	/**
	 * Caches the child row's views so that findViewById runs only when a row is first inflated.
	 */
	class ChildHolder{
		TextView room_bed ; // 房型
		TextView room_type ;
		TextView floor_txt;	//	楼层
		TextView txt_WiFi;	//	网络
		TextView price_txt;	//	价格
		TextView bread_isor;	//	含早餐否
		Button btn_order_up;	//  预定
		Button  btn_order_down;	//  预定
	}
	class ViewHolder{
		TextView textView;
	}
	
}
