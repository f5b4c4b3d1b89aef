/*
 * Places a LeftMenuFragment in the main_left_fragment container and builds a SlidingMenu whose
 * menu zooms in as it opens.
 */
package com.beldeto.zouyizou.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;

import com.beldeto.core.view.slidingmenu.SlidingMenu;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.ui.home.LeftMenuFragment;

public class SlidingMenuView {
	private SlidingMenu menu;
	private Context context;
	private LeftMenuFragment fragment = new LeftMenuFragment();
	private FragmentManager fragmentManager;

	public SlidingMenuView(Context context, FragmentManager fragmentManager) {
		super();
		this.context = context;
		this.fragmentManager = fragmentManager;
		initMenu();
	}

	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	private void initMenu() {
		fragmentManager.beginTransaction()
				.replace(R.id.main_left_fragment, fragment).commit();

		menu = new SlidingMenu(context);
		menu.setBehindOffset(0);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindWidthRes(R.dimen.slidingmenu_offset);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.right_menu_width);
		menu.setFadeDegree(0.35f);
		// The context must be an Activity, or this cast throws ClassCastException.
		menu.attachToActivity((Activity) context, 1);
		menu.setMenu(R.layout.main_left_layout);
		menu.setMode(0);

		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				canvas.drawColor(context.getResources().getColor(R.color.black));
				// Maps the open fraction to a scale from 0.75 to 1: closed (0) gives 0.75, half
				// open (0.5) gives 0.875 and fully open gives 1.0. The scale is centred on the
				// middle of the canvas, and the black fill covers the area the shrunken menu
				// leaves uncovered.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2,
						canvas.getHeight() / 2);
			}
		});
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
			}
		});

	}
}
