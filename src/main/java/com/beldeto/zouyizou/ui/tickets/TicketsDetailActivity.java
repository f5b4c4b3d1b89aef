/*
 * Shows one scenic spot's detail screen and its ticket list, using the shopId extra from the
 * launching intent. Loading runs in two steps: QueryTicketDetailTask fetches a DetailInfo, initUI
 * fills the views and wires most click handlers to that info, and only then QueryTicketsTask
 * fetches the ticket categories into the expandable list. initUI stores title, shopSeq and buyWay,
 * and the ticket adapter is built from them, so the second query has to follow the first. If the
 * first query fails, a popup appears whose image retries it; the back key and the title's back
 * button close that popup before finishing. Most buttons open other screens and pass them shopId
 * or the spot's coordinates.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.share.onkeyshare.OnekeyShare;
import com.beldeto.core.view.NoScrollExpandableListView;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.ExpandTicketsAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.task.FavTask;
import com.beldeto.zouyizou.task.ZanTask;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.FailedView;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区-景点门票
 * 
 */
public class TicketsDetailActivity extends BaseCommonActivityWithFragment {

	private View zan_layout;
	private ImageView ticket_detail_img, show_detail_view_go;
	private TextView ticket_detail_name;
	private String shopId, ShopName, shopSeq;
	private TextView scenery_level, ticket_open_time, order_note_text,
			recommend_num, fitness;
	private LinearLayout guide_layout;
	private RatingBar roomRatingBar;
	/**
	 * True while the booking-notes section is expanded. It starts expanded, and initUI collapses
	 * it when there is no buy rule.
	 */
	private boolean isShow = true;
	private View btn_guide_way;
	private NoScrollExpandableListView expandableListView;
	/**
	 * Parallel lists: group.get(i) is a ticket category, and child.get(i) holds that category's
	 * goods.
	 */
	private List<ClassifyInfo> group;
	private List<List<Goods>> child;
	/**
	 * title, shopSeq and buyWay are set by initUI. The adapter built in QueryTicketsTask, and the
	 * share text, read them later.
	 */
	private String sales, title, name, buyWay;
	private ExpandTicketsAdapter adapter;
	private TextView scenery_description, scenery_pot, order_total_number;
	private View btn_order_layout;
	private TextView txt_guide_layout, scenery_open_time,
			txt_more_order;
	private RelativeLayout details_review, relative_line, details_picture,
			details_side, common_ask, order_note, reline, details_activity;
	private TopTitleLayout topTitleLayout;
	private TextView eltickets, guidevoice, dguide, blank_view;
	private FailedView failedView;
	private View scenery_pot_layout;
	private View order_note_layout;
	private ScrollView scroll_layout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticket_detail_layout);
	}

	@Override
	protected void initView() {
		// Registers this screen as the application's current activity.
		ZHApplication.getInstance().setCurrentActivity(this);
		btn_guide_way = findViewById(R.id.btn_guide_way);
		order_total_number = (TextView) findViewById(R.id.order_total_number);
		scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
		btn_order_layout = findViewById(R.id.btn_order_layout);
		expandableListView = (NoScrollExpandableListView) findViewById(R.id.expandablePinnedListView);
		group = new ArrayList<ClassifyInfo>();
		child = new ArrayList<List<Goods>>();
		order_note_layout = findViewById(R.id.order_note_layout);
		txt_guide_layout = (TextView) findViewById(R.id.txt_guide_layout);
		txt_more_order = (TextView) findViewById(R.id.txt_more_order);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		// The right-hand icons become the favourite button (first image) and the share button
		// (right button). Their click handlers are attached only in initUI, once the detail has
		// loaded.
		topTitleLayout.getRight_first_image().setBackgroundResource(
				R.drawable.details_top_collection);
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRightButton().setBackgroundResource(
				R.drawable.details_top_share);
		scenery_pot_layout = findViewById(R.id.scenery_pot_layout);
		zan_layout = findViewById(R.id.zan_layout);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Closes the failure popup before finishing, the same order that onKeyDown
						// uses for the back key.
						failedView.closePopupwindow();
						finish();
					}
				});
		topTitleLayout.getTitleView().setText("景点详情");
		topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);

		// shopId comes from the launching intent and is passed to every query and to the sub-screens
		// about this spot. A null extra is passed on as null.
		shopId = getIntent().getStringExtra("shopId");
		ShopName = getIntent().getStringExtra("ShopName");
		ticket_detail_img = (ImageView) findViewById(R.id.ticket_detail_img);
		ticket_detail_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						DetailPictureAcitivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});

		ticket_detail_name = (TextView) findViewById(R.id.ticket_detail_name);
		roomRatingBar = (RatingBar) findViewById(R.id.room_ratingbar);
		details_activity = (RelativeLayout) findViewById(R.id.details_activity);
		details_activity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						TicketsDetail_IntroActivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});
		details_picture = (RelativeLayout) findViewById(R.id.details_picture);
		details_side = (RelativeLayout) findViewById(R.id.details_side);
		details_review = (RelativeLayout) findViewById(R.id.details_review);
		common_ask = (RelativeLayout) findViewById(R.id.common_ask_layout);

		common_ask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						CommonAskActivity.class);
				intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, shopId);
				startActivity(intent);
			}
		});
		scenery_level = (TextView) findViewById(R.id.scenery_level);
		scenery_description = (TextView) findViewById(R.id.scenery_description);
		scenery_pot = (TextView) findViewById(R.id.scenery_pot_loaction_des);
		scenery_open_time = (TextView) findViewById(R.id.ticket_open_time);
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Makes the list an accordion. When any group opens, every other group is
						// collapsed, so at most one category is expanded at a time. Nothing
						// happens until child has been filled.
						if (child.size() > 0) {
							int groupCount = expandableListView
									.getExpandableListAdapter().getGroupCount();
							for (int i = 0; i < groupCount; i++) {
								if (groupPosition != i) {// 关闭其他分组
									expandableListView.collapseGroup(i);
								}
							}
						}
					}
				});
		// This uses the same id as scenery_open_time, so both fields point to one TextView.
		ticket_open_time = (TextView) findViewById(R.id.ticket_open_time);
		order_note = (RelativeLayout) findViewById(R.id.order_note);
		show_detail_view_go = (ImageView) findViewById(R.id.show_detail_view_go);
		blank_view = (TextView) findViewById(R.id.blank_view);
		order_note.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the booking notes. Collapsing hides the layout, swaps the arrow to
				// details_go and shows the blank spacer; expanding does the reverse and leaves the
				// spacer invisible.
				if (isShow) {
					isShow = false;
					order_note_layout.setVisibility(View.GONE);
					show_detail_view_go.setImageResource(R.drawable.details_go);
					blank_view.setVisibility(View.VISIBLE);
				} else {
					isShow = true;
					order_note_layout.setVisibility(View.VISIBLE);
					show_detail_view_go
							.setImageResource(R.drawable.details_drop_down);
					blank_view.setVisibility(View.INVISIBLE);
				}
			}
		});
		relative_line = (RelativeLayout) findViewById(R.id.relative_line);
		relative_line.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						TicketRoadActivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});
		order_note_text = (TextView) findViewById(R.id.order_note_text);

		guide_layout = (LinearLayout) findViewById(R.id.btn_guide_layout);
		eltickets = (TextView) findViewById(R.id.eltickets);
		guidevoice = (TextView) findViewById(R.id.guidevoice);
		dguide = (TextView) findViewById(R.id.dguide);
		// The failure view is tied to the title bar. Its popup is shown by showFailwindow when a
		// detail query fails.
		failedView = new FailedView(TicketsDetailActivity.this, topTitleLayout);// 成列错误视图
		failedView.imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the failure image starts its animation and reruns the whole detail
				// query. On success, that query also triggers the ticket query.
				failedView.imageView.start();
				new QueryTicketDetailTask(TicketsDetailActivity.this,
						R.string.loading).execute();
			}
		});

		fitness = (TextView) findViewById(R.id.fitness);
		reline = (RelativeLayout) findViewById(R.id.reline);
		// Stays hidden until QueryTicketsTask gets at least one category.
		reline.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		// Starts the load chain. Its callbacks use failedView and the other views found in
		// initView.
		new QueryTicketDetailTask(TicketsDetailActivity.this, R.string.loading)
				.execute();
	}

	/**
	 * 显示联网失败的提示框
	 */
	void showFailwindow() {
		failedView.showpopwindow();
	}

	/**
	 * 初始化界面UI
	 */
	private void initUI(final DetailInfo info) {
		// Kept for the ticket adapter, which QueryTicketsTask creates after this method returns.
		shopSeq = info.getShopSeq();
		if (!StringUtil.isEmpty(info.getViewspotBroadcast())) {
			// Replaces the broadcast code with the label looked up for it in
			// ZHConstant.getFitness(). If the code is empty, the text is left as laid out.
			fitness.setText(ZHConstant.getFitness().get(
					info.getViewspotBroadcast()));
		}
		// 服务设置
		Drawable drawable = getResources().getDrawable(
				R.drawable.details_service_on);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Each service flag (pay, sound, guide map) follows the same rule. "1" adds the service
		// icon, turns the label green, enables it and attaches its action; any other value only
		// disables the label.
		if (info.getIsPay().equals("1")) {
			eltickets.setCompoundDrawables(drawable, null, null, null);
			eltickets.setTextColor(Color.parseColor("#108E01"));
			eltickets.setEnabled(true);
			eltickets.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Jumps the scroll view down by half its own height, toward the ticket list.
					// For a 1200 px tall view, it scrolls to y = 600.
					scroll_layout.scrollTo(0, scroll_layout.getHeight() / 2);
				}
			});
		} else {
			eltickets.setEnabled(false);
		}
		if (info.getIsSound().equals("1")) {
			guidevoice.setCompoundDrawables(drawable, null, null, null);
			guidevoice.setTextColor(Color.parseColor("#108E01"));
			guidevoice.setEnabled(true);
			guidevoice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(TicketsDetailActivity.this,
							TicketsGuideActivity.class);
					intent.putExtra("shopId", shopId);
					// Sends the first image URL, or none when the spot has no images; the guide
					// screen then shows its placeholder.
					intent.putExtra("imageUrl", info.getImgList().isEmpty() ? null : info.getImgList().get(0));
					startActivity(intent);
				}
			});
		} else {
			guidevoice.setEnabled(false);
		}
		if (info.getIsGuideMap().equals("1")) {
			dguide.setCompoundDrawables(drawable, null, null, null);
			dguide.setTextColor(Color.parseColor("#108E01"));
			dguide.setEnabled(true);
			dguide.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Counts guide-map taps app-wide, incrementing before the check. Taps 1 and 2
					// open the map; from the third tap on, a user who is not logged in gets a
					// dialog instead. A logged-in user always gets the map, but the count still
					// grows.
					int guide_map = ZHApplication.getInstance().getGuideMap();
					guide_map = guide_map + 1;
					ZHApplication.getInstance().setGuideMap(guide_map);
					if (ZHApplication.getInstance().getGuideMap() >= 3 && !ZHApplication.getInstance().getIslogin()) {
						DialogUtil.showDialog(TicketsDetailActivity.this);
					}else {
						Intent intent = new Intent(TicketsDetailActivity.this,
								GuideMapActivity.class);
						intent.putExtra("viewspotId", shopId);
						startActivity(intent);
					}
				}
			});
		} else {
			dguide.setEnabled(false);
		}

		// The share text reads the title field when tapped. Title is assigned further down in this
		// method, and a tap can only happen after initUI returns, so it is already set.
		topTitleLayout.getRightButton().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						final OnekeyShare oks = new OnekeyShare();
						oks.setNotification(R.drawable.ic_launcher, "走一走");
						oks.setTitle("【走一走】");
						oks.setComment(title + "这个景点很好玩哟，快来看看吧！"
								+ "景点地址:" + info.getAddress());
						oks.setText(title + "这个景点很好玩哟，快来看看吧！" + "景点地址:"
								+ info.getAddress());
						oks.setTitleUrl("http://app.download.example/app.apk");
						// With at least one image, the first image becomes the share image and
						// title URL, and the URL ends up as the download link. With no images,
						// only the download link is used.
						if (info.getImgList().size() > 0) {
							oks.setImageUrl(info.getImgList().get(0));
							oks.setUrl(info.getImgList().get(0));
							oks.setTitleUrl(info.getImgList().get(0));
							oks.setUrl("http://app.download.example/app.apk");
						}
						oks.setSiteUrl("http://app.download.example/app.apk");
						oks.setSite("走一走");
						oks.setSilent(false);
						oks.show(TicketsDetailActivity.this);
					}
				});
		// Stored for the share text and the ticket adapter, like buyWay just below.
		title = info.getShopName();
		buyWay = info.getBuyRule();
		// The praise count shows as 赞(n). If the count is empty, the label keeps its layout text.
		if (!StringUtil.isEmpty(info.getGoodAppraiseNum())) {
			order_total_number.setText("赞(" + info.getGoodAppraiseNum() + ")");
		}
		ticket_detail_name.setText(info.getShopName());
		scenery_level.setText(info.getRecommendReason());
		if (!StringUtil.isEmpty(info.getIntroduce())) {
			// Long introductions are cut to the first 50 characters plus "...". For example, an
			// 80-character text shows 50 characters and the ellipsis; a 50-character text is shown
			// whole.
			if (info.getIntroduce().length() > 50) {
				scenery_description.setText(info.getIntroduce().subSequence(0,
						50) + "...");
			} else {
				scenery_description.setText(info.getIntroduce());
			}
		}
		scenery_pot.setText(info.getAddress());
		txt_more_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						TicketYuDingDTActivity.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("type", "10");
				startActivity(intent);
			}
		});
		guide_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						TicketsGuideActivity.class);
				intent.putExtra("shopId", shopId);
				// The same first image, or none, as the guide-voice button.
				intent.putExtra("imageUrl", info.getImgList().isEmpty() ? null : info.getImgList().get(0));
				startActivity(intent);
			}
		});

		/**
		 * favties
		 */
		topTitleLayout.getRight_first_image().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Adding a favourite first broadcasts ActionCode.INTENT_FAV tagged with
						// the ticket favourite type. Then FavTask submits this spot's name and
						// shopId.
						Intent intent = new Intent(ActionCode.INTENT_FAV);
						intent.putExtra("type", ZHConstant.FAV_TICKS);
						sendBroadcast(intent);
						new FavTask(TicketsDetailActivity.this,
								R.string.fav_loading, info.getShopName(),
								shopId, ZHConstant.FAV_TICKS).execute();
					}
				});

		txt_guide_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						TicketsGuideActivity.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("imageUrl", info.getImgList().isEmpty() ? null : info.getImgList().get(0));
				startActivity(intent);
			}
		});
		scenery_pot_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("fromtype", "10");

				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("name",
						"名称：" + info.getShopName() + "\n地址："
								+ info.getAddress());
				startActivity(intent);
			}
		});

		zan_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Praising needs a login; otherwise only a toast is shown. ZanTask receives the
				// count label along with the spot.
				if (ZHApplication.getInstance().getIslogin()) {
					new ZanTask(TicketsDetailActivity.this,
							R.string.zan_loading, info.getShopName(), shopId,
							"1", order_total_number).execute();
				}else {
					ActivityUtil.showToastView(TicketsDetailActivity.this, "请先登录");
				}
			}
		});

		details_review.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						TicketTraficActivity.class);

				// 驾车指引
				intent.putExtra("car", info.getSelfdrivingRoadmap());
				// 公交指引
				intent.putExtra("bus", info.getTransitRoadmap());
				// 地铁指引
				intent.putExtra("subway", info.getUndergroundRoadmap());

				startActivity(intent);
			}
		});
		details_side.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						NearByActivity.class);
				// Passes the spot's coordinates so the nearby screen can search around them.
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("long", info.getLongitude());
				intent.putExtra("type", "10");
				startActivity(intent);
			}
		});

		/**
		 * 选择路线按钮
		 */
		btn_guide_way.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("fromtype", "10");

				intent.putExtra("name",
						"名称：" + info.getShopName() + "\n地址："
								+ info.getAddress());
				startActivity(intent);
			}
		});
		details_picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this,
						DetailPictureAcitivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});
		// This sets the same TextView as ticket_open_time, since both were found by one id.
		scenery_open_time.setText(info.getShopHours());
		order_note_text.setText(info.getBuyRule());
		// An empty buy rule, or the placeholder 无, starts the booking notes collapsed. The state
		// matches what a tap on order_note would produce, so the next tap expands them.
		if (StringUtil.isEmpty(info.getBuyRule()) || info.getBuyRule().equals("无")) {
			isShow = false;
			order_note_layout.setVisibility(View.GONE);
			show_detail_view_go.setImageResource(R.drawable.details_go);
			blank_view.setVisibility(View.VISIBLE);
		}
		// The header image loads only when the spot has images. The default_big drawable is the
		// loading placeholder.
		if (info.getImgList().size() > 0) {
			CacheImageUtil.setCacheImageLoad(TicketsDetailActivity.this,
					R.drawable.default_big, 0, ticket_detail_img, info
							.getImgList().get(0));
		}
		// The booking bar is orange and scrolls to the tickets only when isPay is "1". Any other
		// non-empty value turns it gray, with no scroll action attached here.
		if (!StringUtil.isEmpty(info.getIsPay())) {
			if (info.getIsPay().equals("1")) {
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_orange);
				btn_order_layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						scroll_layout.scrollTo(0, scroll_layout.getHeight() / 2);
					}
				});
			} else {
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
				btn_order_layout.setClickable(true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event closes the popup and finishes. Repeated events from a held
		// key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			failedView.closePopupwindow();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads the spot's detail on a background thread, keyed by shopId. Its error callbacks all
	 * show the retry popup.
	 */
	class QueryTicketDetailTask extends CommonAsyncTask<DetailInfo> {

		public QueryTicketDetailTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo result) {
			// A non-null detail clears any failure popup, fills the screen and then starts the
			// ticket query, so the adapter sees the values initUI set. A null result closes the
			// screen.
			if (result != null) {
				failedView.closePopupwindow();
				initUI(result);
				new QueryTicketsTask(TicketsDetailActivity.this,
						R.string.ticket_scen).execute();
			} else {
				finish();
			}

		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// Runs in the background; it may throw network, HTTP or parse errors, which reach the
			// callbacks below.
			return ((HttpApi) mApplication.getApi())
					.QueryTicketsInfoTask(shopId);
		}

		@Override
		protected void onHttpRequestError() {// 系统错误
			// System, network and parse errors are all handled the same way, by offering the retry
			// popup.
			showFailwindow();
		}

		@Override
		protected void onNetworkUnavailable() {// 联网错误
			showFailwindow();
		}

		@Override
		protected void onParseError() {// 解析错误
			showFailwindow();
		}

	}

	/**
	 * Fetches the ticket categories for shopId and fills the expandable list.
	 */
	class QueryTicketsTask extends CommonAsyncTask<List<ClassifyInfo>> {

		public QueryTicketsTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ClassifyInfo> result) {
			// An empty result leaves the list without an adapter and the section hidden.
			if (result.size() > 0) {
				for (int i = 0; i < result.size(); i++) {
					// Goods are added at the same index as their category, keeping child aligned
					// with group.
					child.add(i, result.get(i).getGoodsList());
				}
				adapter = new ExpandTicketsAdapter(
						TicketsDetailActivity.this, group, child, title,
						shopSeq);
				reline.setVisibility(View.VISIBLE);
				expandableListView.setAdapter(adapter);
				// group is filled after the adapter is created and set. notifyDataSetChanged then
				// makes the list re-read the adapter with the categories in place.
				group.addAll(result);
				adapter.setBuyWay(buyWay);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<ClassifyInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Queries the tickets for the same shopId as the detail query.
			return ((HttpApi) mApplication.getApi())
					.QueryScenery_ticketsTask(shopId);
		}

	}

}
