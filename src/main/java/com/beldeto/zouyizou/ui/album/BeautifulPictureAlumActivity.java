package com.beldeto.zouyizou.ui.album;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.ArrayList;

/**
 * 相册：左右翻看 piclist，从 pos 那张开始
 */
public class BeautifulPictureAlumActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	private ViewPager viewPager;
	private ArrayList<String> piclist;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_picture_album);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		piclist = getIntent().getStringArrayListExtra("piclist");
	}

	@Override
	protected void initData() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return piclist.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(BeautifulPictureAlumActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				CacheImageUtil.setCacheImageLoad(BeautifulPictureAlumActivity.this, R.drawable.default_big, 0,
						imageView, piclist.get(position));
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are built on demand and removed once outside the pager's kept range, so
				// only a few ImageViews exist at once.
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// pos 是图片地址，找到它在列表中的位置
		viewPager.setCurrentItem(piclist.indexOf(getIntent().getStringExtra("pos")));
		// An unknown pos gives index -1, which ViewPager clamps to the first page; a repeated
		// address opens at its first copy. The title is set here because onPageSelected may not
		// fire for the starting page.
		showIndex(viewPager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Shown one-based: position 0 of 5 pictures reads "1/5".
		titleLayout.setTitle((position + 1) + "/" + piclist.size());
	}
}
