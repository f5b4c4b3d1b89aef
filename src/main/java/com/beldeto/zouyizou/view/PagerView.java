/*
 * Shows search keywords in a grid and turns a tap on one into a search. setPagerContent copies the
 * keywords into mFeatures and sets a new FeatureGridAdapter, which binds each cell's text and
 * colour and attaches a ClickListener holding that cell's position. A tap writes the keyword into
 * the shared EditText, records it in the application's search history and opens
 * SearchResultActivity with the keyword and the view's type.
 */
package com.beldeto.zouyizou.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.HotSearchInfo;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.ui.search.SearchResultActivity;

import java.util.ArrayList;

public class PagerView extends RelativeLayout {
	private ArrayList<HotSearchInfo> mFeatures = new ArrayList<HotSearchInfo>();
	private GridView mGridView = null;
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private String type;
	private EditText keywords_edit;
	public PagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Only this constructor sets type and keywords_edit, which ClickListener reads when a keyword
	 * cell is tapped. initView runs first but does not use them.
	 */
	public PagerView(Context context, String type, EditText keywords_edit) {
		super(context);
		initView(context);
		this.type = type;
		this.keywords_edit = keywords_edit;
	}

	private void initView(Context context) {
		mInflater = LayoutInflater.from(context);
		mGridView = (GridView) mInflater.inflate(R.layout.pagerview, this, true).findViewById(R.id.pagerview_content_gv);
		mContext = context;
	}

	/**
	 * The items are copied into the view's own list, so later changes to the caller's list don't
	 * reach the grid. A new adapter is set on each call, which rebuilds every cell.
	 */
	public void setPagerContent(ArrayList<HotSearchInfo> features) {
		mFeatures.clear();
		mFeatures.addAll(features);
		FeatureGridAdapter gridAdapter = new FeatureGridAdapter();
		mGridView.setAdapter(gridAdapter);
	}

	private class FeatureGridAdapter extends BaseAdapter {
		private static final int LEFTITEM_TYPE = 1;
		private static final int RIGHTITEM_TYPE = 0;

		public FeatureGridAdapter() {
		}

		@Override
		public int getItemViewType(int position) {
			// Even positions report type 0 and odd ones type 1, so position 5 gives 1. The grid
			// therefore recycles a cell only between positions of the same parity.
			return position % 2;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			return mFeatures.size();
		}

		@Override
		public Object getItem(int position) {
			return mFeatures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			GridViewHolder holder;
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = mInflater.inflate(R.layout.gridview_item, parent, false);
				holder.imageView = (ImageView) convertView.findViewById(R.id.item_imageview);
				holder.textView = (TextView) convertView.findViewById(R.id.item_text);
				holder.view = convertView.findViewById(R.id.line);
				holder.layout = convertView.findViewById(R.id.layout);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			holder.textView.setText(mFeatures.get(position).getFeature());
			// A cell whose text equals this literal is drawn orange and does nothing when tapped
			// (see ClickListener). Every other keyword is grey.
			if(mFeatures.get(position).getFeature().equals("热门搜索")){
				holder.textView.setTextColor(Color.parseColor("#f08624"));
			}else{
				holder.textView.setTextColor(Color.parseColor("#919191"));
			}
			// A new listener is attached on each bind because a recycled cell moves to another
			// position, and the listener captures the current one.
			holder.textView.setOnClickListener(new ClickListener(position));
			
			return convertView;
		}
	}
	class ClickListener implements OnClickListener {
		int position = 0;

		public ClickListener( int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The empty check reads the EditText after it has been set. A keyword with empty text
			// skips the history and the keyboard hiding, yet the search activity is still started.
			if(!mFeatures.get(position).getFeature().equals("热门搜索")){
				Intent intent = new Intent(mContext, SearchResultActivity.class);
				keywords_edit.setText(mFeatures.get(position).getFeature());
				if (!StringUtil.isEmpty(keywords_edit.getText().toString())) {
					ZHApplication.getInstance().addKeySearchHistroy(new KeyItemArray(keywords_edit.getText().toString()));
	            	AppUtil.HideKeyBoard(mContext, keywords_edit.getWindowToken(), 0);
	            }
				intent.putExtra("keyword", mFeatures.get(position).getFeature());
				intent.putExtra("type", type);
				mContext.startActivity(intent);				
			}
		}
	}


	class GridViewHolder {
		View layout;
		ImageView imageView;
		TextView textView;
		View view; // 分割线
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

}
