/*
 * Shows one shop's detail page. The shop id from the launching intent drives two background
 * queries started together in initData: one for the shop's detail and one for up to five
 * recommended items. When the detail arrives, initUI fills in the name, praise count, address,
 * hours, phone and introduction, and wires every tap target to the DetailInfo its handlers
 * capture. The recommendation result replaces the list adapter's contents. The two queries run
 * independently, so either may finish first. shopId and shopName are the state that the tap
 * handlers read later.
 */
package com.beldeto.zouyizou.specialtyGift;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.share.onkeyshare.OnekeyShare;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.Shop_recomm_ListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.task.ZanTask;
import com.beldeto.zouyizou.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.zouyizou.ui.tickets.CommonAskActivity;
import com.beldeto.zouyizou.ui.tickets.NearByActivity;
import com.beldeto.zouyizou.ui.tickets.TicketTraficActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 店铺详情
 */
public class ShopDetailActivity extends BaseCommonActivityWithFragment{
/**
 * Extra key under which callers put the shop id that preparedCreate reads.
 */
public static String INTENT_SHOP_ID="intent_shop_id";
private TopTitleLayout topTitleLayout;
private View common_ask_layout;
private TextView txt_open_time,tel_txt,address_txt,jieshao_txt,txt_introc,recommondtext;
private View address_layout,tel_layout,zhoubian_layout,jiaotong_layout,pic_layout,more_layout;
private ListView shop_list;
/**
 * Paging state for the recommendation query; initData sets its page size to 5, and the query reads
 * its current page.
 */
private RefreshInfo mRefreshInfo = new RefreshInfo();
private String shopId;
private Shop_recomm_ListAdapter shop_recomm_listadapter;
private TextView zan_total_number;
/**
 * Set from the detail result in initUI and null until then, so a tap on more_layout before the
 * detail loads sends a null name.
 */
private String shopName;
private View zan_layout,btn_order_layout,btn_guide_way;
private ImageView hotel_detail_img;
private ScrollView scroll_layout;
private TextView hotel_detail_name;

@Override
protected void preparedCreate(Bundle savedInstanceState) {
	// Every findViewById here and in initView depends on this layout being set first.
	setContentView(R.layout.shop_detail_layout);
	
	topTitleLayout=(TopTitleLayout) findViewById(R.id.title_ticket);
	topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
	topTitleLayout.getTitleView().setText("店铺详情");
	// The shop id is read from the extras under INTENT_SHOP_ID; getExtras() returns null when the
	// launching intent carried no extras, so the activity fails here without them, and shopId is
	// null without this key.
	this.shopId=getIntent().getExtras().getString(INTENT_SHOP_ID);
	
	hotel_detail_img=(ImageView) findViewById(R.id.hotel_detail_img);
	zan_layout=findViewById(R.id.zan_layout);
	scroll_layout=(ScrollView) findViewById(R.id.scroll_layout);
	btn_order_layout=findViewById(R.id.btn_order_layout);
	btn_guide_way=findViewById(R.id.btn_guide_way);
	recommondtext=(TextView) findViewById(R.id.recommondtext);
	
	
}

@Override
protected void initView() {
	// The loading dialog opened here is dismissed when the detail query answers, whatever the
	// answer, or when the recommendation query returns items.
	showLoadingDialog();
	more_layout=findViewById(R.id.more_layout);
	shop_recomm_listadapter = new Shop_recomm_ListAdapter(ShopDetailActivity.this);
	shop_list=(ListView) findViewById(R.id.shop_list);
	shop_list.setAdapter(shop_recomm_listadapter);
	hotel_detail_name=(TextView) findViewById(R.id.hotel_detail_name);
	zan_total_number=(TextView) findViewById(R.id.order_total_number);
	address_txt=(TextView) findViewById(R.id.address_txt);
	txt_open_time=(TextView) findViewById(R.id.txt_open_time);
	tel_txt=(TextView) findViewById(R.id.tel_txt);
	jieshao_txt=(TextView) findViewById(R.id.jieshao_txt);
	txt_introc=(TextView) findViewById(R.id.txt_introc);
	address_layout=findViewById(R.id.address_layout);
	tel_layout=findViewById(R.id.tel_layout);
	zhoubian_layout=findViewById(R.id.zhoubian_layout);
	jiaotong_layout=findViewById(R.id.jiaotong_layout);
	address_layout=findViewById(R.id.address_layout);
	common_ask_layout=findViewById(R.id.common_ask_layout);
	pic_layout=findViewById(R.id.pic_layout);
	
	// The first right image is hidden, while the right button is shown as the share control; its
	// click handler is attached only in initUI, once the detail has loaded.
	topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
	topTitleLayout.setTitle("店铺详情");
	topTitleLayout.getRight_first_image().setVisibility(View.GONE);
	topTitleLayout.getRight_first_image().setBackgroundResource(R.drawable.details_top_collection);
	topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
	topTitleLayout.getRightButton().setBackgroundResource(R.drawable.details_top_share);
	// Opens the shop's product screen with the shop id and name; shopName is read at tap time, so
	// it carries whatever initUI last stored.
	more_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(ShopDetailActivity.this,ShopProductDetailActivity.class);
			intent.putExtra(ShopProductDetailActivity.INTRUC_SHOP_ID, shopId);
			intent.putExtra(ShopProductDetailActivity.INTRUC_SHOPNAME, shopName);
			startActivity(intent);
		}
	});
}

