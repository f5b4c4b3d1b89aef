/*
 * Builds the more-services menu: initData pairs each drawable in imgs with the label at the same
 * index in names, shows the pairs in a grid through a SimpleAdapter, and maps each tapped grid
 * position to the activity it starts. initView must run first, since initData uses the gridView
 * that initView assigns. Some targets also receive a string extra in the intent.
 */
package com.beldeto.zouyizou.ui.moreservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.zouyizou.Entertainment.EntertainMentListActivity;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.HomeMenuGridAdapter;
import com.beldeto.zouyizou.food.FoodListActivity;
import com.beldeto.zouyizou.hotel.HotelListActivity;
import com.beldeto.zouyizou.map.GDMoreServiceLocationMapActivity;
import com.beldeto.zouyizou.model.Icon;
import com.beldeto.zouyizou.photo.HandsPhotoActivity;
import com.beldeto.zouyizou.specialtyGift.SpecialtyGiftListActivity;
import com.beldeto.zouyizou.strategy.StrategyActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyFavActivity;
import com.beldeto.zouyizou.ui.threed.ThreeDListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreServiceActivity extends BaseCommonActivityWithFragment{
	private HomeMenuGridAdapter homeMenuGridAdapter;
    /**
     * Order matters: an icon's grid position is also its case number in the click switch, so
     * inserting or reordering entries here needs matching changes to names and to the switch.
     */
    private Integer [] imgs={R.drawable.home_attraction_tickets,
            R.drawable.home_voice_guide,
            R.drawable.more_service_3d_tour,
            R.drawable.home_line_strategy,
            R.drawable.more_service_hotel,
            R.drawable.more_service_food,
            R.drawable.more_service_entertainment,
            R.drawable.more_service_gift,
            R.drawable.home_surrounding_information,
            R.drawable.more_service_camera,
            R.drawable.more_service_my_attention,
            R.drawable.more_service_white};

	/**
	 * Must hold at least as many entries as imgs, since initData indexes it by the length of imgs;
	 * both have twelve. The last, blank label pairs with the white drawable as a filler cell.
	 */
	private String [] names={"景点门票","语音导游","3D导览","线路攻略","酒店客栈","美食小吃","休闲娱乐","特产礼品","周边信息","边走边拍","我的收藏"," "};
	// 标题类
	private TopTitleLayout titleLayout;
	private NoScrollGridView gridView;
	private List<Icon> list=new ArrayList<Icon>();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_moreservice);
	}

	@Override
	protected void initView() {
		// 标题
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("更多服务");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		// 功能
		gridView = (NoScrollGridView) findViewById(R.id.gridview);
	}

	@Override
	protected void initData() {
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Builds one map per cell; the keys ItemImage and ItemText must match the from-array given
		// to the SimpleAdapter, which binds them to the image and text views of home_grid_item.
		for(int i=0;i<imgs.length;i++){
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("ItemImage",imgs[i]);
			map.put("ItemText", names[i]);
			lstImageItem.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,lstImageItem, R.layout.home_grid_item,
				new String[]{"ItemImage","ItemText"},new int[]{R.id.gridItemImage,R.id.gridItemText});
		gridView.setAdapter(simpleAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = null;
				// The position is the index into imgs and names; for example, tapping the fifth
				// cell gives position 4, the hotel entry, which opens the hotel list with type
				// "3".
				switch (position) {
				case 0:
					// 景区门票
					intent = new Intent(MoreServiceActivity.this,
							TicketListActivity.class);
					// The ticket list gets type "1"; the list screens below each get a different
					// type string under the same key.
					intent.putExtra("type", "1");
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(MoreServiceActivity.this,
							TicketsGuideActivity.class);
					// The guide screen receives the HOME value under its own FROMTYPE key instead
					// of a type extra.
					intent.putExtra(TicketsGuideActivity.FROMTYPE, "HOME");
					startActivity(intent);
					break;
				case 2:
					intent = new Intent(MoreServiceActivity.this,
							ThreeDListActivity.class);
					startActivity(intent);
					break;
				case 3:
					intent = new Intent(MoreServiceActivity.this,
							StrategyActivity.class);
					startActivity(intent);
					break;
				case 4:
					intent = new Intent(MoreServiceActivity.this,
							HotelListActivity.class);
					// 客栈
					intent.putExtra("type", "3");
					startActivity(intent);
					break;
				case 5:
					intent = new Intent(MoreServiceActivity.this,
							FoodListActivity.class);
					// 美食
					intent.putExtra("type", "2");
					startActivity(intent);
					break;
				case 6:
					intent = new Intent(MoreServiceActivity.this,
							EntertainMentListActivity.class);
					// 娱乐
					intent.putExtra("type", "4");
					startActivity(intent);
					break;
				case 7:
					intent = new Intent(MoreServiceActivity.this,
							SpecialtyGiftListActivity.class);
					// 特色礼物
					intent.putExtra("type", "5");
					startActivity(intent);
					break;
				case 8:
					intent = new Intent(MoreServiceActivity.this,
							GDMoreServiceLocationMapActivity.class);
					startActivity(intent);
					break;
				case 9:
					intent = new Intent(MoreServiceActivity.this,
							HandsPhotoActivity.class);
					startActivity(intent);
					break;
				case 10:
					intent = new Intent(MoreServiceActivity.this,
							PersonMyFavActivity.class);
					startActivity(intent);
					break;
				// Position 11, the blank filler cell, lands here and starts nothing.
				default:
					break;
				}
			}
		});
	}
}
