/*
 * Feeds a horizontal strip of photo thumbnails from a list of file paths owned by the caller, with
 * one placeholder entry drawn as the upload button. Rows are reused through a ViewHolder kept in
 * the view's tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldeto.zouyizou.R;

import java.util.List;

/**
 * 待上传照片的横向列表。直接用调用方的列表；最后一项是添加按钮的占位（图片资源 id 的字符串）
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is not copied, so the caller's later changes show up after notifyDataSetChanged.
	 */
	private List<String> photoList;

	public HorizontalListViewAdapter(Context context, List<String> photoList) {
		this.context = context;
		this.photoList = photoList;
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public Object getItem(int position) {
		return photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontal_photo, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.photo_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = photoList.get(position);
		// The placeholder is matched as the decimal string of the drawable id, so the caller must
		// add exactly String.valueOf(R.drawable.btn_upload).
		if (path.equals(String.valueOf(R.drawable.btn_upload))) {
			holder.img.setImageResource(R.drawable.btn_upload);
		} else {
			// 列表里是已缩到 480 像素的图，缩小四倍显示
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Each side is cut to a quarter, e.g. a 480×360 file decodes to 120×90. An unreadable
			// path makes decodeFile return null, which leaves the view blank.
			opts.inSampleSize = 4;
			holder.img.setImageBitmap(BitmapFactory.decodeFile(path, opts));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
	}
}
