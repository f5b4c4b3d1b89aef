// Stand-in for the app's backend (http://m.example/app/<name>.do and the image, audio, apk and web page URLs
// its data or the app names), which cannot be had here. Only for tests and AppStart: the JVM reaches it through
// http.proxyHost/http.proxyPort, so it gets absolute request URIs for any host. Data: stubs/server/data.json.
package com.beldeto.zouyizou.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

    // 端口和数据放在系统属性里：每个 JVM 只起一次，另一个类加载器（如 Robolectric 的另一个沙箱）也看得到
    private static final String PORT = "stubserver.port";
    private static final String STATE = "stubserver.state";

    private final JSONObject data;
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Random random = new Random();

    private StubServer(JSONObject data) {
        this.data = data;
    }

    /** 在 127.0.0.1 的空闲端口上启动（每个 JVM 一次），返回端口 */
    public static synchronized int start() {
        String port = System.getProperty(PORT);
        if (port != null) {
            return Integer.parseInt(port);
        }
        try {
            String file = System.getProperty("stubserver.data", "stubs/server/data.json");
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", new StubServer(data));
            // 从守护线程启动，分发线程也就是守护线程，不会拦住 JVM 退出；请求在它上面逐个处理
            Thread t = new Thread() {
                @Override
                public void run() {
                    http.start();
                }
            };
            t.setDaemon(true);
            t.start();
            t.join();
            System.getProperties().put(STATE, data);
            System.setProperty(PORT, String.valueOf(http.getAddress().getPort()));
            return http.getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 服务器的活数据，包括 app 存下的东西：users, sms（手机号 → 最后的验证码）, favs, orders, photos, parking */
    @SuppressWarnings("unchecked")
    public static JSONObject state() {
        start();
        Object o = System.getProperties().get(STATE);
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject((Map<String, Object>) o);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = null;
        String type = "application/json; charset=UTF-8";
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.endsWith(".do")) {
                Map<String, String> p = new HashMap<String, String>();
                List<byte[]> files = new ArrayList<byte[]>();
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/")) {
                    multipart(body, ct.substring(ct.indexOf("boundary=") + 9), p, files);
                } else {
                    for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                        int i = kv.indexOf('=');
                        if (i > 0) {
                            p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"),
                                    URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                        }
                    }
                }
                Object r;
                try {
                    r = call(path.substring(path.lastIndexOf('/') + 1, path.length() - 3), p, files, ex);
                } catch (RuntimeException e) {
                    r = fail("参数错误");
                }
                out = r == null ? null : JSON.toJSONString(r).getBytes(StandardCharsets.UTF_8);
            } else if (uploads.containsKey(path)) {
                out = uploads.get(path);
                type = "image/jpeg";
            } else if (data.getJSONObject("pages").containsKey(path)) {
                out = data.getJSONObject("pages").getString(path).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                // 每个地址一种颜色的纯色图
                BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
                img.setRGB(0, 0, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bos);
                out = bos.toByteArray();
                type = "image/png";
            } else if (path.endsWith(".mp3") || path.endsWith(".apk")) {
                out = new byte[4096];
                for (int i = 0; i < out.length; i++) {
                    out[i] = (byte) (i * 31 + path.length());
                }
                type = path.endsWith(".mp3") ? "audio/mpeg" : "application/vnd.android.package-archive";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    /** 一个 HttpApi 方法一个接口；返回 null 即 404 */
    private Object call(String name, Map<String, String> p, List<byte[]> files, HttpExchange ex) {
        String uid = sessions.get(cookie(ex.getRequestHeaders().getFirst("Cookie")));
        JSONObject user = find(arr(data, "users"), "userId", uid);
        JSONObject shop = find(arr(data, "shops"), "shopId", p.get("shopId"));
        JSONObject city = find(arr(data, "cities"), "cityId", p.get("cityId"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONArray r = new JSONArray();
        if (user == null && name.matches("putcollection|putZan|getUserInfo|luckyDraw|changeParkingInfo|yuDingTask"
                + "|getOrderList|getCollectionList|get(My|Other)PhotoList|userRoutePhotoUpload")) {
            return fail("请先登录");
        }
        switch (name) {
            case "getUpdateAPPTask":
                return ok(data.get("version"));
            case "QueryListTopTabTask":
                for (Object t : data.getJSONObject("tags").getJSONArray(p.get("type"))) {
                    r.add(obj("tagName", t));
                }
                return ok(r);
            case "QueryShopInfoTask":
            case "QueryTicketsInfoTask":
                return ok(shop);
            case "QuerShopRecom":
                for (JSONObject g : list(shop, "goods")) {
                    if (!"1".equals(p.get("isRecommend")) || "1".equals(g.getString("isRecommend"))) {
                        r.add(g);
                    }
                }
                return ok(page(r, p));
            case "getNewTravellDetailInfo": {
                JSONObject s = find(arr(data, "strategies"), "activityId", p.get("activityId"));
                return s == null ? fail("没有该活动") : ok(s.getString("html"));
            }
            case "getStrategyActivity":
                for (JSONObject s : list(data, "strategies")) {
                    if (empty(p.get("categoryId")) || p.get("categoryId").equals(s.getString("categoryId"))) {
                        r.add(s);
                    }
                }
                return ok(page(r, p));
            case "getRecommentInfo":
                return ok(page(arr(data, "recommends"), p));
            case "getMonthRecommentInfo":
                return ok(page(arr(data, "monthRecommends"), p));
            case "getWeather":
                return ok(obj("weatherinfo", city.getJSONObject("weather")));
            case "QueryBgTask":
                return ok(city);
            case "getCityList":
                return ok(arr(data, "cities"));
            case "QueryTicketsDisticInfoTask":
                return ok(arr(data, "choices"));
            case "login":
                for (JSONObject u : list(data, "users")) {
                    if (u.getString("mobile").equals(p.get("mobile")) && u.getString("password").equals(p.get("password"))) {
                        String sid = UUID.randomUUID().toString();
                        sessions.put(sid, u.getString("userId"));
                        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
                        return ok(userOut(u));
                    }
                }
                return fail("手机号或密码错误");
            case "getUserInfo":
                return ok(userOut(user));
            case "getRegiserMSM":
                data.getJSONObject("sms").put(p.get("phone"), String.format("%04d", random.nextInt(10000)));
                return ok("");
            case "register": {
                String phone = p.get("phone");
                JSONArray users = arr(data, "users");
                if (find(users, "mobile", phone) != null
                        || !p.get("code").equals(data.getJSONObject("sms").getString(phone))) {
                    return fail("注册失败");
                }
                data.getJSONObject("sms").remove(phone);
                users.add(obj("userId", "u" + (users.size() + 1), "userName", phone, "mobile", phone, "password",
                        p.get("password"), "credentialsCode", "", "drawChance", 0));
                return ok("");
            }
            case "luckyDraw": {
                // 用掉一次机会，随机抽一个奖品
                int n = user.getIntValue("drawChance");
                if (n <= 0) {
                    return fail("抽奖机会已用完");
                }
                user.put("drawChance", n - 1);
                JSONArray prizes = arr(data, "prizes");
                return ok(prizes.get(random.nextInt(prizes.size())));
            }
            case "getParkingInfo": {
                JSONObject park = data.getJSONObject("parking");
                List<Object> rows = page(arr(park, "lots"), p);
                return envelope(rows.isEmpty() ? "1" : "0", obj("notice", park.get("notice"), "rows",
                        JSON.toJSONString(rows)));
            }
            case "changeParkingInfo": {
                JSONObject lot = find(arr(data.getJSONObject("parking"), "lots"), "parkId", p.get("parkId"));
                lot.put("surplusNum", p.get("surplusNum"));
                lot.put("createDate", now);
                lot.put("userId", uid);
                return ok(now);
            }
            case "getThreeDInfo":
                return ok(page(arr(data, "threeD"), p));
            case "QueryScenery_ticketsTask":
                return ok(arr(shop, "groups"));
            case "yuDingTask": {
                JSONObject order = JSON.parseObject(p.get("order"));
                for (JSONObject item : list(order, "orderGoodsList")) {
                    JSONObject g = goods(item.getString("recordId"));
                    if (g == null) {
                        return fail("订单商品有误");
                    }
                    item.put("goodsName", g.get("goodsName"));
                    // 按预订那天的日期价（app 发 yyyyMMdd，表里是 yyyy-MM-dd），没有就按优惠价
                    String day = order.getString("reserveStartDate");
                    JSONArray prices = g.getJSONArray("datePriceList");
                    JSONObject dp = day == null || prices == null ? null
                            : find(prices, "date", day.replaceAll("^(\\d{4})(\\d\\d)(\\d\\d)$", "$1-$2-$3"));
                    item.put("price", dp == null ? g.get("preferentialPrice") : dp.get("price"));
                }
                JSONArray orders = arr(data, "orders");
                order.put("orderId", "o" + (orders.size() + 1));
                order.put("createDate", now);
                order.put("userId", uid);
                orders.add(order);
                return ok(order.get("orderId"));
            }
            case "getOrderList":
                for (JSONObject o : list(data, "orders")) {
                    if (uid.equals(o.getString("userId"))) {
                        r.add(0, o);
                    }
                }
                return ok(page(r, p));
            case "putcollection":
                for (JSONObject f : list(data, "favs")) {
                    if (uid.equals(f.getString("userId")) && shop.get("shopId").equals(f.get("shopId"))) {
                        return ok("");
                    }
                }
                arr(data, "favs").add(obj("userId", uid, "shopId", shop.get("shopId"), "type", p.get("type")));
                return ok("");
            case "getCollectionList":
                for (JSONObject f : list(data, "favs")) {
                    if (uid.equals(f.getString("userId"))) {
                        r.add(listInfo(find(arr(data, "shops"), "shopId", f.getString("shopId")), p));
                    }
                }
                return ok(page(r, p));
            case "putZan": {
                String n = String.valueOf(shop.getIntValue("goodAppraiseNum") + 1);
                shop.put("goodAppraiseNum", n);
                arr(data, "likes").add(obj("userId", uid, "shopId", p.get("shopId")));
                return ok(n);
            }
            case "userRoutePhotoUpload":
                if (files.isEmpty()) {
                    return fail("请选择图片");
                }
                for (byte[] f : files) {
                    String url = "/upload/" + (uploads.size() + 1) + ".jpg";
                    uploads.put(url, f);
                    arr(data, "photos").add(obj("userId", uid, "img", "http://m.example" + url, "activityName",
                            p.get("labelName"), "activityDesc", p.get("comments"), "activitySource",
                            user.get("userName"), "createDate", now));
                }
                return ok("");
            case "getMyPhotoList":
            case "getOtherPhotoList":
                for (JSONObject f : list(data, "photos")) {
                    if (uid.equals(f.getString("userId")) == name.equals("getMyPhotoList")) {
                        r.add(0, f);
                    }
                }
                return ok(page(r, p));
            case "QuerySearchList": {
                String kw = p.get("keyword");
                for (JSONObject s : list(data, "shops")) {
                    if (p.get("type").equals(s.getString("type")) && (empty(kw) || s.getString("shopName").contains(kw)
                            || s.getString("keyword").contains(kw))) {
                        r.add(listInfo(s, p));
                    }
                }
                return ok(page(r, p));
            }
            case "getSpecialGoods":
                for (JSONObject s : list(data, "shops")) {
                    if ("5".equals(s.getString("type"))) {
                        for (JSONObject g : list(s, "goods")) {
                            r.add(obj("goodsName", g.get("goodsName"), "categoryName",
                                    g.get("categoryName"), "img1", g.get("img1"), "price", g.get("price"),
                                    "preferentialPrice", g.get("preferentialPrice"), "goodAppraiseNum",
                                    s.get("goodAppraiseNum"), "shopId", s.get("shopId"), "shopName", s.get("shopName"),
                                    "distance", distance(s, p)));
                        }
                    }
                }
                return ok(page(r, p));
            case "getNearby": {
                // 近的在前
                final double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
                List<JSONObject> near = list(data, "shops");
                Collections.sort(near, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(meters(a, lat, lng), meters(b, lat, lng));
                    }
                });
                for (JSONObject s : near) {
                    r.add(listInfo(s, p));
                }
                return ok(page(r, p));
            }
            case "getShopRoads":
                return ok(arr(shop, "routes"));
            case "getCommonAsk":
                return empty(shop.getString("faq")) ? fail("暂无常见问题") : ok(shop.getString("faq"));
            case "getGuideSpots":
                for (JSONObject s : list(data, "shops")) {
                    if ("1".equals(s.getString("isSound"))) {
                        r.add(listInfo(s, p));
                    }
                }
                return ok(page(r, p));
            case "getGuidePoints":
                return ok(arr(shop, "points"));
            case "getGuideMap": {
                // 导览图即 3D 导览里该景点的图
                JSONObject d = find(arr(data, "threeD"), "shopId", p.get("viewspotId"));
                return d == null ? fail("没有导览图") : ok(d.getString("img"));
            }
            default:
                return null;
        }
    }

    private static JSONObject listInfo(JSONObject s, Map<String, String> p) {
        return obj("shopId", s.get("shopId"), "mainPic", arr(s, "imgList").get(0), "shopName",
                s.get("shopName"), "keyword", s.get("keyword"), "averagePrice", s.get("averagePrice"), "businessHours",
                s.get("shopHours"), "distance", distance(s, p), "latitude", s.get("latitude"), "longitude",
                s.get("longitude"));
    }

    /** 商店商品或门票分组里的商品 */
    private JSONObject goods(String id) {
        for (JSONObject s : list(data, "shops")) {
            JSONObject g = find(arr(s, "goods"), "goodsId", id);
            for (JSONObject group : list(s, "groups")) {
                g = g != null ? g : find(arr(group, "goodsList"), "goodsId", id);
            }
            if (g != null) {
                return g;
            }
        }
        return null;
    }

    /** 显示用的距离（"350m"、"1.2km"），没发位置时为 "" */
    private static String distance(JSONObject s, Map<String, String> p) {
        if (empty(p.get("lat")) || empty(p.get("lng"))) {
            return "";
        }
        double m = meters(s, Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng")));
        return m < 1000 ? (int) m + "m" : String.format("%.1fkm", m / 1000);
    }

    private static double meters(JSONObject s, double lat, double lng) {
        double la1 = Math.toRadians(s.getDoubleValue("latitude")), la2 = Math.toRadians(lat);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
                * Math.pow(Math.sin(Math.toRadians(lng - s.getDoubleValue("longitude")) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** 第 page 页（从 1 起），每页 avgpage 条 */
    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int size = Integer.parseInt(p.get("avgpage"));
        int from = (Integer.parseInt(p.get("page")) - 1) * size;
        return new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static JSONObject userOut(JSONObject u) {
        JSONObject o = u.clone();
        o.remove("password");
        return o;
    }

    private static JSONObject envelope(String a, Object d) {
        return obj("a", a, "d", d);
    }

    private static JSONObject ok(Object d) {
        return envelope("0", d);
    }

    private static JSONObject fail(String msg) {
        return envelope("1", msg);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    /** 列表的副本，遍历时可以改原列表 */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<JSONObject> list(JSONObject o, String key) {
        return (List) new ArrayList<Object>(arr(o, key));
    }

    private static JSONObject find(JSONArray a, String key, String value) {
        for (int i = 0; value != null && i < a.size(); i++) {
            if (value.equals(a.getJSONObject(i).getString(key))) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static String cookie(String header) {
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : null;
    }

    /** multipart/form-data：文字字段进 p，文件内容进 files */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, List<byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) {
                continue;
            }
            byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                files.add(value);
            } else {
                p.put(m.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

}
