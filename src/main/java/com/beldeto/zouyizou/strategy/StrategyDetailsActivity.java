/*
 * Shows one travel strategy entry. initView binds the title bar, text views and WebView. initData
 * reads the activity id, name, description and source from the Intent extras, fills the title and
 * source, and starts GetTravelInfoDetailsTask. onAfterDoInBackgroup renders the returned HTML in
 * the WebView. It also parses that HTML with remote images on a worker thread and posts the result
 * to the handler as message 0x101. StrategyActivity and StrategyFoodClassify launch this screen
 * with these four extras.
 */
package com.beldeto.zouyizou.strategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class StrategyDetailsActivity extends BaseCommonActivityWithFragment{
	private TopTitleLayout topTitleLayout;
	private WebView textView;
	private String dec, from;
	private TextView title, date, source;
	private String datetime;
	private String url = "";
	/**
	 * Bound to the Looper of the thread that constructs the activity, so the worker thread's
	 * message is handled there.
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
		setContentView(R.layout.activity_travel_info_detail);
	}

	@Override
	protected void initView() {
		topTitleLayout=(TopTitleLayout) findViewById(R.id.title_Layout);
		topTitleLayout.setTitle("旅游攻略详情");
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		textView=(WebView) findViewById(R.id.intrc_detail);
		title=(TextView) findViewById(R.id.title);
		date=(TextView) findViewById(R.id.from);
		source=(TextView) findViewById(R.id.createdate);
	}
	
	@Override
	protected void initData() {
		// The extras come from the launching list screens; name is dereferenced below, so the
		// "title" extra must be present.
		activityid=getIntent().getStringExtra("activityId");
		name=getIntent().getStringExtra("title");
		dec=getIntent().getStringExtra("dec");
		from=getIntent().getStringExtra("from");
		// Titles longer than eight characters show their first nine characters plus "...". A
		// ten-character name shows nine and the ellipsis, while a nine-character name shows whole
		// with "..." appended.
		if(name.length()>8){
			topTitleLayout.setTitle(name.substring(0, 9)+"...");
		}else {
			topTitleLayout.setTitle(name);
		}
		
		title.setText(name);
		source.setText(from);
		showLoadingDialog(R.string.loading);
		new GetTravelInfoDetailsTask(StrategyDetailsActivity.this,
				activityid, R.string.loading).execute();

	}

	/**
	 * Requests the detail body for the id given at construction from the application's shared API
	 * object.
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

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			if (null != result) {
				if (null != result.getD()) {
					// sText is a final local so the worker thread's anonymous Runnable can capture
					// it; the same body is also kept in the url field.
					final String sText=result.getD();
					url = result.getD();

					// UTF-8 is set both as the WebView default and as the load encoding, with an
					// empty base URL and an HTML MIME type.
					textView.getSettings().setDefaultTextEncodingName("utf-8");
					textView.loadDataWithBaseURL("", sText, "text/html",
					"UTF-8", "");
					// Parsing runs on its own thread because getDrawable below opens a blocking
					// network stream for each image tag.
					Thread t = new Thread(new Runnable() {
						// Obtained from the message pool when the Runnable is built and filled
						// only after parsing completes in run().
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
											// quarter of getDesH(), each with integer division:
											// with 1080 and 1920 this gives 540+360=900 by 480.
											drawable.setBounds(0, 0, getDesW()/2+getDesW()/3,
													getDesH()/4);
										}
									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									
							        return drawable;
								}
							};

							CharSequence test = Html.fromHtml(sText,imgGetter,null);
							msg.what=0x101;
							msg.obj=test;
							handler.sendMessage(msg);
						}

					});
					t.start();
				}
			}
		}
	}
}
