/*
 * Builds the same title bar as TopTitleLayout from top_title_layout_triangle and also keeps the
 * image with id img_top_title_image, which getTriangleView hands out. The left image finishes the
 * host Activity by default, so the context must be an Activity unless setLeftButton replaces that
 * listener. The setters for child views only swap stored references.
 */
package com.beldeto.zouyizou.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.zouyizou.R;

/**
 * 这个类用来实现有个三角形指示器的头部
 *
 */
public class TopTitleLayoutTriangle extends LinearLayout {
	private Context mContext;
	private ImageView right;
	private ImageView left;
	private ImageView right_first_image;
	private TextView titleView;
	private TextView right_text;
	private Button rightButton;
	private TextView txt_left_city;
	private Button right_first_button;
	private ImageView img_top_title;
	private ImageView triangleView;
	
	public TopTitleLayoutTriangle(Context context) {
		super(context);
		init(context);
	}

	public TopTitleLayoutTriangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Runs in both constructors. The layout is attached to this view, so every lookup below
	 * searches this title bar's own children.
	 */
	private void init(Context context){
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.top_title_layout_triangle, this);
		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);
		img_top_title = (ImageView) findViewById(R.id.img_top_title);
		right_first_image = (ImageView) findViewById(R.id.right_first_image);
		rightButton = (Button) findViewById(R.id.right_button);
		titleView = (TextView) findViewById(R.id.top_title);
		txt_left_city = (TextView) findViewById(R.id.txt_left_city);
		right_first_button = (Button) findViewById(R.id.right_first_button);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();

			}
		});
		
		right_text = (TextView)findViewById(R.id.right_text);
		// Unlike the other child views, this extra image is reachable only through getTriangleView
		// and has no setter.
		triangleView = (ImageView)findViewById(R.id.img_top_title_image);
	}

	
public ImageView getTriangleView() {
		return triangleView;
	}
	public TextView getRight_text() {
		return right_text;
	}

	/**
	 * Swaps only the field: the inflated view remains shown and is no longer touched by later
	 * calls through this object.
	 */
	public void setRight_text(TextView right_text) {
		this.right_text = right_text;
	}
	/**
	 * Setting an icon makes the left image visible and drops the default finish-on-click listener.
	 */
	public void setLeftButton(int iconId, OnClickListener listener){
		left.setImageResource(iconId);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}
	
	public void setRightButton(int iconId, OnClickListener listener){
		right.setImageResource(iconId);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}
	
	/**
	 * Writes to whatever view titleView currently holds, so after setTitleView the inflated title
	 * no longer changes.
	 */
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	public void setTitle(int titleId){
		titleView.setText(titleId);
	}
	public TextView getTitleView() {
		return titleView;
	}
	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public ImageView getLeftButton() {
		return left;
	}

	public ImageView getRightButton() {
		return right;
	}

	public Button getBtn_right() {
		return rightButton;
	}

	public TextView getTxt_left_city() {
		return txt_left_city;
	}

	public void setTxt_left_city(TextView txt_left_city) {
		this.txt_left_city = txt_left_city;
	}

	public Button getRight_first_button() {
		return right_first_button;
	}

	/**
	 * Only the reference returned by getRight_first_button changes. The button in the layout keeps
	 * its listeners and its place.
	 */
	public void setRight_first_button(Button right_first_button) {
		this.right_first_button = right_first_button;
	}

	public ImageView getImg_top_title() {
		return img_top_title;
	}

	public void setImg_top_title(ImageView img_top_title) {
		this.img_top_title = img_top_title;
	}

	public ImageView getRight_first_image() {
		return right_first_image;
	}

	public void setRight_first_image(ImageView right_first_image) {
		this.right_first_image = right_first_image;
	}
	
}
