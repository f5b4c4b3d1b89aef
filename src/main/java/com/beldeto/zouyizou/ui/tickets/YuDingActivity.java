/*
 * Collects a ticket order from the user and submits it. initYudingView reads the price, ticket
 * fields and price list from the launching Intent, then wires the count field, the add and reduce
 * buttons, the date picker and the submit button. The count watcher, both buttons and
 * onActivityResult all compute the total as count × lastPrice, rounded to cents. The calendar
 * screen returns a date and a new unit price under CHOOS_CALENDAR. Submit copies the form into
 * yuding_Info, and YudingTask sends it in the background, opening YuDingResultActivity when the
 * result code is not "1".
 */
package com.beldeto.zouyizou.ui.tickets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.wheel.WheelUtil;
import com.beldeto.core.view.wheel.WheelView;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.clander.CalendarActivity;
import com.beldeto.zouyizou.model.CreatOrder;
import com.beldeto.zouyizou.model.PriceList;
import com.beldeto.zouyizou.model.YuDingInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 门票--预定页面
 * 
 */
public class YuDingActivity extends BaseCommonActivityWithFragment {

	private EditText ed_txt_get_way, ed_txt_phone, ed_card_code, num_txt;
	/**
	 * Index into card of the choice shown as checked in setCardType's dialog; starts at 0, the
	 * first label.
	 */
	private int cardIndex;
	private String[] card = { "身份证", "军官证", "护照", "港澳通行证", "驾照", "其它" };
	private Button btn_order_add, btn_order_reduce;
	private TextView txt_price, txt_sub, txt_card_type, all_price, yuding_title_name, txt_all_price, txt_tip,
			txt_dinggou, txt_dinggou_name, amount_all, txt_time, ticket_type, tickets_type;
	private TopTitleLayout topTitleLayout;
	
	private View mViewStartDate = null;    //选择日期的视图


	private String price,fromtype , ticketname,title,buyWay,orderEndDate,isCombine,isValidateCredent,shopSeq
	,recordId;	  //订单价格  , 订单类型
	/**
	 * Unit price behind every total; stays 0 when the "price" extra is empty or fails to parse, so
	 * totals then show 0.0.
	 */
	private float lastPrice;		 //最后的价格

	/**
	 * Holds only order_Info; it is cleared and refilled on each submit so repeated taps never add
	 * duplicate goods.
	 */
	private ArrayList<CreatOrder> orderInfo = new ArrayList<CreatOrder>();
	private List<PriceList> list = new ArrayList<PriceList>();
	private View chuyou_choice_layout;
	private CreatOrder order_Info = new CreatOrder();

	private YuDingInfo yuding_Info = new YuDingInfo();  //信息

	private ZHApplication zhAPP = ZHApplication.getInstance();