@Override
protected void initData() {
	// The page size must be set before the recommendation task runs, since its background call
	// reads getAvgpage().
	mRefreshInfo.setAvgpage(5);
	// Nothing orders the completion of these two tasks, and each one updates a different part of
	// the screen.
	new QueryShopDetailTask(ShopDetailActivity.this, R.string.loading_fooddetail).execute();
	new QueryShopRecomTask(ShopDetailActivity.this, R.string.loading_recom).execute();
	
}

/**
 * Fills the screen from a loaded detail and attaches the tap handlers; each handler keeps the info
 * passed in, so a tap acts on the detail that built it.
 */
private void initUI(final DetailInfo info) {
	topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The share text joins the shop name, recommendation reason and address. With at least
			// one image, the first image becomes both the share image and the title URL, while the
			// URL ends up on the download link; with no images, the title URL stays on the
			// download link.
			OnekeyShare share = new OnekeyShare();
			share.setNotification(R.drawable.ic_launcher, "走一走");
			share.setTitle("【走一走】");
			share.setComment("年度线上特卖！夫子庙"+info.getShopName()+info.getRecommendReason()+"更多惊喜优惠快来下载【走一走】APP吧，智惠享不停！地址为:"+info.getAddress());
			share.setComment("年度线上特卖！夫子庙"+info.getShopName()+info.getRecommendReason()+"更多惊喜优惠快来下载【走一走】APP吧，智惠享不停！地址为:"+info.getAddress());
			share.setTitleUrl("http://app.download-site.example/app.apk");
			if(info.getImgList().size()>0){
				share.setImageUrl(info.getImgList().get(0));
				share.setUrl(info.getImgList().get(0));
				share.setTitleUrl(info.getImgList().get(0));
				share.setUrl("http://app.download-site.example/app.apk");
			}
			share.setSiteUrl("http://app.download-site.example/app.apk");
			share.setSite("走一走");
			share.setSilent(false);
			share.show(ShopDetailActivity.this);
		}
	});
	
	hotel_detail_name.setText(info.getShopName());
	shopName=info.getShopName();
	// An empty appraise count shows as 赞(0); a count of "12" shows as 赞(12).
	if(!StringUtil.isEmpty(info.getGoodAppraiseNum())){
		zan_total_number.setText("赞("+info.getGoodAppraiseNum()+")");
	}else{
		zan_total_number.setText("赞(0)");
	}
	// Addresses over 15 characters are cut to their first 14: a 20-character address shows 14
	// characters, while a 15-character one shows whole.
	if(info.getAddress().length()>15){
		address_txt.setText(info.getAddress().subSequence(0, 14).toString());
	}else{
		address_txt.setText(info.getAddress());
	}
	// Html.fromHtml renders the label and the hours in two colours taken from the font tags.
	txt_open_time.setText(Html.fromHtml("<font color=#2e2e2e>营业时间：</font>"+"<font color=#f08822>"+info.getShopHours()+"</font>"));
	jieshao_txt.setText(info.getShopName()+"的介绍");
	txt_introc.setText(info.getIntroduce());
	zan_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Praise requires a login, otherwise only a toast appears; ZanTask is handed the count
			// TextView together with the shop name, the id and the type code "5".
			if(ZHApplication.getInstance().getIslogin()){
				new ZanTask(ShopDetailActivity.this, R.string.zan_loading, info.getShopName(), shopId, "5", zan_total_number).execute();
			}else{
				ActivityUtil.showToastView(ShopDetailActivity.this, "请先登录");
			}
			
		}
	});
	// The guide button and the address row launch the same map screen with the same extras.
	btn_guide_way.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(ShopDetailActivity.this,GDAddressLocationMapActivity.class);
			intent.putExtra("lat", info.getLatitude());
			intent.putExtra("lon", info.getLongitude());
			intent.putExtra("fromtype", "14");
			intent.putExtra("name", "店铺名称："+info.getShopName()+"\n"+"店铺地址："+info.getAddress());
			startActivity(intent);
		}
	});
	address_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(ShopDetailActivity.this,GDAddressLocationMapActivity.class);
			intent.putExtra("fromtype", "14");
			intent.putExtra("lat", info.getLatitude());
			intent.putExtra("lon", info.getLongitude());
			intent.putExtra("name",  "店铺名称："+info.getShopName()+"\n"+"店铺地址："+info.getAddress());
			startActivity(intent);
		}
	});
	tel_txt.setText(info.getContactNumber());
	tel_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The call intent starts only after the user confirms the dialog.
			ActivityUtil.showConfrimDialog(ShopDetailActivity.this, "是否拨打电话？", new DialogOnPositiveListener() {
				@Override
				public void onPositive(DialogInterface dialog) {
					startActivity(IntentUtil.getCallIntent(info.getContactNumber()));
				}
			});
		}
	});
	zhoubian_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The nearby screen takes longitude under the key "long", not the "lon" key the map
			// screen uses.
			Intent intent=new Intent(ShopDetailActivity.this,NearByActivity.class);
			intent.putExtra("lat", info.getLatitude());
			intent.putExtra("long", info.getLongitude());
			intent.putExtra("type", "14");
			startActivity(intent);
		}
	});
	pic_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// With a null or empty image list the tap does nothing; otherwise the album opens with
			// the whole list, and "pos" carries the first image's string rather than an index.
			if(info.getImgList()!=null && info.getImgList().size()>0){
				Intent intent=new Intent(ShopDetailActivity.this,BeautifulPictureAlumActivity.class);
				intent.putStringArrayListExtra("piclist", info.getImgList());
				intent.putExtra("pos", info.getImgList().get(0));
				startActivity(intent);
			}
		}
	});
	jiaotong_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(ShopDetailActivity.this, TicketTraficActivity.class);
			intent.putExtra("car", info.getSelfdrivingRoadmap());
			intent.putExtra("bus", info.getTransitRoadmap());
			intent.putExtra("subway", info.getUndergroundRoadmap());
			startActivity(intent);
		}
	});
	common_ask_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(ShopDetailActivity.this, CommonAskActivity.class);
			intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, shopId);
			startActivity(intent);
			
		}
	});
	// Only the first picture is loaded into the header image; with none, the view is left as the
	// layout set it.
	if(info.getImgList().size()>0){
		CacheImageUtil.setCacheImageLoad(ShopDetailActivity.this, R.drawable.default_big,0, hotel_detail_img, info.getImgList().get(0));
	}
	
	// A null or empty pay flag leaves the order button as the layout defines it. "1" turns it
	// orange, and a tap then scrolls the page to half the scroll view's own height. Any other
	// value turns it gray and attaches no click action here.
	if(!StringUtil.isEmpty(info.getIsPay())){
		if(info.getIsPay().equals("1")){
			btn_order_layout.setBackgroundResource(R.drawable.shape_bg_orange);
			btn_order_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					scroll_layout.scrollTo(0, scroll_layout.getHeight()/2);
				}
			});
			
		}else{
			btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
			btn_order_layout.setClickable(true);
			
		}
	}
	
	
}
 /**
  * Loads the shop detail off the UI thread; a null result leaves the screen unfilled, and the
  * loading dialog closes in every outcome.
  */
 class QueryShopDetailTask extends CommonAsyncTask<DetailInfo>{

	public QueryShopDetailTask(Context context, int resid) {
		super(context, resid);
	}

	@Override
	protected void onPostExecute(DetailInfo result) {
		dismissLoadingDialog();
		super.onPostExecute(result);
	}

	@Override
	public void onAfterDoInBackgroup(DetailInfo result) {
		// The screen is built only from a non-null result.
		if(result!=null){
			initUI(result);
		}
	}
	
	@Override
	public DetailInfo onDoInBackgroup() throws NetworkUnavailableException,
			HttpApiException, HttpParseException {
		// Fetches the detail by the shopId read in preparedCreate; a missing id is passed on as
		// null.
		return ((HttpApi) mApplication.getApi()).QueryShopInfoTask(shopId);
		
	}
}
/**
 * 查询店铺推荐
 */
