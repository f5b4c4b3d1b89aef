/*
 * Shows the guide map image for one viewspot. initView binds the ImageView and reads the
 * "viewspotId" extra. initData starts QueryGuideMapTask, which calls getGuideMap with that id.
 * When the result's a is "0", the image addressed by d is loaded into the view with default_big as
 * placeholder. Any other a shows d as a toast, and a null result does nothing.
 */
package com.beldeto.zouyizou.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 景点导览图
 */
public class GuideMapActivity extends BaseCommonActivityWithFragment {

	private ImageView guideMapImg;
	/**
	 * Read in initView and used by the task, so initView must run before initData.
	 */
	private String viewspotId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide_map);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("导览图");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		guideMapImg = (ImageView) findViewById(R.id.guide_map_img);
		viewspotId = getIntent().getStringExtra("viewspotId");
	}

	@Override
	protected void initData() {
		new QueryGuideMapTask(this, R.string.loading).execute();
	}

	class QueryGuideMapTask extends CommonAsyncTask<BaseResult> {

		public QueryGuideMapTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			if (result == null) {
				return;
			}
			// "0".equals is null-safe: a null status falls into the toast branch.
			if ("0".equals(result.getA())) {
				// On success d holds the image address; on failure the same field is shown as the
				// message.
				CacheImageUtil.setCacheImageLoad(GuideMapActivity.this, R.drawable.default_big, 0,
						guideMapImg, result.getD());
			} else {
				ActivityUtil.showToastView(GuideMapActivity.this, result.getD());
			}
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// viewspotId may be null if the extra was absent; it is passed to getGuideMap as it
			// is.
			return ((HttpApi) mApplication.getApi()).getGuideMap(viewspotId);
		}
	}
}
