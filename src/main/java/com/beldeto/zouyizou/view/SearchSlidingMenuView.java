/*
 * Builds a sliding menu of search categories for a SearchActivity and opens SearchResultActivity
 * when a category is tapped. The constructor calls initMenu before initSidebar because the sidebar
 * views are looked up inside the menu that initMenu inflates. Each category entry is wired to this
 * object, whose onClick maps the tapped view's id to a type code.
 */
package com.beldeto.zouyizou.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.view.slidingmenu.SlidingMenu;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.ui.search.SearchResultActivity;

public class SearchSlidingMenuView implements View.OnClickListener{

	private SlidingMenu menu;
	private SearchActivity searchactivity;
	private ZHApplication lYApp;
	
	public SearchSlidingMenuView(SearchActivity searchactivity,ZHApplication lYApp) {
		this.searchactivity = searchactivity;
		this.lYApp = lYApp;
		initMenu();
		initSidebar();
	}
	
	public SlidingMenu getSlidingMenu() {
		return menu;
	}
	
	/**
	 * Creates the menu, attaches it to the activity and loads menu_search_class as the sidebar
	 * content, which initSidebar then searches for the category views.
	 */
	private void initMenu() {
		menu = new SlidingMenu(searchactivity);
		menu.setTouchModeAbove(1);
		menu.setTouchModeBehind(0);
		menu.setBehindWidthRes(R.dimen.right_menu_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(searchactivity, 1);
		menu.setMenu(R.layout.menu_search_class);
		menu.setMode(1);
	}
	
	private void initSidebar(){
		View sidebar = menu.getMenu();
		TextView scen_tickets_class = (TextView) sidebar.findViewById(R.id.scen_tickets_class);
		TextView hotel_shop_class = (TextView) sidebar.findViewById(R.id.hotel_shop_class);
		TextView da_food_class = (TextView) sidebar.findViewById(R.id.da_food_class);
		TextView entai_class = (TextView) sidebar.findViewById(R.id.entai_class);
		TextView special_gift_class = (TextView) sidebar.findViewById(R.id.special_gift_class);
		
		scen_tickets_class.setOnClickListener(this);
		hotel_shop_class.setOnClickListener(this);
		da_food_class.setOnClickListener(this);
		special_gift_class.setOnClickListener(this);
		entai_class.setOnClickListener(this);	
	}


	@Override
	public void onClick(View v) {
		// Each category sends only a type string and no keyword: scen_tickets_class gives 1,
		// da_food_class 2, hotel_shop_class 3, entai_class 4 and special_gift_class 5. The codes
		// don't follow the order of the cases, and an unknown id does nothing.
		switch (v.getId()) {
		case R.id.scen_tickets_class:
			Intent intent1 = new Intent(searchactivity,SearchResultActivity.class);
			intent1.putExtra("type", "1");
			searchactivity.startActivity(intent1);
			break;
		case R.id.hotel_shop_class:
			Intent intent2 = new Intent(searchactivity,SearchResultActivity.class);
			intent2.putExtra("type", "3");
			searchactivity.startActivity(intent2);
			break;
		case R.id.da_food_class:
			Intent intent3 = new Intent(searchactivity,SearchResultActivity.class);
			intent3.putExtra("type", "2");
			searchactivity.startActivity(intent3);
			break;
		case R.id.entai_class:
			Intent intent5 = new Intent(searchactivity,SearchResultActivity.class);
			intent5.putExtra("type", "4");
			searchactivity.startActivity(intent5);
			break;
		case R.id.special_gift_class:
			Intent intent4 = new Intent(searchactivity,SearchResultActivity.class);
			intent4.putExtra("type", "5");
			searchactivity.startActivity(intent4);
			break;
		default:
			break;
		}
	}
	
}
