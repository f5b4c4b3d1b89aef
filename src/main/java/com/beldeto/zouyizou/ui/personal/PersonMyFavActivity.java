/*
 * Shows the favourites list under the title "我的收藏" by having PersonHostActivity host a new
 * FavFragment.
 */
package com.beldeto.zouyizou.ui.personal;

import android.support.v4.app.Fragment;

import com.beldeto.zouyizou.ui.fav.FavFragment;

/**
 * 我的收藏：标题下显示 FavFragment（它收 INTENT_FAV 广播）
 */
public class PersonMyFavActivity extends PersonHostActivity {

	@Override
	protected String titleText() {
		return "我的收藏";
	}

	@Override
	protected Fragment newFragment() {
		return new FavFragment();
	}
}
