/*
 * Gets the device location in the background and passes it to an optional listener. onPreExecute
 * sets the static isdoing flag, shows the optional hint view and checks whether location services
 * are on, opening the settings dialog when they are off. The background step queries a location
 * only when services are on, stores any fix it finds in the application, and records STATUS_ERROR
 * if the query throws. onAfterDoInBackgroup hides the hint, shows a toast giving the reason when
 * there is no fix, calls the listener and clears isdoing.
 */
package com.beldeto.zouyizou.task;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.beldeto.core.lbs.MyLocation;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.util.DialogUtil;

/**
 * 定位
 */
public class LocationTask extends CommonAsyncTask<Location> {

    private MyLocation myLocation;
    /**
     * Static, so every instance shares it; it stays true from onPreExecute until the end of
     * onAfterDoInBackgroup.
     */
    public static boolean isdoing = false;
    private LocationListener locationListener;//定位结果监听
    private View locationing;//没定位结果的一个提示

    /**
     * 定位成功
     */
    public static final int STATUS_SUCCESS = 1;
    /**
     * 定位失败
     */
    public static final int STATUS_FAILURE = 2;
    /**
     * 取消了定位
     */
    public static final int STATUS_CANCLE = 3;

    /**
     * 出错
     */
    public static final int STATUS_ERROR = -1;

    public static final int STATUS_OUTCITYLIST = 4;


    /**
     * Starts as STATUS_SUCCESS and changes only to STATUS_ERROR, when the background query throws.
     */
    private int stauts = STATUS_SUCCESS; //location status 1 success -1 failed

    private boolean gps_must;//是否必须打开gps.
    private boolean gps_open;//gps 是否打开

    private Context context;


    /**
     * 是否定位在同一个城市
     */
    private boolean sameCity;
    private String locationCity;


    public LocationTask(Context context) {
        super(context);
        this.context = context;
        myLocation = new MyLocation(context);
    }

    /**
     * Same as the one-argument constructor, but also sets the inherited loadingresid.
     */
    public LocationTask(Context context, int loadingresId) {
        super(context);
        this.context = context;
        this.loadingresid = loadingresId;
        myLocation = new MyLocation(context);
    }

    /**
     * The given view is shown while locating and hidden by the result callback and by each error
     * callback.
     */
    public LocationTask(Context context, View locationing) {
        super(context);
        this.context = context;
        this.locationing = locationing;
        myLocation = new MyLocation(context);
    }

    /**
     * loc is null when no fix was obtained or the network was unavailable.
     */
    public interface LocationListener {
        /**
         * 定位结束后
         */
        void onFinish(Location loc, boolean sameCity);
    }


    public LocationListener getLocationListener() {
        return locationListener;
    }


    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }


    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isdoing = true;
        if (locationing != null) {
            locationing.setVisibility(View.VISIBLE);
        }
        if (!AppUtil.isOpenLoaction(context)) {
            DialogUtil.showLocationSets(context);
            // gps_open decides both whether the background step queries at all and which toast
            // explains a missing fix.
            gps_open = false;
        } else {
            gps_open = true;
        }

    }


    @Override
    public Location onDoInBackgroup() {
        Location location = null;
        try {
            // With location services off, no query is made and null is returned, which leads to
            // the prompt to turn location services on.
            if (gps_open) {
                location = myLocation.getLocationByBaiduLocApi(true, 10000L, true);
                if (location != null) {
                    // Only a non-null fix replaces the location held by the application.
                    mApplication.setLocation(location);
                }
            }
        } catch (Exception e) {
            LogUtil.ERROR(e);
            stauts = STATUS_ERROR;
            location = null;
        }
        return location;
    }


    @Override
    public void onAfterDoInBackgroup(Location loc) {
        if (locationing != null) {
            locationing.setVisibility(View.GONE);
        }
        gps_must = true;

        // Example: services on but the query throws, so stauts becomes -1 and loc is null, and
        // "location failed" is shown. Services off gives null and the prompt to turn on location
        // services instead.
        if (loc == null || stauts != STATUS_SUCCESS) {
            if (!gps_open) {
                ActivityUtil.showToast(context, "请打开位置服务", R.layout.toast);
            } else {
                ActivityUtil.showToastView(context, "定位失败");
            }
        }
        gps_must = false;

        if (locationListener != null) {
            locationListener.onFinish(loc, sameCity);
        }

        isdoing = false;
    }

    @Override
    protected void onNetworkUnavailable() {
        if (locationing != null) {
            locationing.setVisibility(View.GONE);
        }
        ActivityUtil.showToastView(context, R.string.net_error, R.layout.toast);
        if (locationListener != null) {
            // The listener is still told the task has finished, with a null location.
            locationListener.onFinish(null, sameCity);
        }
    }

    @Override
    protected void onHttpRequestError() {
        super.onHttpRequestError();
        if (locationing != null) {
            locationing.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onParseError() {
        super.onParseError();
        if (locationing != null) {
            locationing.setVisibility(View.GONE);
        }
    }

}
