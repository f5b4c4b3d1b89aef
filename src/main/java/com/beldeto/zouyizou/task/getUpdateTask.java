/*
 * Fetches update info from the API and shows an update dialog when the server's version code is
 * higher than the installed one. Accepting downloads the APK into the app's temporary SD path.
 * Declining either just closes the dialog or, for a forced update, also finishes the calling
 * activity.
 */
package com.beldeto.zouyizou.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.beldeto.core.download.Downloadhelper;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.FileUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.UpdateInfo;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.util.ToolsUtil;

/**
 * 升级任务
 */
public class getUpdateTask extends CommonAsyncTask<UpdateInfo> {

    private ZHApplication zhAPP = ZHApplication.getInstance();

    public getUpdateTask(Context context) {
        super(context);
    }


    @Override
    public void onAfterDoInBackgroup(final UpdateInfo updateInfo) {
        // Example: a server version code of 12 against an installed 11 shows the dialog; a server
        // code of 11, or a null result, shows nothing.
        if (updateInfo != null
                && updateInfo.getVersionCode() > ToolsUtil.getVersionCode(context)) {
            String newverStr = context.getResources().getString(R.string.version_update_newver, updateInfo.versionName);
            final String version_downloading = context.getResources().getString(R.string.version_downloading, updateInfo.versionName);
            // The download target is the temporary SD directory plus the file name taken from the
            // APK URL.
            final String installapkfile = AppConfig.getAppTmpSDPath() + "/" + FileUtil.getFileNameFromUrl(updateInfo.apkFileUrl);
            DialogUtil.showUpdateDialog(context, newverStr, updateInfo.getModifyDesc(), "立即尝鲜", "残忍拒绝", new ConfirmDialogListener() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    Downloadhelper dm = new Downloadhelper(context, true);
                    dm.downLoadFile(version_downloading, updateInfo.getApkFileUrl(), installapkfile);
                    dialog.cancel();
                }

                @Override
                public void onNegative(DialogInterface dialog) {
                    // isFourced "1" marks a forced update, so declining finishes the activity; the
                    // cast below requires the context to be an Activity.
                    if (updateInfo.isFourced().equals("1")) {
                        dialog.cancel();
                        ((Activity) context).finish();
                    } else {
                        dialog.cancel();
                    }
                }
            });

        }

    }


    @Override
    public UpdateInfo onDoInBackgroup() throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        return zhAPP.getApi().getUpdateAPPTask();
    }


}
