/*
 * Base fragment for a paged, pull-to-refresh list of the logged-in user's items; subclasses
 * provide the adapter and the page query, and may name a broadcast action that triggers a reload.
 * onResume checks the login state: when logged in it refreshes, and when logged out it clears the
 * list and shows only a login button. Header pulls refresh and footer pulls fetch more, both
 * through GetListTask sharing one RefreshInfo. The receiver is registered in initData and
 * unregistered in onDestroy under the same refreshAction() check, so the action must not change
 * between those calls.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.ui.login.LoginActivity;

import java.util.List;

/**
 * 登录用户的列表（收藏、订单、照片）：未登录时显示登录按钮；收到 refreshAction 广播时重新加载。
 */
public abstract class PersonListFragment<T> extends BaseFragment {
	protected PullToRefreshListView listView;
	protected BaseListAdapter<T> adapter;
	/**
	 * One RefreshInfo holds the paging state for every task this fragment starts; refresh() and
	 * getmore() only set its refresh flag before each run.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	private Button btn_login;
	/**
	 * Mirrors the last value given to showLogin; the broadcast receiver reads it to skip reloading
	 * while logged out.
	 */
	private boolean isLogin;

	protected abstract BaseListAdapter<T> newAdapter();

	/**
	 * Receives the page and page size from the shared RefreshInfo; on a refresh the returned list
	 * becomes the whole adapter content.
	 */
	protected abstract List<T> query(int page, int avgpage) throws NetworkUnavailableException,
			HttpApiException, HttpParseException;

	/** 没有广播时为 null */
	protected String refreshAction() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_person_list);
	}

	@Override
	protected void initView(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		btn_login = (Button) rootView.findViewById(R.id.btn_login);
		adapter = newAdapter();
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
		// Begins in the logged-out state, with the login button shown, until onResume reads the
		// real login state.
		showLogin(false);
	}

	@Override
	protected void initData() {
		if (refreshAction() != null) {
			// refreshAction() is called again here rather than cached, and onDestroy calls it a
			// third time.
			getActivity().registerReceiver(refreshReceiver, new IntentFilter(refreshAction()));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次显示都按现在登录的用户加载；未登录时清空，只显示登录按钮
		showLogin(ZHApplication.getInstance().getIslogin());
		if (isLogin) {
			refresh();
		} else {
			// Clearing and notifying keeps a previous user's rows from staying visible after
			// logout.
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	}

	protected void showLogin(boolean login) {
		isLogin = login;
		// The list and the login button are exclusive: exactly one of them is visible.
		listView.setVisibility(login ? View.VISIBLE : View.GONE);
		btn_login.setVisibility(login ? View.GONE : View.VISIBLE);
	}

	private void refresh() {
		refreshInfo.refresh = true;
		new GetListTask(getActivity(), listView, refreshInfo, adapter).execute();
	}

	private void getmore() {
		refreshInfo.refresh = false;
		new GetListTask(getActivity(), listView, refreshInfo, adapter).execute();
	}

	class GetListTask extends BaseListAsyncTask<T> {

		public GetListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<T> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Reads the page field of the fragment's RefreshInfo directly; this class never
			// changes the page itself.
			return query(refreshInfo.page, refreshInfo.getAvgpage());
		}

		@Override
		protected void onAfterRefresh(List<T> result) {
			// Clears before adding, so a refresh replaces the rows rather than appending to them.
			adapter.clear();
			adapter.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while logged out are dropped; onResume refreshes anyway when
			// the fragment is next shown.
			if (isLogin) {
				refresh();
			}
		}
	};

	@Override
	public void onDestroy() {
		// Must match the registration condition in initData, since Android throws
		// IllegalArgumentException when unregistering a receiver that was never registered.
		if (refreshAction() != null) {
			getActivity().unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}
}
