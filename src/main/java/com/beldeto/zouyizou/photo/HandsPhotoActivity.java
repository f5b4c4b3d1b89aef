/*
 * Host screen whose title and fragment come from the two PersonHostActivity hooks; its fragment
 * gets no arguments, so it shows the user's own photos.
 */
package com.beldeto.zouyizou.photo;

import android.support.v4.app.Fragment;

import com.beldeto.zouyizou.ui.personal.PersonHostActivity;

/**
 * 边走边拍：标题下显示 HandsPhotoFragMent（自己的照片）
 */
public class HandsPhotoActivity extends PersonHostActivity {

	@Override
	protected String titleText() {
		return "边走边拍";
	}

	@Override
	protected Fragment newFragment() {
		return new HandsPhotoFragMent();
	}
}
