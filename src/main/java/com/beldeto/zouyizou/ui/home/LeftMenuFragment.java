/*
 * Side menu with two entries, each opening its own activity; it loads no data.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.ui.leftfragment.BroadParkingActivity;
import com.beldeto.zouyizou.ui.leftfragment.ParkingActivity;

/**
 * 首页侧滑菜单：停车场播报、车位发布
 */
public class LeftMenuFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setRootView comes from BaseFragment, and its result becomes this fragment's view.
		return setRootView(inflater, R.layout.fragment_left_menu);
	}

	@Override
	protected void initView(View rootView) {
		rootView.findViewById(R.id.parking).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ParkingActivity.class));
			}
		});
		rootView.findViewById(R.id.broad_parking).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), BroadParkingActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
	}
}
