/*
 * The personal tab shows the stored user's name with a logout button, or only a login button when
 * no user is stored, plus links to the order and favourite screens. showUser chooses between the
 * two states from ZHApplication.getUser_2(). It runs on every onResume and right after logout, so
 * returning from LoginActivity or logging out updates the view at once.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;

/**
 * 我的：登录后显示用户名和退出登录，未登录显示登录按钮；我的订单、我的收藏入口
 */
public class PersonalFragment extends BaseFragment {
	private TextView user_name;
	private Button btn_login, btn_logout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_personal);
	}

	@Override
	protected void initView(View rootView) {
		user_name = (TextView) rootView.findViewById(R.id.user_name);
		btn_login = (Button) rootView.findViewById(R.id.btn_login);
		btn_logout = (Button) rootView.findViewById(R.id.btn_logout);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		});
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showUser runs right away because onResume does not fire while the user stays on
				// this screen.
				ZHApplication.getInstance().logout();
				showUser();
			}
		});
		rootView.findViewById(R.id.my_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PersonMyOrderActivity.class));
			}
		});
		rootView.findViewById(R.id.my_fav).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PersonMyFavActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	private void showUser() {
		// Null stays the fallback, so a failed preference read shows the logged-out state.
		UserInfo user = null;
		try {
			user = ZHApplication.getInstance().getUser_2();
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
		// The three views toggle together: the name and logout button appear with a user, and the
		// login button alone appears without one.
		if (user != null) {
			user_name.setText(user.getUserName());
			user_name.setVisibility(View.VISIBLE);
			btn_login.setVisibility(View.GONE);
			btn_logout.setVisibility(View.VISIBLE);
		} else {
			user_name.setVisibility(View.GONE);
			btn_login.setVisibility(View.VISIBLE);
			btn_logout.setVisibility(View.GONE);
		}
	}
}
