package com.beldeto.core.global;

import android.app.Application;
import android.location.Location;

import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.core.util.SharedPreferenceUtil;

/**
 * 应用基类：网络接口和最近一次定位。构造函数里什么都不做，初始化在 onCreate
 */
public abstract class BaseApplication extends Application {

    private Location location;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceUtil.init(this);
    }

    public abstract BaseHttpAPI getApi();

    public void setLocation(Location location) {
        this.location = location;
    }
}
