package com.beldeto.core.global;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    /** 服务器地址，接口为 BASE_URL + 名称 + ".do" */
    public static final String BASE_URL = "http://m.example/app/";

    private static final String APP_DIR = "zouyizou";

    /** SD 卡上应用的临时目录（末尾不带 "/"） */
    public static String getAppTmpSDPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR + "/tmp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** SD 卡上应用的图片目录，没有 SD 卡时返回 null */
    public static String getAppImageSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR + "/image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
