/*
 * Path helpers: take a file name from a URL, create and return an image folder on external
 * storage, and turn a picked image Uri into a file-system path.
 */
package com.beldeto.core.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

    /** URL 最后一段作为文件名 */
    public static String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** 拍照图片目录，没有存储卡时为 null */
    public static String getImageDownFullDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "zouyizou/image");
        // The result of mkdirs is not checked. It is false when the folder already exists, which
        // is the normal case after the first call.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 相册返回的 Uri 转为文件路径 */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 0 is DATA, the only column projected. path stays null when the query
                // returns no cursor or no rows.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
