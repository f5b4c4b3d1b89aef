/*
 * Holds state for the whole app: a static instance set in onCreate, the HttpApi, and accessors
 * that read and write preferences through SharedPreferenceUtil under fixed keys. The saved user,
 * the coordinates and the keyword lists are stored as strings, with fastjson turning objects and
 * lists to and from JSON. The guide-map count, the current activity, the activity map and the area
 * list live only in memory. Login state depends only on whether a user string is saved, and logout
 * clears that string together with other login keys and the session cookies.
 */
package com.beldeto.zouyizou.application;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.global.BaseApplication;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ChoiceInfo;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.model.UserInfo;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用：城市、用户、位置、搜索历史和自定义标签保存在 SharedPreferences 中
 */
public class ZHApplication extends BaseApplication {

    private static final String KEY_CITY_NAME = "cityName";
    private static final String KEY_CITY_ID = "cityId";
    private static final String KEY_USER = "user";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";
    private static final String KEY_TAB = "keyTab";
    // 默认城市
    private static final String DEFAULT_CITY_NAME = "杭州市";
    private static final String DEFAULT_CITY_ID = "330100";

    /**
     * Null until onCreate runs, so every getInstance caller relies on the application having been
     * created first.
     */
    private static ZHApplication instance;

    private HttpApi api;
    /**
     * Kept in memory only, so it starts at zero again when the process restarts.
     */
    private int guideMap;
    private Activity currentActivity;
    /**
     * Keyed by a name the caller chooses; setting the same name again replaces the earlier
     * activity.
     */
    private Map<String, Activity> activities = new HashMap<String, Activity>();
    private List<ChoiceInfo> sampleArea_info;

    @Override
    public void onCreate() {
        super.onCreate();
        api = new HttpApi();
        // api is built before instance is published, so getApi reached through getInstance returns
        // a constructed HttpApi.
        instance = this;
    }

    public static ZHApplication getInstance() {
        return instance;
    }

    @Override
    public HttpApi getApi() {
        return api;
    }

    public String getCityName() {
        return SharedPreferenceUtil.getString(KEY_CITY_NAME, DEFAULT_CITY_NAME);
    }

    public void setCityName(String cityName) {
        SharedPreferenceUtil.setString(KEY_CITY_NAME, cityName);
    }

    public String getCityID() {
        return SharedPreferenceUtil.getString(KEY_CITY_ID, DEFAULT_CITY_ID);
    }

    public void setCityID(String cityId) {
        SharedPreferenceUtil.setString(KEY_CITY_ID, cityId);
    }

    /** 是否保存了登录用户 */
    public boolean getIslogin() {
        // Any non-empty string counts as logged in, even one that getUser_2 later fails to parse.
        return SharedPreferenceUtil.getString(KEY_USER, "").length() > 0;
    }

    /** 保存的用户，没有时为 null */
    public UserInfo getUser_2() throws SharedPreferenceException {
        String json = SharedPreferenceUtil.getString(KEY_USER, "");
        if (json.length() == 0) {
            return null;
        }
        try {
            // A parse failure is rethrown as a SharedPreferenceException carrying the stored JSON,
            // so callers deal with one checked exception type.
            return JSON.parseObject(json, UserInfo.class);
        } catch (RuntimeException e) {
            throw new SharedPreferenceException(json, e);
        }
    }

    public void setUser(UserInfo user) throws SharedPreferenceException {
        SharedPreferenceUtil.setString(KEY_USER, JSON.toJSONString(user));
    }

    /** 退出登录：清除保存的用户、登录信息和会话 */
    public void logout() {
        SharedPreferenceUtil.remove(KEY_USER);
        // These keys are removed by name even though this class writes only KEY_USER.
        SharedPreferenceUtil.remove("HASLOGIN");
        SharedPreferenceUtil.remove("mobile");
        SharedPreferenceUtil.remove("wtf");
        SharedPreferenceUtil.remove("useid");
        SharedPreferenceUtil.remove("ISAUTOLOGIN");
        // 会话 Cookie 也清掉，之后的请求不再以这个用户的身份发出
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void setActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public Double getLat() {
        return getDouble(KEY_LAT);
    }

    public void setLat(double lat) {
        SharedPreferenceUtil.setString(KEY_LAT, String.valueOf(lat));
    }

    public Double getLng() {
        return getDouble(KEY_LNG);
    }

    public void setLng(double lng) {
        SharedPreferenceUtil.setString(KEY_LNG, String.valueOf(lng));
    }

    private Double getDouble(String key) {
        String value = SharedPreferenceUtil.getString(key, "");
        // setLat and setLng write values with String.valueOf: 30.25 is stored as "30.25" and
        // parses back to 30.25. When nothing is saved the result is null rather than zero.
        return value.length() == 0 ? null : Double.valueOf(value);
    }

    public String getAddress() {
        return SharedPreferenceUtil.getString(KEY_ADDRESS, "");
    }

    public void setAddress(String address) {
        SharedPreferenceUtil.setString(KEY_ADDRESS, address);
    }

    public void setSampleArea_info(List<ChoiceInfo> sampleArea_info) {
        this.sampleArea_info = sampleArea_info;
    }

    /** 导览图使用次数 */
    public int getGuideMap() {
        return guideMap;
    }

    public void setGuideMap(int guideMap) {
        this.guideMap = guideMap;
    }

    /** 自定义标签，先加的在前 */
    public List<KeyItemArray> getKeyTab() throws ReflectException, JSONException {
        return getKeyList(KEY_TAB);
    }

    public void addKeyTab(KeyItemArray item) {
        addKey(KEY_TAB, item);
    }

    /** 搜索历史，先搜的在前，不为 null */
    public List<KeyItemArray> getKeySearchHistory() throws ReflectException, JSONException {
        return getKeyList(KEY_SEARCH_HISTORY);
    }

    public void addKeySearchHistroy(KeyItemArray item) {
        addKey(KEY_SEARCH_HISTORY, item);
    }

    public void cleanKeySearchHistroy() {
        SharedPreferenceUtil.remove(KEY_SEARCH_HISTORY);
    }

    private List<KeyItemArray> getKeyList(String key) throws ReflectException, JSONException {
        String json = SharedPreferenceUtil.getString(key, "");
        if (json.length() == 0) {
            // A fresh list is returned on each call, so changing it does not touch what is stored.
            return new ArrayList<KeyItemArray>();
        }
        try {
            return JSON.parseArray(json, KeyItemArray.class);
        } catch (RuntimeException e) {
            throw new JSONException(json, e);
        }
    }

    /**
     * Reads the list, appends the item at the end and writes it back, so duplicates are kept and
     * nothing trims the list. If the stored value cannot be read, it is replaced by a list holding
     * only the new item.
     */
    private void addKey(String key, KeyItemArray item) {
        List<KeyItemArray> list;
        try {
            list = getKeyList(key);
        } catch (Exception e) {
            // 读不出的旧列表重新开始
            list = new ArrayList<KeyItemArray>();
        }
        list.add(item);
        SharedPreferenceUtil.setString(key, JSON.toJSONString(list));
    }
}
