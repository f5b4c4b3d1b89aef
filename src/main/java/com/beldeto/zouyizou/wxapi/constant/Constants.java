/*
 * Holds the WeChat app ID, payment API key and merchant number as shared string constants.
 */
package com.beldeto.zouyizou.wxapi.constant;

public class Constants {
    // APP_ID 替换为你的应用从官方网站申请到的合法appId.


    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Key for the payment API, paired with the merchant number below.
     */
    public static final String API_KEY = "YOUR_PAY_API_KEY";
    //商户号
    public static final String MCH_ID = "YOUR_MCH_ID";

}
