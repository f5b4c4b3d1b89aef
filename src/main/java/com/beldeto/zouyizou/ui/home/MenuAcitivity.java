/*
 * Hosts the app's main screen: a five-tab FragmentTabHost, a sliding side menu, a title bar whose
 * contents follow the selected tab, and a service-call popup. initView builds the tabs, title bar,
 * menu and popup. It also starts an update check when online and an auto-login when the
 * application already reports the user as logged in. initData then starts a one-shot location
 * request and wires the popup's dimming view. Location fixes are copied into the ZHApplication
 * singleton, and the request ends on the first callback, after ten seconds without a fix, or in
 * onDestroy.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.photo.HandsPhotoFragMent;
import com.beldeto.zouyizou.photo.OtherhandsPhotoActivity;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.beldeto.zouyizou.service.GuideFrPlayerService;
import com.beldeto.zouyizou.task.getUpdateTask;
import com.beldeto.zouyizou.ui.fav.FavFragment;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.personal.PersonalFragment;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.view.SlidingMenuView;
import com.beldeto.zouyizou.view.TopTitleLayoutTriangle;
import com.beldeto.zouyizou.wxapi.OrderFragment;

public class MenuAcitivity extends BaseCommonActivityWithFragment implements AMapLocationListener, Runnable {
	/**
	 * Static and reassigned on every initView, so it refers to the menu built by the most recent
	 * instance; the "show" receiver and the back-key handler both go through it.
	 */
	public static SlidingMenuView menuView;
	private FragmentTabHost mTabHost;
	/**
	 * The three arrays are parallel by index: tab i uses fragmentArray[i], label mTextviewArray[i]
	 * and icon mImageViewArray[i]. initTab loops over fragmentArray's length, so the other two
	 * must be at least as long. The labels also serve as tab tags, and the tab-change listener
	 * compares against them as strings, so renaming a label means updating that listener too.
	 */
	private Class<?> fragmentArray[] = { FavFragment.class, OrderFragment.class, MainFragment.class, HandsPhotoFragMent.class, PersonalFragment.class };
	private String mTextviewArray[] = { "收藏", "订单", "首页", "拍拍", "我的" };
	private int mImageViewArray[] = { R.drawable.sel_collection, R.drawable.sel_order, R.drawable.sel_home, R.drawable.sel_service, R.drawable.sel_my };
	private View black_alpha_view;
	private PopupWindow popupWindow;
	/**
	 * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
	 * press always count as more than 2000 ms later.
	 */
	private long exitTime = 0;

	private ImageView img;
	private TopTitleLayoutTriangle titleLayout;

	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Set only when a non-null fix arrives; run() reads it to decide whether the ten-second
	 * timeout should stop location.
	 */
	private AMapLocation aMapLocation;
	private Handler handler = new Handler();
	private ZHApplication zhAPP = ZHApplication.getInstance();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_menu);
		ZHApplication.getInstance().setActivity("MenuAcitivity", MenuAcitivity.this);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		initTab();
		black_alpha_view = findViewById(R.id.black_alpha_view);
		img = (ImageView) findViewById(R.id.img);
		// Unregistered in onDestroy; every "show" broadcast opens the side menu.
		registerReceiver(show, new IntentFilter("show"));
		titleLayout = (TopTitleLayoutTriangle) findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setImageResource(R.drawable.home_category);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setImageResource(R.drawable.home_find);
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuAcitivity.this, SearchActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		// The bar is configured and then hidden because the start tab is home, which shows no
		// title bar. The tab-change listener is attached after initTab selects tab 2, so it never
		// runs for that first selection; this line gives the home state directly.
		titleLayout.setVisibility(View.GONE);
		titleLayout.setTitle("走一走 · 旅游");
		titleLayout.getTitleView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MenuAcitivity.this, LocationSelectCity.class);
				startActivity(intent);
			}
		});

		menuView = new SlidingMenuView(this, getSupportFragmentManager());
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuView.getSlidingMenu().showMenu();
			}
		});
		// Index 2 is the home tab selected in initTab; its indicator also gets sel_home as a
		// background and its label is set again.
		ImageView imageview = (ImageView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.imageview);
		TextView textview = (TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
		imageview.setBackgroundResource(R.drawable.sel_home);
		textview.setText("首页");
		// The update check runs only when AppUtil reports a network connection.
		if (AppUtil.isNetConnect(this)) {
			getUpdateTask getUpdateTask = new getUpdateTask(this);
			getUpdateTask.execute();
		}
		initPopwindow();
		// 自动登录
		if (ZHApplication.getInstance().getIslogin()) {
			// Re-authenticates with the stored "mobile" and "wtf" preference strings; both default
			// to "" when absent, so the request still goes out with empty values.
			AutoLoginTask task = new AutoLoginTask(this);
			task.execute();
		}
	}

	/**
	 * Background login whose non-null result refreshes the application user and the stored login
	 * flags. The parse, HTTP and network error callbacks are empty, so on failure the earlier user
	 * and preferences stay as they were.
	 */
	class AutoLoginTask extends CommonAsyncTask<UserInfo> {

		public AutoLoginTask(Context context) {
			super(context);
		}

		@Override
		public UserInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).login(SharedPreferenceUtil.getString("mobile", ""), SharedPreferenceUtil.getString("wtf", ""));
		}

		@Override
		public void onAfterDoInBackgroup(UserInfo userinfo) {
			if (userinfo != null) {
				try {
					// A SharedPreferenceException here is only printed; the preference writes
					// below still run.
					zhAPP.setUser(userinfo);
				} catch (SharedPreferenceException e) {
					e.printStackTrace();
				}
				SharedPreferenceUtil.setString("HASLOGIN", "HASLOGIN");
				SharedPreferenceUtil.setString("mobile", userinfo.getMobile());
				SharedPreferenceUtil.setString("useid", userinfo.getUserId());
				SharedPreferenceUtil.setBoolean("ISAUTOLOGIN", true);
			}
		}

		@Override
		protected void onParseError() {
		}

		@Override
		protected void onHttpRequestError() {
		}

		@Override
		protected void onNetworkUnavailable() {
		}
	}

	@Override
	protected void initData() {
		// setOnDismissListener below needs the PopupWindow that initPopwindow creates during
		// initView, so this method must follow initView.
		loadLocation();
		black_alpha_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismissal by either route, the cancel button or a tap on the dim view, hides the
				// dim overlay again.
				black_alpha_view.setVisibility(View.GONE);
			}
		});
	}

	// 初始化pop
	private void initPopwindow() {
		// Content is the fragment_service layout; tapping the callphone text dials whatever number
		// it currently displays.
		popupWindow = new PopupWindow(this);
		View v = LayoutInflater.from(this).inflate(R.layout.fragment_service, null, false);
		final TextView callView = (TextView) v.findViewById(R.id.callphone);
		callView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(IntentUtil.getDialIntent(callView.getText().toString()));
			}
		});
		TextView cancelView = (TextView) v.findViewById(R.id.cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(v);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable gives the window a non-null background that draws nothing.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
	}

	// 初始化
	private void initTab() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Tab fragments are placed into the realtabcontent container through the support fragment
		// manager.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		// Opens on index 2, MainFragment with the "首页" label.
		mTabHost.setCurrentTab(2);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabname) {
				// Each branch sets the title bar, the centre image and the host background for one
				// tab. Only home hides the bar and uses home_circle_on and home_bg; the others use
				// home_circle_black and home_gray_bg. Home and "拍拍" each install their own
				// right-button click handler, so switching tabs changes what that button does.
				if (tabname.equals("收藏")) {
					titleLayout.setVisibility(View.VISIBLE);
					titleLayout.setTitle("收藏");
					img.setBackgroundResource(R.drawable.home_circle_black);
					mTabHost.setBackgroundResource(R.drawable.home_gray_bg);
					titleLayout.getRightButton().setVisibility(View.GONE);
				} else if (tabname.equals("订单")) {
					titleLayout.setVisibility(View.VISIBLE);
					titleLayout.getRightButton().setVisibility(View.GONE);
					titleLayout.setTitle("订单");
					img.setBackgroundResource(R.drawable.home_circle_black);
					mTabHost.setBackgroundResource(R.drawable.home_gray_bg);
				} else if (tabname.equals("首页")) {
					titleLayout.setVisibility(View.GONE);
					titleLayout.setTitle("走一走·旅游 ");
					img.setBackgroundResource(R.drawable.home_circle_on);
					mTabHost.setBackgroundResource(R.drawable.home_bg);
					titleLayout.getRightButton().setVisibility(View.VISIBLE);
					titleLayout.getRightButton().setImageResource(R.drawable.home_find);
					titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MenuAcitivity.this, SearchActivity.class);
							intent.putExtra("type", "1");
							startActivity(intent);
						}
					});
				} else if (tabname.equals("拍拍")) {
					titleLayout.setVisibility(View.VISIBLE);
					titleLayout.setTitle("拍拍");
					img.setBackgroundResource(R.drawable.home_circle_black);
					mTabHost.setBackgroundResource(R.drawable.home_gray_bg);
					titleLayout.getRightButton().setVisibility(View.VISIBLE);
					titleLayout.getRightButton().setImageResource(R.drawable.taking_pictures_firend);
					titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Users who are not logged in are sent to LoginActivity instead of the
							// friends' photo screen.
							if (!ZHApplication.getInstance().getIslogin()) {
								Intent intent = new Intent(MenuAcitivity.this, LoginActivity.class);
								startActivity(intent);
							} else {
								startActivity(new Intent(MenuAcitivity.this, OtherhandsPhotoActivity.class));
							}
						}
					});

				} else if (tabname.equals("我的")) {
					titleLayout.setVisibility(View.VISIBLE);
					titleLayout.getRightButton().setVisibility(View.GONE);
					titleLayout.setTitle("我的");
					img.setBackgroundResource(R.drawable.home_circle_black);
					mTabHost.setBackgroundResource(R.drawable.home_gray_bg);
				}
			}
		});
	}

	private void loadLocation() {
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks AMap for updates on the "lbs" provider with a 2000 ms minimum interval and a 10 m
		// minimum distance, with this activity as the listener.
		aMapLocManager.requestLocationData("lbs", 2000, 10, this);
		handler.postDelayed(this, 10000); // 设置超过10秒还没有定位到就停止定位
	}

	/**
	 * Platform Location callbacks required by the listener interface; only the AMapLocation
	 * overload below acts on updates.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void run() {
		// If a fix arrived, onLocationChanged has already stopped location; otherwise this ends
		// the request after the ten-second wait.
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
		}
	}

	/**
	 * Nulls the proxy after destroying it, so later calls from the timeout or onDestroy skip the
	 * removal.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			Double latitu = location.getLatitude();
			Double longitu = location.getLongitude();
			if (latitu != null)
				zhAPP.setLat(location.getLatitude());
			if (longitu != null)
				zhAPP.setLng(location.getLongitude());
			if (!StringUtil.isEmpty(location.getAddress()))
				zhAPP.setAddress(location.getAddress());
			else
				zhAPP.setAddress("无法获取到您的位置,请点击刷新重试!");
		}
		stopLocation();// 关闭定位
	}

	/**
	 * Inflates one tab indicator from tab_item_view with the icon and label at the given index.
	 */
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = false;
		// With the side menu open, back only closes it. Otherwise two presses within 2000 ms exit.
		// For example, a press at time t shows the toast and sets exitTime = t. A press at t +
		// 1500 differs by 1500, not over 2000, so both guide player services are stopped and the
		// process is killed. A press at t + 2500 shows the toast again. Back is consumed in every
		// case; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (menuView.getSlidingMenu().isMenuShowing()) {
				menuView.getSlidingMenu().showContent();
			} else {
				if (System.currentTimeMillis() - exitTime > 2000) {
					ActivityUtil.showToastView(this, R.string.key_out_system, R.layout.toast);
					exitTime = System.currentTimeMillis();
				} else {
					Intent mIntent = new Intent(this, GuideAcPlayerService.class);
					this.stopService(mIntent);
					Intent mIntent1 = new Intent(this, GuideFrPlayerService.class);
					this.stopService(mIntent1);
					int nPid = android.os.Process.myPid();
					android.os.Process.killProcess(nPid);
					finish();
					System.exit(0);
				}
				isTrue = true;
			}
		} else {
			isTrue = super.onKeyDown(keyCode, event);
		}
		return isTrue;
	}

	/**
	 * Opens the side menu on any broadcast with the "show" action, which initView registers.
	 */
	private BroadcastReceiver show = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent paramIntent) {
			menuView.getSlidingMenu().showMenu();
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initView; a location still pending is dropped.
		unregisterReceiver(show);
		// Removes the pending ten-second timeout so run() cannot fire after destruction.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}
}
