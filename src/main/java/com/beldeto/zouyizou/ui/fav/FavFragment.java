package com.beldeto.zouyizou.ui.fav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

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
import com.beldeto.zouyizou.adapter.SearchResultListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetailActivity;

import java.util.List;

/**
 * 我的收藏：登录用户收藏的景点，点击打开景点详情；收到 INTENT_FAV 广播时重新加载。未登录时显示登录按钮。
 */
public class FavFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private SearchResultListAdapter adapter;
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
		adapter = new SearchResultListAdapter(getActivity());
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), TicketsDetailActivity.class);
				intent.putExtra("shopId", adapter.getItem(position).getShopId());
				intent.putExtra("ShopName", adapter.getItem(position).getShopName());
				startActivity(intent);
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
		getActivity().registerReceiver(favReceiver, new IntentFilter(ActionCode.INTENT_FAV));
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
		new GetFavListTask(getActivity(), listView, refreshInfo, adapter).execute();
	}

	private void getmore() {
		refreshInfo.refresh = false;
		new GetFavListTask(getActivity(), listView, refreshInfo, adapter).execute();
	}

	class GetFavListTask extends BaseListAsyncTask<ListInfo> {

		public GetFavListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi().getCollectionList(refreshInfo.page, refreshInfo.getAvgpage());
		}

		@Override
		protected void onAfterRefresh(List<ListInfo> result) {
			adapter.clear();
			if (result != null) {
				adapter.addAll(result);
			}
			adapter.notifyDataSetChanged();
			super.onAfterRefresh(result);
		}
	}

	/**
	 * 景点详情收藏时发出；收藏任务排在它之前执行，所以重新加载时已能读到新收藏
	 */
	private BroadcastReceiver favReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isLogin) {
				refresh();
			}
		}
	};

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(favReceiver);
		super.onDestroyView();
	}
}
