package com.beldeto.zouyizou.photo;

import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 好友照片：标题下显示其他用户上传的照片
 */
public class OtherhandsPhotoActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_host);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("好友照片");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// 其他用户的照片，收 INTENT_REFRESH_OTHERHANDSPHOTO 广播
		HandsPhotoFragMent fragment = new HandsPhotoFragMent();
		Bundle args = new Bundle();
		args.putBoolean(HandsPhotoFragMent.INTENT_OTHER, true);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
	}
}
