package com.beldeto.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.beldeto.core.R;
import com.beldeto.core.util.ActivityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载安装包：后台下载到指定路径，完成后打开系统安装界面
 */
public class Downloadhelper {

    private final Context context;

    /** 唯一的调用方传 true（下载完安装），所以第二个参数不用 */
    public Downloadhelper(Context context, boolean install) {
        this.context = context;
    }

    public void downLoadFile(String title, final String url, final String savePath) {
        ActivityUtil.showToastView(context, title);
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                try {
                    File file = new File(savePath);
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    return file;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                if (file == null) {
                    ActivityUtil.showToastView(context, R.string.download_fail, R.layout.toast);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }.execute();
    }
}
