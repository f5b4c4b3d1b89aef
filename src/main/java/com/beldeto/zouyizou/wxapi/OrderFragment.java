/*
 * Fills the order tab of the personal area: PersonListFragment drives paging and calls newAdapter
 * once and query for each page. query fetches one page of the user's orders from the app API, and
 * OrderAdapter turns each order into a goods block plus its time and number.
 */
package com.beldeto.zouyizou.wxapi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.CreatOrder;
import com.beldeto.zouyizou.model.YuDingInfo;
import com.beldeto.zouyizou.ui.personal.PersonListFragment;

import java.util.List;

/**
 * 我的订单：登录用户的订单列表。未登录时显示登录按钮。
 */
public class OrderFragment extends PersonListFragment<YuDingInfo> {

	@Override
	protected BaseListAdapter<YuDingInfo> newAdapter() {
		return new OrderAdapter(getActivity());
	}

	@Override
	protected List<YuDingInfo> query(int page, int avgpage) throws NetworkUnavailableException, HttpApiException,
			HttpParseException {
		// page and avgpage are passed on unchanged from the base fragment's paging.
		return ZHApplication.getInstance().getApi().getOrderList(page, avgpage);
	}

	/**
	 * 订单行：每件商品一行（名称 ×数量 ¥单价），下面是下单时间和订单号
	 */
	static class OrderAdapter extends BaseListAdapter<YuDingInfo> {
		/**
		 * Kept for the layout inflater used when a row is created.
		 */
		private Context context;

		public OrderAdapter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their TextViews cached in a ViewHolder tag; recycled
			// rows reuse the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
				holder = new ViewHolder();
				holder.goods = (TextView) convertView.findViewById(R.id.order_goods);
				holder.time = (TextView) convertView.findViewById(R.id.order_time);
				holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			YuDingInfo info = getItem(position);
			StringBuilder goods = new StringBuilder();
			// A null goods list leaves the goods text empty instead of failing.
			if (info.getOrderGoodsList() != null) {
				for (CreatOrder item : info.getOrderGoodsList()) {
					// The newline goes only between items, so two goods give "A ×2  ¥10" and "B ×1
					// ¥5" on two lines with no trailing break.
					if (goods.length() > 0) {
						goods.append("\n");
					}
					goods.append(item.getGoodsName() + " ×" + item.getNum() + "  ¥" + item.getPrice());
				}
			}
			holder.goods.setText(goods.toString());
			holder.time.setText("下单时间：" + info.getCreateDate());
			holder.orderId.setText("订单号：" + info.getOrderId());
			return convertView;
		}

		/**
		 * Caches the three TextViews of one row so getView does not look them up again.
		 */
		class ViewHolder {
			TextView goods;
			TextView time;
			TextView orderId;
		}
	}
}
