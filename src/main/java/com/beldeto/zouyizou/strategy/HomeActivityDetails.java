/*
 * Shows the detail page of a home-screen activity. initView binds the title bar, text views,
 * WebView and button row. initData then reads the RecommendInfo bean and string extras from the
 * launching Intent, sets up the button row and its click targets, and starts
 * GetTravelInfoDetailsTask for the activity id. onAfterDoInBackgroup loads the returned HTML into
 * the WebView. It also parses that HTML with remote images on a worker thread and posts the parsed
 * text to the handler as message 0x101. initData writes into the views that initView finds, so
 * those views must be bound first.
 */
package com.beldeto.zouyizou.strategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.share.onkeyshare.OnekeyShare;
import com.beldeto.zouyizou.Luckdraw.LuckyDrawActivity;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.ui.home.CommonWebViewUrlActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class HomeActivityDetails extends BaseCommonActivityWithFragment {
	private TopTitleLayout topTitleLayout;
	private Button btn_add, btn_share;
	private WebView textView;
	private String dec, from;
	private TextView title, date, source;
	private String datetime;
	private String url = "";
	private String sText = "";
	private RecommendInfo recInfo;
	private View btn_layout;
	/**
	 * Extra key under which the caller passes the RecommendInfo bean; initData dereferences the
	 * bean without a null check, so the launching Intent must carry it.
	 */
	public static String INTENT_BEAN = "intent_bean";
	/**
	 * Bound to the Looper of the thread that constructs the activity, so the message built on the
	 * worker thread is delivered there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x101:

				break;
			}
		}
	};
	private String activityid;
	private String name;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_activity_info_detail);
	}

	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_Layout);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		btn_layout = findViewById(R.id.btn_layout);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_share = (Button) findViewById(R.id.btn_share);
		textView = (WebView) findViewById(R.id.intrc_detail);
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.from);
		source = (TextView) findViewById(R.id.createdate);
	}

	@Override
	protected void initData() {
		recInfo = (RecommendInfo) getIntent().getSerializableExtra(
				INTENT_BEAN);
		activityid = getIntent().getStringExtra("activityId");
		name = getIntent().getStringExtra("title");
		dec = getIntent().getStringExtra("dec");
		from = getIntent().getStringExtra("from");
		// The button row shows only when the bean's flag is exactly "1"; any other value, the
		// empty string included, hides it.
		if (recInfo.getIsShowBut().equals("1")) {
			btn_layout.setVisibility(View.VISIBLE);
		} else {
			btn_layout.setVisibility(View.GONE);
		}
		btn_add.setText(recInfo.getButContent());
		// The share text names the activity from the "title" extra, and every URL field set on the
		// share sheet gets the same link.
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnekeyShare oks = new OnekeyShare();
				oks.setNotification(R.drawable.ic_launcher, "走一走");
				oks.setTitle("【走一走】");
				oks.setComment("别说我没告诉你," + "活动:" + name+"开始了，大家都在抢，迟了就没了！");
				oks.setText("别说我没告诉你," + "活动:" + name+"开始了，大家都在抢，迟了就没了！");
				oks.setTitleUrl("http://app.download.example/app.apk");
				oks.setImageUrl("http://app.download.example/app.apk");
				oks.setUrl("http://app.download.example/app.apk");
				oks.setTitleUrl("http://app.download.example/app.apk");
				oks.setUrl("http://app.download.example/app.apk");
				oks.setSiteUrl("http://app.download.example/app.apk");
				oks.setSite("走一走");
				oks.setSilent(false);
				oks.show(HomeActivityDetails.this);
			}
		});
		// Routes by the bean's relate type: "1" and "3" both open LuckyDrawActivity, "2" opens
		// CommonWebViewUrlActivity with the bean's relate content as its URL, and any other value
		// does nothing.
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (recInfo.getButRelateType().equals("1")) {
					Intent intent = new Intent(HomeActivityDetails.this,
							LuckyDrawActivity.class);
					startActivity(intent);
				} else if (recInfo.getButRelateType().equals("2")) {
					Intent intent = new Intent(HomeActivityDetails.this,
							CommonWebViewUrlActivity.class);
					intent.putExtra(CommonWebViewUrlActivity.INTENT_URL,
							recInfo.getButRelateContent());
					startActivity(intent);
				} else if (recInfo.getButRelateType().equals("3")) {
					Intent intent = new Intent(HomeActivityDetails.this,
							LuckyDrawActivity.class);
					startActivity(intent);
				}
			}
		});

		// Names longer than five characters are cut to their first six plus "...". A
		// seven-character name shows six characters and the ellipsis, while a six-character name
		// shows in full with "..." appended. The "title" extra must be non-null here.
		if (name.length() > 5) {
			topTitleLayout.setTitle(name.substring(0, 6)+"...");
		} else {
			topTitleLayout.setTitle(name);
		}
		title.setText(name);
		source.setText(from);
		// The loading dialog is dismissed when the task finishes, whatever its outcome.
		showLoadingDialog(R.string.loading);
		new GetTravelInfoDetailsTask(HomeActivityDetails.this,
				activityid, R.string.loading).execute();
	}

	/**
	 * Fetches one activity's detail body through the application's shared API object; the id is
	 * fixed when the task is built.
	 */
	class GetTravelInfoDetailsTask extends CommonAsyncTask<BaseResult> {
		public String activityid;

		public GetTravelInfoDetailsTask(Context context, String activityid,
				int resid) {
			super(context, resid);
			this.activityid = activityid;
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi()
					.getNewTravellDetailInfo(activityid);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			// The loading dialog closes in every outcome, a failed request included.
			dismissLoadingDialog();
			super.onPostExecute(result);
		}

		/**
		 * Only getD() of the result is used; it holds the HTML body and is stored in both sText
		 * and url.
		 */
		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			// A null result skips everything else.
			if (null != result) {
				if (null != result.getD()) {
					sText = result.getD();
					url = result.getD();

					// UTF-8 is set as the WebView default and as the load encoding, with an empty
					// base URL and an HTML MIME type, so non-ASCII text in the body renders as
					// sent.
					textView.getSettings().setDefaultTextEncodingName("utf-8");
					textView.loadDataWithBaseURL("", sText, "text/html",
							"UTF-8", "");
					// The second parse runs on its own thread because the image getter opens a
					// blocking network stream for every image tag in the body.
					Thread t = new Thread(new Runnable() {
						// The Message is taken from the pool when the Runnable is built, on the
						// calling thread, and is filled in only when run() finishes parsing.
						Message msg = Message.obtain();

						@Override
						public void run() {
							Html.ImageGetter imgGetter = new Html.ImageGetter() {

								@Override
								public Drawable getDrawable(String source) {
									Drawable drawable = null;
									URL url;
									try {

										url = new URL(source);
										InputStream in = url.openStream();
										drawable = Drawable.createFromStream(in, null);
										in.close();
										// undecodable image data yields no drawable
										if (drawable != null) {
											// Width is half plus a third of getDesW() and height a
											// quarter of getDesH(). Each term uses integer
											// division, so with 720 and 1280 the image is
											// 360+240=600 wide and 320 high.
											drawable.setBounds(
													0,
													0,
													getDesW()
															/ 2
															+ getDesW()
															/ 3,
													getDesH() / 4);
										}
									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

									return drawable;
								}
							};

							CharSequence test = Html.fromHtml(sText, imgGetter,
									null);
							// Tags the parsed text with 0x101, the only case the handler's switch
							// lists.
							msg.what = 0x101;
							msg.obj = test;
							handler.sendMessage(msg);
						}

					});
					t.start();
				}
			}
		}
	}
}
