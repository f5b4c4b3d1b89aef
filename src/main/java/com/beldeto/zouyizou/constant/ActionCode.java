/*
 * Action strings for broadcast intents, each starting with the app package so senders and
 * receivers match on the same constant.
 */
package com.beldeto.zouyizou.constant;

/**
 * 广播动作
 */
public class ActionCode {

    public static final String INTENT_REFRESH_HANDSPHOTO = "com.beldeto.zouyizou.INTENT_REFRESH_HANDSPHOTO";
    public static final String INTENT_REFRESH_OTHERHANDSPHOTO = "com.beldeto.zouyizou.INTENT_REFRESH_OTHERHANDSPHOTO";
    public static final String INTENT_REFRESH_SP = "com.beldeto.zouyizou.INTENT_REFRESH_SP";
    public static final String INTENT_REFRESH_MAINDATA = "com.beldeto.zouyizou.INTENT_REFRESH_MAINDATA";
    public static final String INTENT_FAV = "com.beldeto.zouyizou.INTENT_FAV";
}
