package com.beldeto.zouyizou.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.CreatOrder;
import com.beldeto.zouyizou.model.YuDingInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;

import java.util.List;

/**
 * 我的订单：登录用户的订单列表。未登录时显示登录按钮。
 */
public class OrderFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private OrderAdapter adapter;
	private RefreshInfo refreshInfo = new RefreshInfo();
	private Button btn_login;
	private boolean isLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_person_list);
	}

	@Override
	protected void initView(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		btn_login = (Button) rootView.findViewById(R.id.btn_login);
		adapter = new OrderAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getmore();
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		});
		showLogin(false);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录状态变了才切换：登录后加载列表，退出后清空
		if (ZHApplication.getInstance().getIslogin() != isLogin) {
			showLogin(!isLogin);
			if (isLogin) {
				refresh();
			} else {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void showLogin(boolean login) {
		isLogin = login;
		listView.setVisibility(login ? View.VISIBLE : View.GONE);
		btn_login.setVisibility(login ? View.GONE : View.VISIBLE);
	}

	private void refresh() {
		refreshInfo.refresh = true;
		new GetOrderListTask(getActivity(), listView, refreshInfo, adapter).execute();
	}

	private void getmore() {
		refreshInfo.refresh = false;
		new GetOrderListTask(getActivity(), listView, refreshInfo, adapter).execute();
	}

	class GetOrderListTask extends BaseListAsyncTask<YuDingInfo> {

		public GetOrderListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<YuDingInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi().getOrderList(refreshInfo.page, refreshInfo.getAvgpage());
		}

		@Override
		protected void onAfterRefresh(List<YuDingInfo> result) {
			adapter.clear();
			if (result != null) {
				adapter.addAll(result);
			}
			adapter.notifyDataSetChanged();
			super.onAfterRefresh(result);
		}
	}

	/**
	 * 订单行：每件商品一行（名称 ×数量 ¥单价），下面是下单时间和订单号
	 */
	static class OrderAdapter extends BaseListAdapter<YuDingInfo> {
		private Context context;

		public OrderAdapter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			if (info.getOrderGoodsList() != null) {
				for (CreatOrder item : info.getOrderGoodsList()) {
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

		class ViewHolder {
			TextView goods;
			TextView time;
			TextView orderId;
		}
	}
}
