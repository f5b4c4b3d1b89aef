/*
 * A title bar that inflates top_title_layout into itself and exposes its child views, so each
 * screen can set the title and the left and right buttons. By default the left image finishes the
 * host Activity, which requires the context to be an Activity. setLeftButton replaces that
 * behaviour.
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

public class TopTitleLayout extends LinearLayout {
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
	
	public TopTitleLayout(Context context) {
		super(context);
		init(context);
	}

	public TopTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Called from both constructors. Every field below is filled from the inflated layout, so an
	 * id missing from top_title_layout leaves its field null.
	 */
	private void init(Context context){
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.top_title_layout, this);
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
	}

	


	public TextView getRight_text() {
		return right_text;
	}

	/**
	 * Only swaps the stored reference: the inflated view stays in the layout, and getRight_text
	 * then returns the supplied view. The other view setters behave the same way.
	 */
	public void setRight_text(TextView right_text) {
		this.right_text = right_text;
	}
	/**
	 * Shows the left image with the given icon and replaces the default listener that finishes the
	 * Activity.
	 */
	public void setLeftButton(int iconId, OnClickListener listener){
		left.setImageResource(iconId);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}
	
	/**
	 * Sets the icon and listener and forces the right image visible, whatever visibility the
	 * layout gave it.
	 */
	public void setRightButton(int iconId, OnClickListener listener){
		right.setImageResource(iconId);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	/**
	 * Takes a string resource id, so the text is resolved from the app's resources.
	 */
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
