/*
 * Base screen that shows a header with a visible left button and hosts one fragment below it;
 * subclasses supply the title text and the fragment. initView sets the title from titleText(),
 * then initData adds newFragment() into R.id.content.
 */
package com.beldeto.zouyizou.ui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 标题 titleText() 下显示 newFragment() 的页面
 */
public abstract class PersonHostActivity extends BaseCommonActivityWithFragment {

	protected abstract String titleText();

	protected abstract Fragment newFragment();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_host);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle(titleText());
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// newFragment() is called each time initData runs, so subclasses return a new instance on
		// every call rather than a shared one.
		getSupportFragmentManager().beginTransaction().add(R.id.content, newFragment()).commit();
	}
}