	/**
	 * Request code for CalendarActivity, matched again in onActivityResult.
	 */
	public static final int CHOOS_CALENDAR = 0x01;    //日历控件
	// ===========================第一步，前两项预加载===========================

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.yuding_layout);
	}

	@Override
	protected void initView() {
		// Registers this screen with the application singleton as the current activity.
		ZHApplication.getInstance().setCurrentActivity(this);
		// If initYudingView throws, the rest of the view setup after that point is skipped and the
		// exception is only printed.
		try {
			initYudingView();
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	}

	private void initYudingView() throws SharedPreferenceException {
		price = getIntent().getStringExtra("price");
		if (!StringUtil.isEmpty(price)) {
			try {
				// On a parse failure lastPrice keeps its previous value, 0f on first entry, and
				// the value is only logged.
				lastPrice = Float.parseFloat(price);
			} catch (Exception e) {
				LogUtil.DEBUG("lastPrice" + lastPrice);
			}
		}
		ticketname = getIntent().getStringExtra("ticketname");
		title = getIntent().getStringExtra("title");
		buyWay = getIntent().getStringExtra("buyWay");
		orderEndDate = getIntent().getStringExtra("orderEndDate");
		isCombine = getIntent().getStringExtra("isCombine");
		isValidateCredent = getIntent().getStringExtra("isValidateCredent");
		shopSeq = getIntent().getStringExtra("shopSeq");
		recordId = getIntent().getStringExtra("recordId"); //记录ID
		fromtype = getIntent().getStringExtra("fromtype");
		// The same list object is later handed on to CalendarActivity; it is null when the extra
		// is absent.
		list = (List<PriceList>) getIntent().getSerializableExtra("pricelist");
		
		// Inflated without a parent, so the picker layout is not shown by this call; initWheelView
		// wires its wheels to txt_time.
		mViewStartDate = mInflater.inflate(R.layout.choose_three, null);
		
		chuyou_choice_layout = findViewById(R.id.chuyou_choice_layout);
		
		amount_all = (TextView) findViewById(R.id.amount_all);
		num_txt = (EditText) findViewById(R.id.num_txt);
		num_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every change, including setText from the buttons, from afterTextChanged
				// and from onActivityResult, so the totals follow any count change.
				String num = num_txt.getText().toString().trim();
				if(!StringUtil.isEmpty(num) ){
					// The count is only shown here; afterTextChanged clamps it into 1..99, so an
					// out-of-range value shows a toast and is then rewritten. A count past the int
					// range, ten or more digits, saturates to Integer.MAX_VALUE in the cast.
					int allnum = (int) Double.parseDouble(num_txt.getText().toString().trim());
					if(!StringUtil.isEmpty(num)){
						if(allnum>99){
							ActivityUtil.showToastView(YuDingActivity.this, "门票至多选择99张");
						}else if(allnum<1){
							ActivityUtil.showToastView(YuDingActivity.this, "门票至少选择1张");
						}else if(allnum >= 1){
							// Rounds to cents: 3 tickets at 12.345 give Math.round(3703.5) = 3704,
							// shown as 37.04.
							all_price.setText( String  .valueOf(   Math.round(allnum * lastPrice * 100) / 100f ) );
							amount_all.setText(String  .valueOf(   Math.round(allnum * lastPrice * 100) / 100f   ));
						}
					}
					
				}else{
					// An empty field only shows a toast; both totals keep their last values.
					ActivityUtil.showToastView(YuDingActivity.this, "门票张数不能为空");
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String num = num_txt.getText().toString().trim();
				if(!StringUtil.isEmpty(num) ){
					// Clamps the typed count: "150" is rewritten to "99", and that setText runs
					// the watcher again, which then sees an in-range value and recomputes the
					// totals for 99.
					int allnum = (int) Double.parseDouble(num);
					if(allnum>99){
						num_txt.setText("99");
					}else if(allnum<1){
						num_txt.setText("1");
					}
				}
				
			}
		});
		
		// Starts out showing the raw price string from the Intent, before any count change.
		amount_all.setText(price);
		txt_time = (TextView) findViewById(R.id.txt_time);
		//这里对滚轮控件进行设置
		final Calendar calendar = Calendar.getInstance();
		// The year is three years ahead; Calendar months are 0-based, so the +1 turns March (2)
		// into 3.
		final int firstYear = calendar.get(Calendar.YEAR)+3;
		final int firstMonth = calendar.get(Calendar.MONTH)+1;
		final int firstDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		initWheelView(mViewStartDate,txt_time,firstYear, firstMonth, firstDay);
		
		txt_time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				
				// The chosen date and its price come back through onActivityResult under
				// CHOOS_CALENDAR.
				Intent intent = new Intent(YuDingActivity.this, CalendarActivity.class);
				intent.putExtra("pricelist", (Serializable) list);
				startActivityForResult(intent, CHOOS_CALENDAR);
			}
		});
		
		btn_order_reduce = (Button) findViewById(R.id.btn_order_reduce);
		btn_order_add = (Button) findViewById(R.id.btn_order_add);

		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("填写订单");
		topTitleLayout.getLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the form without submitting anything.
				finish();
			}
		});
		this.tickets_type = (TextView) findViewById(R.id.tickets_type);
		this.txt_all_price = (TextView) findViewById(R.id.txt_all_price);
		this.txt_dinggou = (TextView) findViewById(R.id.txt_dinggou);
		this.txt_dinggou_name = (TextView) findViewById(R.id.txt_dinggou_name);

		this.ticket_type = (TextView) findViewById(R.id.ticket_type);
		// 来源类型为10、15、11时显示出游选择区域
		if(!StringUtil.isEmpty(fromtype)   ){
			if(!fromtype.equals("10") && 
					!fromtype.equals("15") && !fromtype.equals("11")){
				chuyou_choice_layout.setVisibility(View.GONE);
				
			}else{
				chuyou_choice_layout.setVisibility(View.VISIBLE);
			}
		}
		this.yuding_title_name=(TextView) findViewById(R.id.yuding_title_name);
		this.txt_price = (TextView) findViewById(R.id.price);
		this.txt_card_type = (TextView) findViewById(R.id.card_type);
		this.txt_tip = (TextView) findViewById(R.id.txt_tip);
		// buyWay is shown as the tip and is also sent as the order's getWay.
		txt_tip.setText(buyWay);
		this.ed_txt_get_way = (EditText) findViewById(R.id.txt_get_way);
		this.ed_txt_phone  = (EditText) findViewById(R.id.txt_phone);
		this.ed_card_code = (EditText) findViewById(R.id.card_code);
		
		this.all_price = (TextView) findViewById(R.id.all_price);
		
		
		yuding_title_name.setText(title);
		// After a calendar pick this label is replaced by the returned price, without the "¥"
		// prefix.
		txt_price.setText("¥" + price);
		all_price.setText(price);
		this.txt_sub = (TextView) findViewById(R.id.txt_sub_order);

		txt_card_type.setText("身份证");
		// Pre-fills name, phone and credential code from the stored user, each only when
		// non-empty.
		if (zhAPP.getUser_2()!=null) {
			if (!StringUtil.isEmpty(zhAPP.getUser_2().getUserName())) {
				ed_txt_get_way.setText(zhAPP.getUser_2().getUserName());
			}
			if (!StringUtil.isEmpty(zhAPP.getUser_2().getMobile())) {
				ed_txt_phone.setText(zhAPP.getUser_2().getMobile());
			}
			if (!StringUtil.isEmpty(zhAPP.getUser_2().getCredentialsCode())) {
				ed_card_code.setText(zhAPP.getUser_2().getCredentialsCode());
			}
		}
		
		txt_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Fields are copied on every tap, before validation, so yuding_Info always holds
				// the latest form even when the submit is rejected.
				yuding_Info.setCategoryId(fromtype);//数据来源
				yuding_Info.setComments("");
				
				yuding_Info.setGetPerson(ed_txt_get_way.getText().toString());
				yuding_Info.setContactPhone(ed_txt_phone.getText().toString());
				yuding_Info.setCredentialsCode(ed_card_code.getText().toString());
				// Always sent as "1", whatever txt_card_type shows.
				yuding_Info.setCredentialsType("1");
				yuding_Info.setGetWay(buyWay);
				// Start and end date both come from the single txt_time text, converted by
				// formatDateStrToOtherStr9.
				yuding_Info.setReserveStartDate(ItiYan_DateUtil.formatDateStrToOtherStr9(txt_time.getText().toString()));
				yuding_Info.setReserveEndDate(ItiYan_DateUtil.formatDateStrToOtherStr9(txt_time.getText().toString()));
				yuding_Info.setOrderEndDate(orderEndDate);
				yuding_Info.setIsCombine(isCombine);
				yuding_Info.setIsValidateCredent(isValidateCredent);
				yuding_Info.setShopSeq(shopSeq);
				order_Info.setNum(num_txt.getText().toString());
				order_Info.setRecordId(recordId);
				orderInfo.clear();
				orderInfo.add(order_Info);
				yuding_Info.setOrderGoodsList(orderInfo);
				yuding_Info.setOrderType("1");

				// Only the count, name, phone and credential code are checked for emptiness; the
				// date is not.
				if (!StringUtil.isEmpty(num_txt.getText().toString())&&!StringUtil.isEmpty(ed_txt_get_way.getText().toString())&&!StringUtil.isEmpty(ed_txt_phone.getText().toString())&&!StringUtil.isEmpty(ed_card_code.getText().toString())) {
					new YudingTask(YuDingActivity.this).execute();
				}else {
					ActivityUtil.showToastView(YuDingActivity.this, "请填写完整的订单信息！");
				}
			}
		});
		
		// 点击实现加减
		btn_order_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String numStr = num_txt.getText().toString().trim();
				if (StringUtil.isEmpty(numStr)) {
					ActivityUtil.showToastView(YuDingActivity.this, "门票张数不能为空");
					return;
				}
				// At 99 the count stays and a toast appears; otherwise it goes up by one and both
				// totals are set directly, with the watcher then recomputing the same values.
				int num = Integer.parseInt(numStr);
				if(num == 99){
					ActivityUtil.showToastView(YuDingActivity.this, "门票至多选择99张");
				}else{
					num = num + 1;
					num_txt.setText( String  .valueOf( num ));
					all_price.setText( String  .valueOf(   Math.round(num * lastPrice * 100) / 100f ) );
					amount_all.setText(String  .valueOf(   Math.round(num * lastPrice * 100) / 100f   ));
					LogUtil.DEBUG("num * (int)lastPrice" + num * lastPrice + "  "+num+"  "+lastPrice);
				}
			}
		});
		btn_order_reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String numStr = num_txt.getText().toString().trim();
				if (StringUtil.isEmpty(numStr)) {
					ActivityUtil.showToastView(YuDingActivity.this, "门票张数不能为空");
					return;
				}
				int num = Integer.parseInt(numStr);
				// Mirrors the add button: at 1 only a toast, otherwise the count drops by one and
				// the totals are recomputed.
				if(num == 1){
					ActivityUtil.showToastView(YuDingActivity.this, "门票至少选择1张");
				}else{
					num = num - 1;
					num_txt.setText( String  .valueOf( num ));
					all_price.setText( String  .valueOf(   Math.round(num * lastPrice * 100) / 100f ) );
					amount_all.setText(String  .valueOf(   Math.round(num * lastPrice * 100) / 100f   ));
					LogUtil.DEBUG("num * (int)lastPrice" + num * lastPrice + "  "+num+"  "+lastPrice);
				}
				
			}
		});


		txt_card_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	 /**
	  * Looks up the three wheels and the OK and cancel buttons inside aViewDate, gives each wheel
	  * the selection drawable, and hands everything to WheelUtil with aTextView as the field that
	  * receives the date.
	  */
	 public void initWheelView(View aViewDate, TextView aTextView,int year, int month, int day) {
			WheelView mWheelViewY = (WheelView) aViewDate.findViewById(R.id.wheelView1);
		    WheelView mWheelViewM = (WheelView) aViewDate.findViewById(R.id.wheelView2);
		    WheelView mWheelViewD = (WheelView) aViewDate.findViewById(R.id.wheelView3);
		    Button okBtn = (Button) aViewDate.findViewById(R.id.okBtn);
		    Button cancelBtn = (Button) aViewDate.findViewById(R.id.cancelBtn);
		    
		    mWheelViewY.setCenterSelectDrawable(this.getResources().getDrawable(R.drawable.wheel_select));
		    mWheelViewM.setCenterSelectDrawable(this.getResources().getDrawable(R.drawable.wheel_select));
		    mWheelViewD.setCenterSelectDrawable(this.getResources().getDrawable(R.drawable.wheel_select));
		    
		    WheelUtil.initWheelDatePicker(YuDingActivity.this, aTextView, mWheelViewY, mWheelViewM, mWheelViewD, okBtn,
		    		cancelBtn, year, month, day,year ,5,false);
		}

	/**
	 * Shows a single-choice dialog over card with cardIndex checked; picking an entry stores its
	 * index, shows its label in txt_card_type and closes the dialog.
	 */
	private void setCardType() {

		  new AlertDialog.Builder(this)
		    .setTitle("票务类型")
		    .setSingleChoiceItems(card, cardIndex, new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  cardIndex = which;
		    	  txt_card_type.setText(card[which]);
		        dialog.dismiss();
		      }
		    })
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		           dialog.dismiss();
		        }  
		    }) 
		    .show();
		}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for CHOOS_CALENDAR with data is handled here; every result still
		// reaches super.
		if(resultCode == RESULT_OK){
			if(requestCode == CHOOS_CALENDAR && data != null){
				String dataTime = data.getStringExtra("data");
				String price = data.getStringExtra("price");
				txt_time.setText(dataTime);
				txt_price.setText(price);
				// lastPrice is updated before the count text is set again, so the watcher's
				// recompute uses the new unit price.
				lastPrice =  Float.parseFloat(price);
				// 总价随新单价重算：张数的 watcher 按 张数 × 单价 计算
				num_txt.setText(num_txt.getText().toString());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Shows the yudingLoading string while the order request runs, then handles the BaseResult.
	 */
	public class YudingTask extends CommonAsyncTask<BaseResult> {

		 public YudingTask(Context context) {
			 super(context, R.string.yudingLoading);
		 }

		 @Override
		 public void onAfterDoInBackgroup(BaseResult result) {
			 // A null result does nothing, leaving the form as it was.
			 if( null != result ){
				 // Result code "1" means failure; any other value counts as success, opens the
				 // result screen and finishes this one so Back does not return to the form.
				 if(result.getA().equals("1")){
					 ActivityUtil.showToastView(YuDingActivity.this, "下单失败，请填写正确的信息");
				 }else{
					 ActivityUtil.showToastView(YuDingActivity.this, "下单成功");
					 startActivity(new Intent(YuDingActivity.this, YuDingResultActivity.class));
					 finish();
				 }
			 }
		 }

		 @Override
		 public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
		 HttpApiException, HttpParseException {
		 // Sends yuding_Info as the submit listener left it when the task started.
		 return zhAPP.getApi().yuDingTask(yuding_Info);
		 }
	 }

}
