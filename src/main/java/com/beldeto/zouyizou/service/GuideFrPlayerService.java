package com.beldeto.zouyizou.service;

/**
 * 语音导游播放（同 GuideAcPlayerService）
 */
public class GuideFrPlayerService extends GuideAcPlayerService {
}
