/*
 * Paged photo list on PersonListFragment. initView reads the INTENT_OTHER flag and wires the
 * upload button before handing over to the base class. showLogin then decides whether that button
 * shows. query and refreshAction both branch on the same flag, so one instance always loads and
 * reloads one kind of list.
 */
package com.beldeto.zouyizou.photo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.RoadListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.TravelNews;
import com.beldeto.zouyizou.ui.personal.PersonListFragment;

import java.util.List;

/**
 * 拍拍：登录用户上传的照片，上方按钮打开 PhotoUpLoadActivity，上传后收到 INTENT_REFRESH_HANDSPHOTO 重新加载。
 * 参数 INTENT_OTHER 为 true 时显示其他用户的照片（OtherhandsPhotoActivity），收 INTENT_REFRESH_OTHERHANDSPHOTO。
 * 未登录时显示登录按钮。
 */
public class HandsPhotoFragMent extends PersonListFragment<TravelNews> {
	/**
	 * Argument key read in initView; OtherhandsPhotoActivity sets it to true.
	 */
	public static final String INTENT_OTHER = "other";
	private Button btn_up_photo;
	/**
	 * Set once in initView and read by showLogin, query and refreshAction.
	 */
	private boolean other;

	@Override
	protected BaseListAdapter<TravelNews> newAdapter() {
		return new RoadListAdapter(getActivity());
	}

	@Override
	protected void initView(View rootView) {
		// 作为标签页时没有参数
		other = getArguments() != null && getArguments().getBoolean(INTENT_OTHER);
		// 先于 super：它调用的 showLogin 要用 other 和这个按钮
		btn_up_photo = (Button) rootView.findViewById(R.id.btn_up_photo);
		btn_up_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PhotoUpLoadActivity.class));
			}
		});
		super.initView(rootView);
	}

	@Override
	protected void showLogin(boolean login) {
		super.showLogin(login);
		btn_up_photo.setVisibility(login && !other ? View.VISIBLE : View.GONE);
	}

	@Override
	protected List<TravelNews> query(int page, int avgpage) throws NetworkUnavailableException, HttpApiException,
			HttpParseException {
		if (other) {
			return ZHApplication.getInstance().getApi().getOtherPhotoList(page, avgpage);
		}
		return ZHApplication.getInstance().getApi().getMyPhotoList(page, avgpage);
	}

	@Override
	protected String refreshAction() {
		return other ? ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO : ActionCode.INTENT_REFRESH_HANDSPHOTO;
	}
}
