/*
 * Same classified list as StrategyMSClassify, but its adapter receives the user's position.
 */
package com.beldeto.zouyizou.strategy;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.adapter.StrategyListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.StrategyListInfo;

/**
 * 美景攻略分类页面（显示与用户的距离）
 */
public class StrategySceneClassify extends StrategyMSClassify {

	@Override
	protected BaseListAdapter<StrategyListInfo> newAdapter() {
		// 用户位置来自定位结果
		return new StrategyListAdapter(this,
				ZHApplication.getInstance().getLat(), ZHApplication.getInstance().getLng());
	}
}
