/*
 * Shows a search screen for one category: a keyword box, a list of past searches and swipeable
 * pages of popular tags fetched from the server. The category code arrives in the launching
 * Intent. It labels the screen and is forwarded with every search and with the tag query.
 * Submitting text or tapping a history row opens SearchResultActivity, and history is reread
 * through sethistory after each change and on every resume. QueryListTabTask delivers tag names,
 * and initViewdata splits them into PagerView pages shown by SimplePagerAdapter with a dot
 * indicator kept in step.
 */
package com.beldeto.zouyizou.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.SearchHistoryAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.HotSearchInfo;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.model.TabResultInfo;
import com.beldeto.zouyizou.view.PagerIndicator;
import com.beldeto.zouyizou.view.PagerView;
import com.beldeto.zouyizou.view.SearchSlidingMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseCommonActivityWithFragment implements View.OnClickListener ,
		ViewPager.OnPageChangeListener{

	private ImageView side_menu_classes;
	/**
	 * Holds the tag entries built by QueryListTabTask; initViewdata copies them into pages and
	 * then sets this to null.
	 */
	ArrayList<HotSearchInfo> searchInfo = new ArrayList<HotSearchInfo>();
	private ImageView btn_back;
	private TextView keywords;
	private EditText keywords_edit;
	private View  history_layout;
	private NoScrollListView historyList;
	private SearchHistoryAdapter search_adapter;
	/**
	 * Last list read from the application by sethistory; setHistoryAdapterData reads it directly
	 * instead of taking it as a parameter.
	 */
	private List<KeyItemArray> history_data;
	private View clear_layout;
	private SearchSlidingMenuView menuView;
	private ZHApplication itiyanAPP;
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {

		setContentView(R.layout.search_layout);
	}
	/**
	 * Category code taken from the Intent's "type" extra at the end of initView; the listeners
	 * read it only when they fire, so they see the value set there.
	 */
	private String type;
	@Override
	protected void initView() {
		mViewPager = (ViewPager)findViewById(R.id.interface_viewpager);
		mPagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
		mPagerIndicator.setDefaultResource(R.drawable.search_point_black);
		mPagerIndicator.setCurrentResource(R.drawable.search_point_green);
		history_layout=findViewById(R.id.history_layout);
		btn_back=(ImageView)findViewById(R.id.btn_back);
		keywords=(TextView)findViewById(R.id.keywords);
		keywords_edit=(EditText)findViewById(R.id.keywords_edit);
		historyList = (NoScrollListView)findViewById(R.id.history_list );
		// The clear row is a list footer, so it always sits below the last history entry; after
		// clearing, sethistory finds nothing and hides the whole history block.
		View footView=getLayoutInflater().inflate(R.layout.search_foodview, null);
		clear_layout=footView.findViewById(R.id.clear_layout);
		clear_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ZHApplication.getInstance().cleanKeySearchHistroy();
				sethistory();
			}
		});
		historyList.addFooterView(footView);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A tapped history entry is copied into the keyword box and searched again with
				// the same type, but it is not added to history a second time.
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				LogUtil.DEBUG("search_adapter.getItem(position).toString()"
						+ search_adapter.getItem(position).toString());
				intent.putExtra("keyword",search_adapter.getItem(position).toString());
				intent.putExtra("type", type);
				keywords_edit.setText(search_adapter.getItem(position).toString());
				startActivity(intent);
			}
		});
		side_menu_classes=(ImageView)findViewById(R.id.side_menu_classes);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		keywords_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				LogUtil.ERROR("actionId:"+actionId);
				// Any of these four IME actions counts as a submit, so Done, Go, Next and Search
				// keys all start a search.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {

					Intent intent = new Intent(SearchActivity.this,
							SearchResultActivity.class);

					intent.putExtra("keyword", keywords_edit.getText()
							.toString());
					intent.putExtra("type", type);
					// Only non-blank text is saved to history and hides the keyboard, but the
					// result screen is started either way, even for empty text.
					if (!StringUtil.isEmpty(keywords_edit.getText().toString())) {
						((ZHApplication) mApplication )
								.addKeySearchHistroy(new KeyItemArray(
										keywords_edit.getText().toString()));

						AppUtil.HideKeyBoard(SearchActivity.this,
								keywords_edit.getWindowToken(), 0);
						sethistory();
					}
					startActivity(intent);
				}
				// Returning false leaves the editor's own handling of the action in place.
				return false;
			}
		});
		//左侧菜单布局
		menuView = new SearchSlidingMenuView(this,itiyanAPP);
		// Horizontal drags on the tag pager are ignored by the sliding menu, so swiping between
		// tag pages does not pull the menu open.
		menuView.getSlidingMenu().addIgnoredView(mViewPager);
		side_menu_classes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menuView.getSlidingMenu().toggle();
			}
		});
		// The launching Intent must carry a non-null "type" extra, or the equals calls below
		// throw; codes other than "1" to "5" leave the label unchanged.
		type=getIntent().getExtras().getString("type");
		if(type.equals("1")){
			keywords.setText("景点");
		}else if(type.equals("5")){
			keywords.setText("特产");
		}else if(type.equals("4")){
			keywords.setText("休闲");
		}else if(type.equals("2")){
			keywords.setText("美食");
		}else if(type.equals("3")){
			keywords.setText("酒店");
		}
	}

	@Override
	protected void onResume() {
		// History is reread every time the screen comes to the foreground.
		sethistory();
		super.onResume();
	}
	
	/**
	 * Appends the stored entries to list_data and reverses them, so the last stored entry is shown
	 * first, e.g. stored a, b, c shows c, b, a. A new adapter is built on each call rather than
	 * refilling the old one.
	 */
	public void setHistoryAdapterData(List<String> list_data){
		for (int i = 0; i < history_data.size(); i++) {
			list_data.add(history_data.get(i).getArray());
		}
		LogUtil.DEBUG("****list_data.size()***"+list_data.size());
		Collections.reverse(list_data);
		search_adapter = new SearchHistoryAdapter(this);
		search_adapter.addAll(list_data);
		historyList.setAdapter(search_adapter);
		search_adapter.notifyDataSetChanged();
	}
	
	/**
	 * A null or empty history hides the history block. If reading history throws, the error is
	 * only printed and the block keeps its previous visibility.
	 */
	private void sethistory() {
		try {
			history_data = ((ZHApplication) mApplication )
					.getKeySearchHistory();
			List<String> list_data = new ArrayList<String>();
			LogUtil.DEBUG("***history_data***"+history_data.size());
			if (history_data != null && history_data.size() > 0) {
				setHistoryAdapterData(list_data);
				history_layout.setVisibility(View.VISIBLE);
			} else {
				history_layout.setVisibility(View.GONE);
			}
		} catch (ReflectException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		//得到热门标签数据
		new QueryListTabTask(this,R.string.loading_tab).execute();
		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	private void initViewdata() {
		// Pages hold 12 tags each and one page is always built, even when empty; 24 tags give 2
		// pages, while 25 give 3 pages with 1 tag on the last.
		for (int i = 0; i == 0 || i * 12 < searchInfo.size(); i++) {
			PagerView pagerview = new PagerView(this,type,keywords_edit);
			ArrayList<HotSearchInfo> viewPagerContent = new ArrayList<HotSearchInfo>();
			for (int j = i * 12; j < (i + 1) * 12 && j < searchInfo.size(); j++) {
				viewPagerContent.add(searchInfo.get(j));
			}
			pagerview.setPagerContent(viewPagerContent);
			mPagerViews.add(pagerview);
		}
		// The pages now hold their own lists, so the source list is emptied and dropped.
		searchInfo.clear();
		searchInfo = null;
		mViewPager.setAdapter(new SimplePagerAdapter());
		mViewPager.setOnPageChangeListener(this);
		// The indicator gets one dot per built page, so one dot even when there are no tags.
		mPagerIndicator.setTotalPage(mPagerViews.size());
		mPagerIndicator.setCurrentPage(0);
	}
	
	class QueryListTabTask extends CommonAsyncTask<List<TabResultInfo>> {

		public QueryListTabTask(Context context, int resId) {
			super(context, resId);
		}

		@Override
		public void onAfterDoInBackgroup(List<TabResultInfo> result) {
			
			HotSearchInfo entry1 = new HotSearchInfo();
			entry1.setFeature("热门搜索");
			// Pages are built only when the server returns at least one tag; otherwise the pager
			// never gets an adapter.
			if (result != null && result.size() > 0) {
				for (int i = 0; i < result.size(); i++) {
					String featureStr = (result.get(i)).getTagName();
					HotSearchInfo entry = new HotSearchInfo();
					entry.setFeature(featureStr);
					searchInfo.add(entry);
				}
				// The fixed header entry goes in front of the server tags, so 11 server tags fill
				// exactly one 12-tag page and 12 spill one entry onto a second page.
				searchInfo.add(0, entry1);
				initViewdata();
			}
		}

		@Override
		public List<TabResultInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Sends the type field, so this task depends on initView having set type before
			// initData starts it.
			HttpApi api = (HttpApi) mApplication.getApi();
			return api.QueryListTopTabTask(type);
		}
	}
	private ViewPager mViewPager = null;
	private PagerIndicator mPagerIndicator = null;
	private ArrayList<PagerView> mPagerViews = new ArrayList<PagerView>();
	/**
	 * Serves the prebuilt pages from mPagerViews; each page view is its own key object.
	 */
	private class SimplePagerAdapter extends PagerAdapter {
		@Override
		public int getItemPosition(Object object) {
			// This returns -1 for a view no longer in mPagerViews, which the ViewPager takes as
			// POSITION_UNCHANGED.
			return mPagerViews.indexOf(object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same stored view is added and returned, which is why isViewFromObject below can
			// compare by identity.
			container.addView(mPagerViews.get(position));
			return mPagerViews.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view from the pager; it stays in mPagerViews and is re-added when
			// the page comes back.
			container.removeView(mPagerViews.get(position));
		}
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}
		public int getCount() {
			return mPagerViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	
	@Override
	public void onPageSelected(int position) {
		// Moves the highlighted indicator dot to match the page the user swiped to.
		mPagerIndicator.setCurrentPage(position);
	}
	
	
}