class QueryShopRecomTask extends CommonAsyncTask<List<DetailInfo>>{

	public QueryShopRecomTask(Context context, int resid) {
		super(context, resid);
	}

	@Override
	public void onAfterDoInBackgroup(List<DetailInfo> r) {
		// Logs the item count, using 0 for a null list.
		LogUtil.DEBUG("List<DetailInfo> r"+(r==null?0:r.size()));
		// Only a non-empty result changes the screen: the label becomes 显示更多, the loading dialog
		// closes and the adapter's items are replaced. A null or empty result leaves the list,
		// label and dialog as they were, so the dialog then closes only through the detail task.
		if(r!=null && r.size()>0){
			recommondtext.setText("显示更多");
			dismissLoadingDialog();
			shop_recomm_listadapter.clear();
			shop_recomm_listadapter.addAll(r);
			shop_recomm_listadapter.notifyDataSetChanged();
			
		}
	}
	
	@Override
	public List<DetailInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
		// Requests page mRefreshInfo.page of this shop's recommendations, with the fixed argument
		// "1", a null third argument and the page size of 5 set in initData.
		return ((HttpApi) mApplication.getApi()).QuerShopRecom(shopId, "1", null, mRefreshInfo.getAvgpage(), mRefreshInfo.page);
	}
	
}

}
