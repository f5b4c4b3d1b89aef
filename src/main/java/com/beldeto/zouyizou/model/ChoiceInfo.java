package com.beldeto.zouyizou.model;

/**
 * 门票分类
 */
public class ChoiceInfo {
}
