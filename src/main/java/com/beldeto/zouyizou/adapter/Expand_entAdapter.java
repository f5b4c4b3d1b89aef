/*
 * Feeds an expandable list in which each ClassifyInfo header in group owns the Goods list at the
 * same index in child, and inflated rows are reused through holders kept in view tags. Child rows
 * use the same layout as the ticket list: name, preferential price, market price as spannable
 * text, and an order button whose background depends on whether isBuy is "1". A click sends users
 * who are not logged in to LoginActivity. For logged-in users, a buyable goods starts
 * YuDingActivity with fromtype "13", its price, name, id and buy rule, and any other goods only
 * shows a toast.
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
import com.beldeto.core.util.TextUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;

import java.util.List;

public class Expand_entAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ClassifyInfo> group;
	/**
	 * Index i of child lists the goods under group.get(i); both lists must have the same length
	 * for getChildrenCount and getChildView to stay in range.
	 */
	private List<List<Goods>> child = null;
	private String name;
	
	/**
	 * Keeps the caller's lists by reference; the adapter reads them again on every call.
	 */
	public Expand_entAdapter(Context context, List<ClassifyInfo> group,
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
		// Only a new row is inflated and gets a GroupHolder in its tag; a recycled row reuses that
		// holder.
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
		holder.groupName.setText(group.get(groupPosition).getClassifyName());
		name=group.get(groupPosition).getClassifyName();
		holder.groupPrice.setText(group.get(groupPosition).getAveragePrice());
		// The expanded state arrives with every bind, so the arrow icon is always reset to match
		// it.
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
		// A new child row is inflated once and its four views cached; a recycled convertView
		// brings its ChildHolder in the tag.
		if(convertView == null){
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_view, null);
			holder.name = (TextView) convertView.findViewById(R.id.child_name);
			holder.newPrice = (TextView) convertView.findViewById(R.id.child_new_price);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.child_old_price);
			holder.btnOrder = (Button) convertView.findViewById(R.id.btn_child_order);
			convertView.setTag(holder);
		}else{
			holder = (ChildHolder) convertView.getTag();
		}
		// These values are captured by the click listener, which is set again on each bind so a
		// recycled button books the goods now shown.
		final String isbuy=	child.get(groupPosition).get(childPosition).getIsBuy();//是否能购买
		final String ticketname=	child.get(groupPosition).get(childPosition).getGoodsName();
		final String price =child.get(groupPosition).get(childPosition).getPreferentialPrice();	// 获取票价格 price（订单）
		final String goodsID= child.get(groupPosition).get(childPosition).getGoodsId();	// 获取商品的ＩＤ，recordID 请求
		final 	String isbuyrule = child.get(groupPosition).get(childPosition).getBuyRule();	// 购买规则
		holder.name.setText(child.get(groupPosition).get(childPosition).getGoodsName());
		holder.newPrice.setText(child.get(groupPosition).get(childPosition).getPreferentialPrice());
		String old= child.get(groupPosition).get(childPosition).getPrice();
		// Clearing and then appending replaces any market price a recycled row still shows.
		holder.oldPrice.setText("");
		holder.oldPrice.append(TextUtil.toSpannableString(old));
		// getIsBuy must not return null; only "1" gives the orange background, and every other
		// value gives the grey one.
		if (isbuy.equals("1")) {
			holder.btnOrder.setBackgroundResource(R.drawable.sel_orange);
		}else {
			holder.btnOrder.setBackgroundResource(R.drawable.shape_bg_gray);
		}
		holder.btnOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				    // Login is checked before buyability, so a user who isn't logged in reaches
				    // LoginActivity even for goods that can't be bought.
				    if(!ZHApplication.getInstance().getIslogin()){
					Intent intent=new	Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}else {
					if (isbuy.equals("1")) {
						Intent intent = new Intent(context, YuDingActivity.class);
						intent.putExtra("price", price);
						intent.putExtra("ticketname",ticketname);
						// The goods name is sent both as "ticketname" and as "title".
						intent.putExtra("title",ticketname );
						intent.putExtra("fromtype", "13");
						intent.putExtra("recordId", goodsID);
						intent.putExtra("buyWay", isbuyrule);
						context.startActivity(intent);
					} else {
						ActivityUtil.showToastView(context, "此商品还未能购买");
					}
					}
			}
		});
		return convertView;
	}
	
	/**
	 * Child rows ignore list selection; booking happens only through the order button.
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
	 * Caches the child row's views so findViewById runs only when the row is first inflated.
	 */
	class ChildHolder{
		TextView name;
		TextView newPrice;	//	现价格
		TextView oldPrice;	//		市场价格
		Button btnOrder;	//	预定
	}
	class ViewHolder{
		TextView textView;
	}
	
}
