/*
 * Same host as HandsPhotoActivity, but the fragment it builds carries INTENT_OTHER set to true.
 * That switches HandsPhotoFragMent to the other-user endpoint and hides its upload button.
 */
package com.beldeto.zouyizou.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.beldeto.zouyizou.ui.personal.PersonHostActivity;

/**
 * 好友照片：标题下显示其他用户上传的照片
 */
public class OtherhandsPhotoActivity extends PersonHostActivity {

	@Override
	protected String titleText() {
		return "好友照片";
	}

	@Override
	protected Fragment newFragment() {
		// 其他用户的照片，收 INTENT_REFRESH_OTHERHANDSPHOTO 广播
		HandsPhotoFragMent fragment = new HandsPhotoFragMent();
		Bundle args = new Bundle();
		args.putBoolean(HandsPhotoFragMent.INTENT_OTHER, true);
		fragment.setArguments(args);
		return fragment;
	}
}
