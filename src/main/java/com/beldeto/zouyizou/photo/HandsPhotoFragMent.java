package com.beldeto.zouyizou.photo;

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
import com.beldeto.zouyizou.adapter.RoadListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.TravelNews;
import com.beldeto.zouyizou.ui.login.LoginActivity;

import java.util.List;

/**
 * 拍拍：登录用户上传的照片，上方按钮打开 PhotoUpLoadActivity，上传后收到 INTENT_REFRESH_HANDSPHOTO 重新加载。
 * 参数 INTENT_OTHER 为 true 时显示其他用户的照片（OtherhandsPhotoActivity），收 INTENT_REFRESH_OTHERHANDSPHOTO。
 * 未登录时显示登录按钮。
 */
public class HandsPhotoFragMent extends BaseFragment {
	public static final String INTENT_OTHER = "other";
	private PullToRefreshListView listView;
	private RoadListAdapter adapter;
	private RefreshInfo refreshInfo = new RefreshInfo();
	private Button btn_login, btn_up_photo;
	private boolean isLogin;
	private boolean other;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 作为标签页时没有参数
		other = getArguments() != null && getArguments().getBoolean(INTENT_OTHER);
		return setRootView(inflater, R.layout.fragment_person_list);
	}

	@Override
	protected void initView(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		btn_login = (Button) rootView.findViewById(R.id.btn_login);
		btn_up_photo = (Button) rootView.findViewById(R.id.btn_up_photo);
		adapter = new RoadListAdapter(getActivity());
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
		btn_up_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PhotoUpLoadActivity.class));
			}
		});
		showLogin(false);
	}

	@Override
	protected void initData() {
		getActivity().registerReceiver(refreshReceiver, new IntentFilter(
				other ? ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO : ActionCode.INTENT_REFRESH_HANDSPHOTO));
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
		btn_up_photo.setVisibility(login && !other ? View.VISIBLE : View.GONE);
		btn_login.setVisibility(login ? View.GONE : View.VISIBLE);
	}

	private void refresh() {
		refreshInfo.refresh = true;
		new GetPhotoListTask(getActivity(), listView, refreshInfo, adapter).execute();
	}

	private void getmore() {
		refreshInfo.refresh = false;
		new GetPhotoListTask(getActivity(), listView, refreshInfo, adapter).execute();
	}

	class GetPhotoListTask extends BaseListAsyncTask<TravelNews> {

		public GetPhotoListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<TravelNews> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			if (other) {
				return ZHApplication.getInstance().getApi().getOtherPhotoList(refreshInfo.page, refreshInfo.getAvgpage());
			}
			return ZHApplication.getInstance().getApi().getMyPhotoList(refreshInfo.page, refreshInfo.getAvgpage());
		}

		@Override
		protected void onAfterRefresh(List<TravelNews> result) {
			adapter.clear();
			if (result != null) {
				adapter.addAll(result);
			}
			adapter.notifyDataSetChanged();
			super.onAfterRefresh(result);
		}
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isLogin) {
				refresh();
			}
		}
	};

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}
}
