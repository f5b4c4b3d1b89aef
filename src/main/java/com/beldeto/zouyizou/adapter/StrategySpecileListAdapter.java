/*
 * Reuses StrategyAdapter's rows unchanged and adds nothing but its own type name.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;

/**
 * 攻略特产列表：与攻略列表同样的行（名称、简介、来源、图片）
 */
public class StrategySpecileListAdapter extends StrategyAdapter {

	public StrategySpecileListAdapter(Context context) {
		super(context);
	}
}
