/*
 * Shows a grid of one scenic spot's images and opens a full-image album when one is tapped. The
 * image list comes from the spot's detail record, fetched by QueryPictureTask through
 * QueryTicketsInfoTask for the "shopId" extra. When the task returns, imgList is replaced and
 * copied into the adapter. A tap sends the whole imgList and the tapped item to
 * BeautifulPictureAlumActivity.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.ArrayList;

/**
 * 景点图片，点击看大图
 */
public class DetailPictureAcitivity extends BaseCommonActivityWithFragment {

	private String shopId;
	private GridView gridView;
	private PictureAdapter adapter;
	/**
	 * Replaced as a whole by the task result; the click handler reads the field at tap time, so it
	 * always sends the latest list.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detail_picture);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("景点图片");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		shopId = getIntent().getStringExtra("shopId");
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PictureAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DetailPictureAcitivity.this, BeautifulPictureAlumActivity.class);
				// The whole list goes along so the album can show every image, not just the tapped
				// one.
				intent.putStringArrayListExtra("piclist", imgList);
				// "pos" carries the tapped item's string from the adapter, not the numeric grid
				// position.
				intent.putExtra("pos", adapter.getItem(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		new QueryPictureTask(this, R.string.loading).execute();
	}

	class PictureAdapter extends BaseListAdapter<String> {

		public PictureAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is given; the root is cast to ImageView below,
			// so item_detail_picture's root must be an ImageView.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_detail_picture, parent, false);
			}
			// Runs on every bind, recycled views included, so each cell gets the URL of its own
			// position.
			CacheImageUtil.setCacheImageLoad(DetailPictureAcitivity.this, R.drawable.default_small, 0,
					(ImageView) convertView, getItem(position));
			return convertView;
		}
	}

	class QueryPictureTask extends CommonAsyncTask<DetailInfo> {

		public QueryPictureTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo result) {
			if (result != null) {
				imgList = result.getImgList();
				adapter.clear();
				adapter.addAll(imgList);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// The same detail call that TicketsDetail_IntroActivity makes; this screen uses only
			// its image list.
			return ((HttpApi) mApplication.getApi()).QueryTicketsInfoTask(shopId);
		}
	}
}
