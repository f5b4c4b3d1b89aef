/*
 * Lets the user pick a parking lot from a popup list, set its free-space count, and publish that
 * count with the device's current position. GetParkinginfo fills the popup adapter once at start.
 * Picking an item stores the lot's id and total count and copies its figures into the on-screen
 * fields. Send first checks that a lot is chosen, then loadLocation starts a location request and
 * a 10-second timeout. The first fix stops location and runs ChanageParkingInfo, which posts the
 * on-screen values with the coordinates and address.
 */
package com.beldeto.zouyizou.ui.leftfragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.ListParkingAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.FitnessModel;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.beldeto.zouyizou.wight.PopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own Runnable, posted on the handler as the location timeout, and its own
 * location listener.
 */
public class BroadParkingActivity extends BaseCommonActivityWithFragment  implements View.OnClickListener,AMapLocationListener,Runnable{
	private TopTitleLayout titleLayout;
	private Button btn_order_reduce;
	private Button btn_order_add;
	private EditText num_txt;
	private TextView park_no;
	private TextView park_remain;
	private TextView up_time;
	private RelativeLayout rel;
	private TextView titleText;
	private ListParkingAdapter adapter;
	private ListView listViewMenu;
	private PopMenu popMenu;
	private PopupWindow popupWindow;
	private String[] parkingplace;
	/**
	 * Holds the last parsed lot list; GetParkinginfo returns it unchanged when the response
	 * carries no rows.
	 */
	private List<ParkingInfo> infos=new ArrayList<ParkingInfo>();
	/**
	 * Total spaces of the chosen lot, taken from its number string on selection; it is the upper
	 * bound for the add button.
	 */
	private int allno;
	/**
	 * Stays null until a popup item is picked, which is what the send button checks.
	 */
	private String parkId;
	private Button buttonsend;
	private Double longitude;// 经度
	private Double latitude;// 纬度
	private String laddress;
	private LocationManagerProxy aMapLocManager=null;
	/**
	 * Set to null by loadLocation and to the fix by onLocationChanged, so run() can tell whether a
	 * fix arrived in time.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and run()
	 * executes there.
	 */
	private Handler handler=new Handler();
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_broadparking);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(BroadParkingActivity.this);
		// Builds adapter and listViewMenu, which initData's item listener and the list task use.
		initMenu();
		rel=(RelativeLayout)findViewById(R.id.clicktitle);
		titleLayout=(TopTitleLayout)findViewById(R.id.head);
		titleLayout.setTitle("车位发布");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BroadParkingActivity.this.finish();
			}
		});
		titleText=(TextView)findViewById(R.id.title);
		btn_order_reduce=(Button)findViewById(R.id.btn_order_reduce);
		btn_order_add=(Button)findViewById(R.id.btn_order_add);
		num_txt=(EditText)findViewById(R.id.num_txt);
		park_no=(TextView)findViewById(R.id.parkno);
		park_remain=(TextView)findViewById(R.id.parkremain);
		buttonsend=(Button)findViewById(R.id.send);
		buttonsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(parkId==null){
					ActivityUtil.showToastView(BroadParkingActivity.this, "请先选择");
				}else{
					loadLocation();
				}
			}
		});
		up_time=(TextView)findViewById(R.id.time);
	}

	@Override
	protected void initData() {
		listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each pick overwrites the shown total, remaining and editable count, so the count
				// starts at the lot's free spaces.
				park_no.setText(adapter.getItem(position).getNum());
				park_remain.setText(adapter.getItem(position).getSurplusNum());
				num_txt.setText(adapter.getItem(position).getSurplusNum());
				titleText.setText(adapter.getItem(position).getName());
				// Integer.parseInt throws if the total is not a plain integer string.
				allno=Integer.parseInt(adapter.getItem(position).getNum());
				up_time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(adapter.getItem(position).getCreateDate()));
				parkId=adapter.getItem(position).getParkId();
				popMenu.dismiss();
			}
		});
		btn_order_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is parsed on each click; a cleared field counts as 0, and a count past
				// the int range saturates to Integer.MAX_VALUE in the cast.
				String count = num_txt.getText().toString().trim();
				int num = StringUtil.isEmpty(count) ? 0 : (int) Double.parseDouble(count);
				// Caps the count at the lot total; with allno 20, "19" becomes 20 and "20" only
				// shows the toast.
				if(num>=allno){
					ActivityUtil.showToastView(BroadParkingActivity.this, "请注意数量");
				}else {
					num++;
					num_txt.setText(String.valueOf(num));
				}
			}
		});
		btn_order_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String count = num_txt.getText().toString().trim();
				int num = StringUtil.isEmpty(count) ? 0 : (int) Double.parseDouble(count);
				// Floors the count at zero; "1" becomes 0 and a further tap on 0 only shows the
				// toast.
				if(num==0){
					ActivityUtil.showToastView(BroadParkingActivity.this,"请注意数量");
				}else {
					num--;
					num_txt.setText(String.valueOf(num));
				}
			}
		});
		rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
		});
		// The lot list is fetched once per initData; nothing here reloads it.
		new GetParkinginfo(this).execute();
		
	}
	private void  initMenu() {
		adapter = new ListParkingAdapter(this);
		View menuView =LayoutInflater.from(this)
				.inflate(R.layout.samplelist, null);
		listViewMenu = (ListView) menuView.findViewById(R.id.list);
		listViewMenu.setAdapter(adapter);
		// The popup shows this inflated list and is dropped down from the title bar click.
		popMenu = new PopMenu(menuView);
		}
	@Override
	public void onClick(View v) {

	}
	/**
	 * 在activity暂停后触发
	 * 销毁定位
	 */
	@Override
	protected void onPause() {
		// Cancels any running location request and its loading dialog when the screen leaves the
		// foreground.
		stopLocation();
		super.onPause();
	}

	/**
	 * These platform listener callbacks come with AMapLocationListener and do nothing; only the
	 * AMapLocation overload publishes.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	/**
	 * 定位超时回调
	 */
	@Override
	public void run() {
		// aMapLocation is cleared on each send, so this reports every send that gets no fix.
		if (aMapLocation==null) {
			ActivityUtil.showToastView(this,
					"定位失败，请点上拉重新定位！");
			stopLocation();
		}
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix publishes nothing, and aMapLocation stays null, so the pending timeout still
		// reports failure.
		if (location != null) {
			aMapLocation=location;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			laddress = location.getAddress();
			// The first fix stops location, so one send publishes once.
			stopLocation();
			new ChanageParkingInfo(this).execute();
		}
		// Runs for null and non-null fixes alike.
		dismissLoadingDialog();
	}
	/**
	 * 加载定位
	 */
	private void loadLocation() {

		showLoadingDialog(R.string.text_location);
		aMapLocation = null;
		// Drops a timeout left by an earlier send; since aMapLocation was just reset, it would
		// otherwise report failure and stop this new request.
		handler.removeCallbacks(this);

		// A new proxy is fetched on each send because stopLocation destroys the previous one and
		// sets the field to null.
		aMapLocManager = LocationManagerProxy.getInstance(this);

		// Asks for updates at most every 2000 ms or 10 m, delivered to onLocationChanged.
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);
		// If no fix arrives within 10000 ms, run() reports failure; the callback is not removed on
		// success, so it still fires later but does nothing once aMapLocation is set, and a new send
		// replaces it.
		handler.postDelayed(this, 10000);// 超过10秒还没有定位到就停止定位
	}
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// The null check lets stopLocation be called repeatedly, as it is from onPause, run, the
		// fix callback and the publish task.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		dismissLoadingDialog();
	}
	/**
	 * Loads page 1 with 30 lots into the popup adapter.
	 */
	class GetParkinginfo extends CommonAsyncTask<List<ParkingInfo>> {
		public GetParkinginfo(Context context) {
			super(context);
		}
		@Override
		public void onAfterDoInBackgroup(List<ParkingInfo> result) {
			// Both branches clear the adapter first, so a failed or empty load leaves the popup
			// empty instead of keeping stale items.
			if (result != null&&result.size()>0) {
				adapter.clear();
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<ParkingInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			FitnessModel fitness = ZHApplication.getInstance().getApi().getParkingInfo(30, 1);
			// A result code of "1" is treated as failure and yields null.
			if (fitness.getA().equals("1")) {
				return null;
			}
			if (fitness.getD() != null && !StringUtil.isEmpty(fitness.getD().getRows())) {
					infos = JSON.parseArray(fitness.getD().getRows(), ParkingInfo.class);
				}
			return infos;
		}
	}
	/**
	 * Posts the chosen lot's values and the fix; a result code of "0" means success.
	 */
	class ChanageParkingInfo extends CommonAsyncTask<BaseResult>{
		public ChanageParkingInfo(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			if(result!=null){
				if(result.getA().equals("0")){
					// On success the remaining count shows what was sent, and the update time
					// comes from the date in the response.
					park_remain.setText(num_txt.getText().toString());
					up_time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(result.getD()));
					ActivityUtil.showToastView(BroadParkingActivity.this, "发布成功");
				}else{
					ActivityUtil.showToastView(BroadParkingActivity.this, "发布失败");
				}
			}else{
				ActivityUtil.showToastView(BroadParkingActivity.this, "发布失败");
			}
			// Also dismisses the loading dialog that loadLocation opened.
			stopLocation();
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// Sends the lot id, shown name, total and count text, then longitude, latitude and
			// address from the last fix.
			return  ZHApplication.getInstance().getApi().changeParkingInfo(parkId, titleText.getText().toString(),
					park_no.getText().toString(), num_txt.getText().toString(), longitude, latitude, laddress);
		}
	}
}
