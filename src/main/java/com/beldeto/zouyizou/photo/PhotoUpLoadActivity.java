/*
 * Lets the user collect up to six photos from the camera or the gallery, tag them with a
 * scenic-spot label and a comment, and upload them. all_photoList feeds the horizontal strip and
 * keeps the upload-button drawable id, as a string, as its last entry. New photos are inserted
 * before that entry, and it is stripped from a copy before sending. Label names come from a server
 * query merged with custom labels stored in the application, and setData rebuilds the grid with a
 * trailing "＋" cell that opens the add-label popup.
 */
package com.beldeto.zouyizou.photo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.core.view.HorizontalListView;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.HorizontalListViewAdapter;
import com.beldeto.zouyizou.adapter.UpLoadTabAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.model.TabResultInfo;
import com.beldeto.zouyizou.task.AsyncFilesUploadTask;
import com.beldeto.zouyizou.util.BitmapUtils;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoUpLoadActivity extends BaseCommonActivityWithFragment {

	/**
	 * The last entry is the add-button placeholder, so the real photo count is size() - 1.
	 */
	private List<String> all_photoList = new ArrayList<String>();// 图片集合
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	/**
	 * Stays null when FileUtil reports no image directory.
	 */
	private File PHOTO_DIR = null;// 默认本地图片路径
	/**
	 * Set in doTakePhoto before the camera starts and read back in onActivityResult, because the
	 * capture intent writes to this file instead of returning data.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;
	private HorizontalListView ListView;
	private NoScrollGridView scen_tab_gridView;
	private HorizontalListViewAdapter listViewAdapter;
	private View bg_view;
	private TopTitleLayout topTitleLayout;
	private PopupWindow popupWindow;// 选择是照相还是图片

	private PopupWindow popupAddLableWindow;//增加景点标签popuwindow

	private EditText ed_content;
	

	/**
	 * lableName holds the grid selection; sendPhoto refuses to upload while both it and mylable
	 * are empty.
	 */
	private String lableName = "", mylable = "";
	private String lable;

	private UpLoadTabAdapter uploadtabadapter;
	/**
	 * Grid contents in order: server tags, then custom labels, then the "＋" cell.
	 */
	private List<String> tabNameList = new ArrayList<String>();
	/**
	 * Last server result, kept so adding a custom label can rebuild the grid without querying
	 * again.
	 */
	private List<TabResultInfo> listTab=new ArrayList<TabResultInfo>();
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo);
		initPhotoFilePath();
		// Both popups are built once here and reused; the show methods only position them.
		initPopuWindow();
		initAddLablePopuWindow();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 获取自定义景点标签
	 * */
	private void getTabList() {
		try {
			// On ReflectException or JSONException the trace is printed and no custom labels are
			// added.
			addTab_data = ((ZHApplication) mApplication).getKeyTab();
			List<String> list_data = new ArrayList<String>();
			if (addTab_data != null && addTab_data.size() > 0) {
				// Custom labels are appended after the server tags that setData already put in
				// tabNameList.
				setHistoryAdapterData(list_data);
			}

		} catch (ReflectException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initView() {
		bg_view = findViewById(R.id.bg_view);
		scen_tab_gridView = (NoScrollGridView) findViewById(R.id.scen_gridview);
		uploadtabadapter = new UpLoadTabAdapter(this);
		scen_tab_gridView.setAdapter(uploadtabadapter);
		scen_tab_gridView.setSelector(R.drawable.shape_bg_green);
		scen_tab_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				LogUtil.DEBUG("***position**" + position
						+ "uploadtabadapter.getCount()"
						+ uploadtabadapter.getCount());
				// The last cell is always the "＋" appended by setData, so it opens the add-label
				// popup instead of being selected.
				if (position == uploadtabadapter.getCount() - 1) {
					showAddPopWin(view);
				} else {
					// A tap replaces lableName, so only one grid label is held at a time; the
					// adapter is given the position to highlight.
					lableName = uploadtabadapter.getItem(position);
					LogUtil.DEBUG("********scen_tab_gridView*****" + lableName);
					uploadtabadapter.setSeclection(position);
					uploadtabadapter.notifyDataSetChanged();
				}
			}
		});

		ed_content = (EditText) findViewById(R.id.ed_content);


		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_comment);// 头部view
		ListView = (HorizontalListView) findViewById(R.id.horizontalListView);
		topTitleLayout.setTitle("上传图片");

		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		topTitleLayout.getRight_text().setVisibility(View.VISIBLE);
		topTitleLayout.getRight_text().setText("提交");
		topTitleLayout.getRight_text().setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						sendPhoto();
					}
				});

	}

	/**
	 * 提交照片
	 * */
	private void sendPhoto() {
		if (StringUtil.isEmpty(lableName) && StringUtil.isEmpty(mylable)) {
			ActivityUtil.showToastView(PhotoUpLoadActivity.this, "请选择标签");

		} else {
			// Joins the two sources. For example, "A" and "B" give "A,B", and "A" with an empty
			// mylable gives "A".
			if (StringUtil.isEmpty(mylable)) {
				lable = lableName;
			} else if (StringUtil.isEmpty(lableName)) {
				lable = mylable;
			} else {
				lable = lableName + "," + mylable;
			}

			Map<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("comments", ed_content.getText().toString());
			parameterMap.put("labelName", lable);

			List<String> paramList = new ArrayList<String>();
			// Copying keeps the placeholder in all_photoList so the strip still shows the add
			// button; remove matches it by string value in the copy.
			paramList.addAll(all_photoList);
			paramList.remove(String.valueOf(R.drawable.btn_upload));
			new AsyncFilesUploadTask(this, "userRoutePhotoUpload.do", parameterMap,
					paramList).execute();
		}
	}

	@Override
	protected void initData() {
		// The placeholder is added first so it stays last, and every later insert uses index
		// size() - 1.
		all_photoList.add(String.valueOf(R.drawable.btn_upload));
		listViewAdapter = new HorizontalListViewAdapter(
				PhotoUpLoadActivity.this, all_photoList);
		ListView.setAdapter(listViewAdapter);
		ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					final int position, long arg3) {
				// The last cell is the placeholder, so tapping it adds a photo and tapping any
				// other cell offers deletion.
				if (position == listViewAdapter.getCount() - 1) {

					// size() - 1 leaves out the placeholder. With six photos the size is 7, so 6
					// >= 6 blocks a seventh.
					if ((all_photoList.size() - 1) >= 6) {
						ActivityUtil.showToast(PhotoUpLoadActivity.this,
								"最多支持上传六张图片", R.layout.toast);
					} else {
						showChoosePhotePopWin(view);
					}
				} else {
					DialogUtil.showUpdateDialog(PhotoUpLoadActivity.this,
							"提示", "确定删除此张图片？", "确定", "取消",
							new ConfirmDialogListener() {

								@Override
								public void onPositive(DialogInterface dialog) {

									// Removes the tapped photo. The placeholder is never removed
									// here, because tapping it takes the other branch.
									all_photoList.remove(position);
									listViewAdapter.notifyDataSetChanged();

									// Scrolls the strip to its end so the add button stays in
									// view.
									ListView.setSelectionFromLeft(all_photoList
											.size() - 1, 0);
									dialog.dismiss();
								}

								@Override
								public void onNegative(DialogInterface dialog) {
									dialog.dismiss();
								}
							});

				}
			}
		});
		
		// Starts the label query; its result fills the grid through setData.
		new QueryListTabTask(PhotoUpLoadActivity.this,
				R.string.loading_tab).execute();

	}

	/**
	 * 初始化拍照存储目录
	 * */
	private void initPhotoFilePath() {
		String photo_dir = FileUtil.getImageDownFullDir();
		// Without a directory PHOTO_DIR stays null, and only this toast is shown.
		if (StringUtil.isEmpty(photo_dir)) {
			ActivityUtil.showToastView(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}

	}

	private void showChoosePhotePopWin(View view) {
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	private void showAddPopWin(View view) {
		// Dims the page behind the popup; the dismiss listener hides it again.
		bg_view.setVisibility(View.VISIBLE);
		popupAddLableWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/*
	 * 增加自定义景点标签弹窗
	 */
	private void initAddLablePopuWindow() {
		popupAddLableWindow = new PopupWindow(this);
		// With a background set, setOutsideTouchable lets a tap outside the window close it.
		popupAddLableWindow.setBackgroundDrawable(new BitmapDrawable());
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.add_lab_popup_window, null);
		// This local ed_content is the popup's text box and shadows the comment field.
		final EditText ed_content = (EditText) contentView
				.findViewById(R.id.ed_content);

		Button btn_add = (Button) contentView.findViewById(R.id.btn_add);

		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!StringUtil.isEmpty(ed_content.getText().toString())) {
					((ZHApplication) mApplication)
							.addKeyTab(new KeyItemArray(ed_content.getText()
									.toString()));
					AppUtil.HideKeyBoard(PhotoUpLoadActivity.this,
							ed_content.getWindowToken(), 0);
					ed_content.setText("");
					// Rebuilds the grid from the stored server list plus the updated custom
					// labels, so the new label appears just before "＋".
					setData(listTab);
					popupAddLableWindow.dismiss();
				} else {
					ActivityUtil.showToastView(PhotoUpLoadActivity.this,
							"请先输入景点标签");
				}

			}
		});
		popupAddLableWindow.setContentView(contentView);
		// Three quarters of the width. For example, getDesW() of 1080 gives 540 + 270 = 810.
		popupAddLableWindow.setWidth(getDesW() / 2 + getDesW() / 4);
		popupAddLableWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupAddLableWindow.setOutsideTouchable(true);
		popupAddLableWindow.setFocusable(true);
		// Back closes the popup and is consumed, so it does not reach onKeyDown and close the
		// page.
		popupAddLableWindow.getContentView().setOnKeyListener(
				new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (popupAddLableWindow.isShowing()) {
								popupAddLableWindow.dismiss();
							}
							return true;
						}
						return false;
					}
				});
		popupAddLableWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {

						bg_view.setVisibility(View.GONE);

					}

				});
	}

	/*
	 * 照片来源弹窗
	 */
	private void initPopuWindow() {
		popupWindow = new PopupWindow(this);
		// This popup has no background, so back is handled by the content view's own key listener.
		popupWindow.setBackgroundDrawable(null);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.choose_photo_popup_window, null);
		Button btn_take_photo = (Button) contentView
				.findViewById(R.id.btn_camera);
		Button btn_pic_photo = (Button) contentView.findViewById(R.id.btn_album);
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);

		btn_take_photo.setOnClickListener(new OnPopupClickedListener());
		btn_pic_photo.setOnClickListener(new OnPopupClickedListener());
		btn_cancel.setOnClickListener(new OnPopupClickedListener());
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The content view must be focusable to receive the back key in the listener above.
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		popupWindow.setOutsideTouchable(true);
	}

	private void openAlbum() {
		try {
			Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT,
					null);
			photoPickerIntent.setType("image/*");
			// The gallery uses request code PHOTOZOOM; the picked URI is turned into a path in
			// onActivityResult.
			startActivityForResult(photoPickerIntent, PHOTOZOOM);
		} catch (ActivityNotFoundException e) {
			ActivityUtil.showToastView(this, "没有找到照片");
		}
	}

	private void openCamera() {
		// The camera writes into PHOTO_DIR, so mounted external storage is required first.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 确保 sd卡可用
			doTakePhoto();
		} else {
			ActivityUtil.showToastView(this, "没有可用的存储卡");
		}
	}

	protected void doTakePhoto() {
		try {
			// A millisecond timestamp gives each shot its own file name.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));

			// Any failure building or starting the intent ends in the same toast.
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception exception) {
			ActivityUtil.showToastView(this, "未找到系统相机程序");
		}
	}

	/**
	 * 拍照、选择后，处理图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery leaves the list unchanged; super is still called below.
		if (resultCode == RESULT_OK) {
			String currentFilePath;
			switch (requestCode) {
			case PHOTOHRAPH:
				// Only doTakePhoto sets mCurrentPhotoFile, so without it there is no path to read.
				if (mCurrentPhotoFile == null) {
					ActivityUtil.showToastView(PhotoUpLoadActivity.this,
							"未获取到拍照存储路径，请检测您的SD卡是否安装");
					return;
				}
				currentFilePath = mCurrentPhotoFile.getPath();
				try {
					// Inserts before the placeholder. With two photos the size is 3, so the insert
					// goes to index 2 and the placeholder moves to index 3. If the thumbnail call
					// throws, nothing is added, but the strip is still refreshed.
					all_photoList.add(all_photoList.size() - 1,
							BitmapUtils.getThumbUploadPath(currentFilePath, 480));// 添加图片到图片集合
				} catch (Exception e) {
					e.printStackTrace();
				}
				listViewAdapter.notifyDataSetChanged();
				ListView.setSelectionFromLeft(all_photoList.size() - 1, 0);

				break;

			case PHOTOZOOM:
				// The gallery returns a content URI, which FileUtil.getPath resolves to a file
				// path for thumbnailing.
				Uri uri = data.getData();
				currentFilePath = FileUtil.getPath(PhotoUpLoadActivity.this,
						uri);
				try {
					all_photoList.add(all_photoList.size() - 1,
							BitmapUtils.getThumbUploadPath(currentFilePath, 480));// 添加图片到图片集合
				} catch (Exception e) {
					e.printStackTrace();
				}
				listViewAdapter.notifyDataSetChanged();
				ListView.setSelectionFromLeft(all_photoList.size() - 1, 0);
				break;

			default:
				break;
			}
		}

		// Reached for every result, including non-OK codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 拍照弹窗点击事件
	 */
	class OnPopupClickedListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The camera and album buttons start their intent and then dismiss the popup; cancel
			// only dismisses.
			switch (v.getId()) {
			case R.id.btn_camera:
				openCamera();
				popupWindow.dismiss();
				break;
			case R.id.btn_album:
				openAlbum();
				popupWindow.dismiss();
				break;
			case R.id.btn_cancel:
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}

	}

	/*
	 * 按back 关闭弹窗并退出页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means the first press, so holding back does not call finish again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			popupWindow.dismiss();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 自定义标签集合 */ 
	private List<KeyItemArray> addTab_data;

	public void setHistoryAdapterData(List<String> list_data) {

		// Each stored KeyItemArray contributes the string from getArray.
		for (int i = 0; i < addTab_data.size(); i++) {
			list_data.add(addTab_data.get(i).getArray());

		}
		tabNameList.addAll(list_data);

	}

	
	/**
	 * Loads the server tag list behind a loading message and hands it to setData.
	 */
	class QueryListTabTask extends CommonAsyncTask<List<TabResultInfo>> {

		public QueryListTabTask(Context context, int loadingMessage) {
			super(context, loadingMessage);
		}

		@Override
		public void onAfterDoInBackgroup(List<TabResultInfo> result) {
			// A null result leaves the grid as it was and listTab unchanged.
			if (result != null) {
				listTab=result;
				setData(result);
			}
		}

		@Override
		public List<TabResultInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryListTopTabTask("1");
		}
	}
	
	private void setData(List<TabResultInfo> tabs){
		// The adapter is cleared first, so nothing is duplicated across rebuilds.
		uploadtabadapter.clear();
		// For an empty list the adapter stays empty and no "＋" cell is added.
		if (tabs.size() > 0) {
			tabNameList.clear();
			for(int i=0;i<tabs.size();i++){
				tabNameList.add(tabs.get(i).getTagName());
				
			}
			
			getTabList();
			
			// Appended last, which is the position the grid click handler treats as "add label".
			tabNameList.add(tabNameList.size(),"＋");
			uploadtabadapter.addAll(tabNameList);

		}
		uploadtabadapter.notifyDataSetChanged();
	}
	

	
}
