/*
 * Uploads local image files with form parameters to a path under a fixed base URL, then acts on
 * the server's JSON reply. The background step builds one single-entry map per photo path and
 * posts them all together. The result step parses the reply into BaseResult. On success it closes
 * the calling screen in a way that depends on whether it is an UpPhotoAcitvity or a
 * PhotoUpLoadActivity, then shows a toast and starts LoginTask from a new thread.
 */
package com.beldeto.zouyizou.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.photo.PhotoUpLoadActivity;
import com.beldeto.zouyizou.ui.tickets.UpPhotoAcitvity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传照片 网络请求
 *
 */
public class AsyncFilesUploadTask extends CommonAsyncTask<String> {

    private Map<String, String> parameter;

    private Context context;
    private List<String> mPhotoList;
    private String path;
    /**
     * Result code handed to setResult when the upload succeeds.
     */
    private int ok = 1;

    public AsyncFilesUploadTask(Context context, String path, Map<String, String> parameter, List<String> pathList) {
        super(context, R.string.uploading);
        this.mPhotoList = pathList;
        this.parameter = parameter;
        this.context = context;
        this.path = path;
    }

    @Override
    public void onAfterDoInBackgroup(String string) {
        // A null or empty reply is treated as a failed upload.
        if (TextUtils.isEmpty(string)) {
            ActivityUtil.showToast(context, "上传图片失败,请重试", R.layout.toast);
            return;
        }
        BaseResult result = JSON.parseObject(string, BaseResult.class);
        // Field A selects the outcome. "1" is a failure whose message comes from D when D is
        // non-empty, "0" is success, and any other value shows nothing.
        if (result.getA().equals("1")) {
            if (TextUtils.isEmpty(result.getD())) {
                ActivityUtil.showToast(context, "上传图片失败,请重试", R.layout.toast);
            } else {
                ActivityUtil.showToast(context, result.getD(), R.layout.toast);
            }
        } else if (result.getA().equals("0")) {
            // The selected picture type goes back to the caller with result code ok (1) before the
            // screen closes.
            if (context instanceof UpPhotoAcitvity) {
                Intent data = new Intent();
                data.putExtra("type", UpPhotoAcitvity.pictype);
                ((UpPhotoAcitvity) context).setResult(ok, data);
                ((UpPhotoAcitvity) context).finish();
            }
            if (context instanceof PhotoUpLoadActivity) {
                // Both refresh broadcasts go out before the upload screen finishes, so listeners
                // for either action reload their photos.
                context.sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_HANDSPHOTO));
                context.sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO));
                ((PhotoUpLoadActivity) context).finish();
            }
            ActivityUtil.showToast(context, "上传成功", R.layout.toast);
            Thread mThread = new Thread(runnable);
            mThread.start();
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            new LoginTask(context).execute();
        }
    };

    @Override
    public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        String url = "http://m.example/app/" + path;
        List<Map<String, File>> fileList = new ArrayList<Map<String, File>>();
        // A null or empty path list gives an empty file list, and the parameters are still posted.
        // Each path becomes its own map keyed ".jpg", so two photos give two maps.
        if (mPhotoList != null && mPhotoList.size() > 0) {
            for (int i = 0; i < mPhotoList.size(); i++) {
                Map<String, File> item = new HashMap<String, File>();
                File image = new File(mPhotoList.get(i));
                item.put(".jpg", image);
                fileList.add(item);
            }
        }
        return BaseHttpAPI.postUploadFile(url, parameter, fileList);
    }
}
