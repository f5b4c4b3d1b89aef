/*
 * Shared constants: a favourite type code and a fixed map from code to comfort level.
 */
package com.beldeto.zouyizou.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量
 */
public class ZHConstant {

    /** 收藏类型：景点门票 */
    public static final String FAV_TICKS = "10";

    private static final Map<String, String> FITNESS = new HashMap<String, String>();

    static {
        FITNESS.put("1", "舒适");
        FITNESS.put("2", "较舒适");
        FITNESS.put("3", "拥挤");
        FITNESS.put("4", "非常拥挤");
    }

    /** 景区播报代码对应的舒适度 */
    public static Map<String, String> getFitness() {
        // The same mutable map is returned on every call, and a code outside 1 to 4 gives null
        // from get.
        return FITNESS;
    }
}
