package com.beldeto.zouyizou.adapter;

/**
 * 服务格子的适配器：MoreServiceActivity 只声明了这个类型的字段（格子用的是 SimpleAdapter）
 */
public class HomeMenuGridAdapter {
}
