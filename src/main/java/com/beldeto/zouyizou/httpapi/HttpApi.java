/*
 * Client for the app's server calls. Every public method turns its arguments into form fields with
 * form and posts them by method name through BaseHttpAPI. The one, list and status helpers then
 * parse the reply's data into a single model or a list of models, or return only the status field
 * a. Calls whose message lives in d, such as draws and likes, return the whole BaseResult instead.
 * getParkingInfo alone reads the raw body and parses it itself, and getWeather reads the current
 * city id from ZHApplication at the moment it is called.
 */
package com.beldeto.zouyizou.httpapi;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.AreaInfo;
import com.beldeto.zouyizou.model.ChoiceInfo;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.FitnessModel;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.beldeto.zouyizou.model.TabResultInfo;
import com.beldeto.zouyizou.model.ThreeDInfo;
import com.beldeto.zouyizou.model.TravelNews;
import com.beldeto.zouyizou.model.UpdateInfo;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.model.WeatherResultInfo;
import com.beldeto.zouyizou.model.YuDingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器接口：每个方法 POST 表单到 AppConfig.BASE_URL + 方法名 + ".do"，应答 {"a":..,"d":..}
 */
public class HttpApi extends BaseHttpAPI {

    /** 键值对组成表单，值为 null 的不发送 */
    private static Map<String, String> form(Object... kv) {
        // Arguments are read as alternating key and value: form("page", 2, "lat", 30.25) gives
        // page="2" and lat="30.25". Keys must be Strings or the cast throws. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps the later
        // value.
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1] == null ? null : String.valueOf(kv[i + 1]));
        }
        return map;
    }

    private <T> T one(String name, Class<T> clazz, Object... kv) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // Shared by every single-object call; the extra arguments go straight to form as key and
        // value pairs.
        return parseData(postForResult(name, form(kv)), clazz);
    }

    private <T> List<T> list(String name, Class<T> clazz, Object... kv) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // Works like one but for list replies. A caller that needs a non-null list, like
        // QueryScenery_ticketsTask, has to check the result itself.
        return parseDataList(postForResult(name, form(kv)), clazz);
    }

    private String status(String name, Object... kv) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        // Only a is kept, for calls where the status is all that matters, so any message in d is
        // dropped.
        return postForResult(name, form(kv)).getA();
    }

    // 收藏，返回 a
    public String putcollection(String shopName, String shopId, String type) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // Sends the same three fields as putZan, which returns the whole reply instead of just a.
        return status("putcollection", "shopName", shopName, "shopId", shopId, "type", type);
    }

    // 点赞，返回整个应答（d 为新的赞数）
    public BaseResult putZan(String shopName, String shopId, String type) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        return postForResult("putZan", form("shopName", shopName, "shopId", shopId, "type", type));
    }

    public UpdateInfo getUpdateAPPTask() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        // Sends no form fields; the reply's data becomes an UpdateInfo.
        return one("getUpdateAPPTask", UpdateInfo.class);
    }

    // 热门标签
    public List<TabResultInfo> QueryListTopTabTask(String type) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        return list("QueryListTopTabTask", TabResultInfo.class, "type", type);
    }

    public DetailInfo QueryShopInfoTask(String shopId) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        return one("QueryShopInfoTask", DetailInfo.class, "shopId", shopId);
    }

    // 店铺商品，isRecommend 为 "1" 时只要推荐商品
    public List<DetailInfo> QuerShopRecom(String shopId, String isRecommend, String categoryId, int avgpage,
            int page) throws NetworkUnavailableException, HttpApiException, HttpParseException {
        // This signature takes avgpage before page, as getRecommentInfo does, while
        // getStrategyActivity and others take page first. The server sees only field names, so the
        // order matters only to Java callers.
        return list("QuerShopRecom", DetailInfo.class, "shopId", shopId, "isRecommend", isRecommend,
                "categoryId", categoryId, "avgpage", avgpage, "page", page);
    }

    // 活动/攻略详情，d 为 HTML
    public BaseResult getNewTravellDetailInfo(String activityId) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        return postForResult("getNewTravellDetailInfo", form("activityId", activityId));
    }

    public List<StrategyListInfo> getStrategyActivity(int page, int avgpage, String categoryId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        // Unlike getRecommentInfo and getMonthRecommentInfo, page is the first parameter here.
        return list("getStrategyActivity", StrategyListInfo.class, "page", page, "avgpage", avgpage,
                "categoryId", categoryId);
    }

    public List<RecommendInfo> getRecommentInfo(int avgpage, int page) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // Takes avgpage then page, the reverse of getThreeDInfo and the order lists; both are sent
        // as decimal strings.
        return list("getRecommentInfo", RecommendInfo.class, "avgpage", avgpage, "page", page);
    }

    public List<RecommendInfo> getMonthRecommentInfo(int avgpage, int page) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        return list("getMonthRecommentInfo", RecommendInfo.class, "avgpage", avgpage, "page", page);
    }

    // 当前城市的天气
    public WeatherResultInfo getWeather() throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        // The city is read from preferences on every call, so the first call after setCityID
        // reports the new city. When no city is saved, the default held by ZHApplication is used.
        return one("getWeather", WeatherResultInfo.class, "cityId", ZHApplication.getInstance().getCityID());
    }

    // 门票分类
    public List<ChoiceInfo> QueryTicketsDisticInfoTask() throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        return list("QueryTicketsDisticInfoTask", ChoiceInfo.class);
    }

    // 城市背景图
    public AreaInfo QueryBgTask(String cityId) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        return one("QueryBgTask", AreaInfo.class, "cityId", cityId);
    }

    public List<AreaInfo> getCityList() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list("getCityList", AreaInfo.class);
    }

    // 登录，成功后会话 Cookie 由 BaseHttpAPI 保存
    public UserInfo login(String mobile, String password) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        return one("login", UserInfo.class, "mobile", mobile, "password", password);
    }

    // 当前登录用户
    public UserInfo getUserInfo() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        // Sends no fields, so the user is identified by the session from login. LuckyDrawActivity
        // calls this after a winning draw to refresh the chance count.
        return one("getUserInfo", UserInfo.class);
    }

    // 注册短信验证码，返回 a
    public String getRegiserMSM(String phone) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        return status("getRegiserMSM", "phone", phone);
    }

    // 注册，返回 a（"0" 成功）
    public String register(String phone, String password, String code) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // The phone, the password and the code from getRegiserMSM go in one request, and only a
        // comes back.
        return status("register", "phone", phone, "password", password, "code", code);
    }

    // 抽奖，a 为 "0" 时 d 为奖品
    public BaseResult luckyDraw() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        // Sends an empty form. LuckyDrawActivity reads d as the prize on success and as the
        // message to show otherwise.
        return postForResult("luckyDraw", form());
    }

    // 停车场列表：整个应答，不为 null
    public FitnessModel getParkingInfo(int avgpage, int page) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // Uses the raw body instead of postForResult because the whole reply is parsed as a
        // FitnessModel, not just its data.
        String body = post("getParkingInfo", form("avgpage", avgpage, "page", page));
        FitnessModel model;
        try {
            model = JSON.parseObject(body, FitnessModel.class);
        } catch (RuntimeException e) {
            // Any fastjson failure is wrapped together with the body, so the caller gets the same
            // checked exception as for other parse errors.
            throw new HttpParseException(body, e);
        }
        // An empty body or one without a status is rejected too, which is what lets this method
        // promise a non-null model whose a is set.
        if (model == null || model.getA() == null) {
            throw new HttpParseException(body);
        }
        return model;
    }

    // 车位发布，a 为 "0" 时 d 为更新时间
    public BaseResult changeParkingInfo(String parkId, String name, String num, String surplusNum,
            Double longitude, Double latitude, String address) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // longitude and latitude are Doubles; non-null ones go through String.valueOf, so 120.5 is
        // sent as "120.5".
        return postForResult("changeParkingInfo", form("parkId", parkId, "name", name, "num", num,
                "surplusNum", surplusNum, "longitude", longitude, "latitude", latitude, "address", address));
    }

    public List<ThreeDInfo> getThreeDInfo(int page, int avgpage) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // Takes page before avgpage, like the order and photo lists.
        return list("getThreeDInfo", ThreeDInfo.class, "page", page, "avgpage", avgpage);
    }

    // 景点详情（介绍、图片、交通等）
    public DetailInfo QueryTicketsInfoTask(String shopId) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        return one("QueryTicketsInfoTask", DetailInfo.class, "shopId", shopId);
    }

    // 门票分组，不为 null
    public List<ClassifyInfo> QueryScenery_ticketsTask(String shopId) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        List<ClassifyInfo> result = list("QueryScenery_ticketsTask", ClassifyInfo.class, "shopId", shopId);
        // A null parse becomes an empty ArrayList, so callers can iterate without a null check.
        return result == null ? new ArrayList<ClassifyInfo>() : result;
    }

    // 下单，订单以 JSON 放在 order 字段
    public BaseResult yuDingTask(YuDingInfo info) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        // The whole YuDingInfo is serialized with fastjson into one field rather than spread
        // across separate form fields.
        return postForResult("yuDingTask", form("order", JSON.toJSONString(info)));
    }

    public List<YuDingInfo> getOrderList(int page, int avgpage) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // Takes page before avgpage; each entry is parsed as a YuDingInfo, the same type that
        // yuDingTask sends.
        return list("getOrderList", YuDingInfo.class, "page", page, "avgpage", avgpage);
    }

    public List<ListInfo> getCollectionList(int page, int avgpage) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        return list("getCollectionList", ListInfo.class, "page", page, "avgpage", avgpage);
    }

    // 我的照片
    public List<TravelNews> getMyPhotoList(int page, int avgpage) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        return list("getMyPhotoList", TravelNews.class, "page", page, "avgpage", avgpage);
    }

    // 别人的照片
    public List<TravelNews> getOtherPhotoList(int page, int avgpage) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        return list("getOtherPhotoList", TravelNews.class, "page", page, "avgpage", avgpage);
    }

    // 按关键字、类型搜索，keyword 为空时列出全部，距离从 lat/lng 算起
    public List<ListInfo> QuerySearchList(String keyword, String type, int page, int avgpage, Double lat,
            Double lng) throws NetworkUnavailableException, HttpApiException, HttpParseException {
        // lat and lng are Doubles, so they may be null, for example when ZHApplication.getLat has
        // no saved value; they pass through form like any other null.
        return list("QuerySearchList", ListInfo.class, "keyword", keyword, "type", type, "page", page,
                "avgpage", avgpage, "lat", lat, "lng", lng);
    }

    // 特产礼品商品（类型 5）
    public List<ListInfo> getSpecialGoods(int page, int avgpage, Double lat, Double lng)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list("getSpecialGoods", ListInfo.class, "page", page, "avgpage", avgpage, "lat", lat, "lng", lng);
    }

    // 某点周边，近的在前
    public List<ListInfo> getNearby(Double lat, Double lng, int page, int avgpage)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        // Coordinates come first here, unlike QuerySearchList and getSpecialGoods, where page and
        // avgpage come before them.
        return list("getNearby", ListInfo.class, "lat", lat, "lng", lng, "page", page, "avgpage", avgpage);
    }

    // 景点线路
    public List<TravelNews> getShopRoads(String shopId) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        // Only shopId is sent, and the whole route list comes back at once with no paging.
        return list("getShopRoads", TravelNews.class, "shopId", shopId);
    }

    // 常见问题，d 为文字
    public BaseResult getCommonAsk(String shopId) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        return postForResult("getCommonAsk", form("shopId", shopId));
    }

    // 有语音导游的景点
    public List<ListInfo> getGuideSpots(int page, int avgpage) throws NetworkUnavailableException,
            HttpApiException, HttpParseException {
        // Takes page before avgpage; each spot is parsed as a ListInfo.
        return list("getGuideSpots", ListInfo.class, "page", page, "avgpage", avgpage);
    }

    // 景点的讲解点（soundUrl 为音频）
    public List<ListInfo> getGuidePoints(String shopId) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        // There is no paging: every guide point of the spot comes back in one list.
        return list("getGuidePoints", ListInfo.class, "shopId", shopId);
    }

    // 导览图，d 为图片地址
    public BaseResult getGuideMap(String viewspotId) throws NetworkUnavailableException, HttpApiException,
            HttpParseException {
        // The field is named viewspotId, not shopId as in the other calls about a single spot.
        return postForResult("getGuideMap", form("viewspotId", viewspotId));
    }
}
