package com.beldeto.core.global;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    /** 服务器地址，接口为 BASE_URL + 名称 + ".do" */
    public static final String BASE_URL = "http://m.example/app/";

    /** SD 卡上应用的临时目录（末尾不带 "/"） */
    public static String getAppTmpSDPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "zouyizou/tmp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
