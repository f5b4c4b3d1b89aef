package com.beldeto.zouyizou.model;

/**
 * 服务图标：MoreServiceActivity 只声明了这个类型的列表
 */
public class Icon {
}
