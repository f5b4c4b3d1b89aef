package com.beldeto.zouyizou.photo;

import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 边走边拍：标题下显示 HandsPhotoFragMent（自己的照片）
 */
public class HandsPhotoActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_host);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("边走边拍");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		getSupportFragmentManager().beginTransaction().add(R.id.content, new HandsPhotoFragMent()).commit();
	}
}
