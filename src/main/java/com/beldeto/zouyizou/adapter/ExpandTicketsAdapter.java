/*
 * Feeds an expandable list of attraction tickets: each ClassifyInfo in group is a header row, and
 * the Goods list at the same index in child supplies its ticket rows. Holders stored in view tags
 * let recycled rows skip inflation. Each ticket row shows a shortened name, the preferential
 * price, the market price as spannable text and an order button whose background depends on
 * whether isBuy is "1". A click sends users who are not logged in to LoginActivity; logged-in
 * users either get YuDingActivity with the ticket's order data and the constructor's shopSeq, or a
 * toast when the ticket can't be bought.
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
import com.beldeto.zouyizou.model.PriceList;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 景点的Adapter
 */
public class ExpandTicketsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private String title;
	private String name;
	private String buyWay;
	/**
	 * Given once to the constructor and sent unchanged as the "shopSeq" extra of every booking
	 * intent this adapter starts.
	 */
	private String shopSeq;
	private List<ClassifyInfo> group;
	/**
	 * child.get(i) holds the tickets under group.get(i); a group index without a matching child
	 * list makes getChildrenCount throw IndexOutOfBoundsException.
	 */
	private List<List<Goods>> child = null;

	public String getBuyWay() {
		return buyWay;
	}

	public void setBuyWay(String buyWay) {
		this.buyWay = buyWay;
	}

	/**
	 * The lists are stored as given, not copied, while title and shopSeq apply to every row of
	 * this adapter.
	 */
	public ExpandTicketsAdapter(Context context, List<ClassifyInfo> group,
			List<List<Goods>> child, String title,String shopSeq) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
		this.title=title;
		this.shopSeq = shopSeq;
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
		// A new group row is inflated and its views cached in the tag; a recycled one reuses that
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
		holder.groupPrice.setText(group.get(groupPosition).getAveragePrice());
		// The icon is set on every bind because the list reports the expanded state each time it
		// asks for the header.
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
		// A new child row is inflated once and its four views cached in a ChildHolder stored in
		// the tag.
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
		name=	group.get(groupPosition).getClassifyName();
		// These finals are captured by the click listener; setting it again on each bind keeps a
		// recycled row's button tied to the ticket it now shows.
		final String ticketname=	child.get(groupPosition).get(childPosition).getGoodsName();
		final String price =child.get(groupPosition).get(childPosition).getPreferentialPrice();	// 获取票价格 price（订单）
		final String goodsID= child.get(groupPosition).get(childPosition).getGoodsId();	// 获取商品的ＩＤ，recordID 请求
		final String isbuy= child.get(groupPosition).get(childPosition).getIsBuy();		// 是否能购买
		final String orderEndDate =child.get(groupPosition).get(childPosition).getOrderEndDate();
		final String isCombine =child.get(groupPosition).get(childPosition).getIsCombine();		// 是否可以合并购买
		final String isValidateCredent =child.get(groupPosition).get(childPosition).getIsValidateCredent();		// 是否需要验证身份证
		final 	String isbuyrule = child.get(groupPosition).get(childPosition).getBuyRule();	// 购买规则
		final 	List<PriceList>	list =child.get(groupPosition).get(childPosition).getDatePriceList();
		// Names longer than 15 characters are cut to their first 14 plus "...": a 20-character
		// name shows 14 characters and the dots, while a 15-character name is shown whole.
		// getGoodsName must not return null.
		if (child.get(groupPosition).get(childPosition) .getGoodsName().length()>15) {
			holder.name.setText(child.get(groupPosition).get(childPosition) .getGoodsName().subSequence(0, 14)+"...");
		}else {
			holder.name.setText(child.get(groupPosition).get(childPosition) .getGoodsName());
		}
		holder.newPrice.setText(child.get(groupPosition).get(childPosition).getPreferentialPrice());
	 String old=	"¥"+child.get(groupPosition).get(childPosition).getPrice();
		// Clearing before the append matters: on a recycled row the previous ticket's market price
		// would otherwise stay in front of the new one.
		holder.oldPrice.setText("");
		holder.oldPrice.append(TextUtil.toSpannableString(old));
		// The background only signals buyability; the click handler checks isbuy again before
		// booking.
		if (isbuy.equals("1")) {
			holder.btnOrder.setBackgroundResource(R.drawable.sel_orange);
		}else {
			holder.btnOrder.setBackgroundResource(R.drawable.shape_bg_gray);
		}
		holder.btnOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login is checked before buyability, so a user who isn't logged in goes to
				// LoginActivity even for a ticket that can't be bought.
				if(!ZHApplication.getInstance().getIslogin()){
					Intent intent =	new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}else {
					if (isbuy.equals("1")) {
						Intent intent = new Intent(context, YuDingActivity.class);
						intent.putExtra("price", price);
						// The list's runtime class must implement Serializable, or this cast
						// throws ClassCastException on click.
						intent.putExtra("pricelist", (Serializable)list);
						intent.putExtra("ticketname",ticketname);
						// The ticket name is sent both as "ticketname" and as "title".
						intent.putExtra("title",ticketname);
						intent.putExtra("fromtype", "10");
						intent.putExtra("recordId", goodsID);
						intent.putExtra("buyWay", isbuyrule);
						intent.putExtra("orderEndDate", orderEndDate);
						intent.putExtra("isCombine", isCombine);
						intent.putExtra("isValidateCredent", isValidateCredent);
						intent.putExtra("shopSeq",shopSeq);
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
	 * Rows can't be selected through the list; the order button is the only way to book.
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
