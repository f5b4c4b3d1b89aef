/*
 * Started-only service that streams one audio address per start request. Each start releases any
 * current player, builds a new one and begins playback once asynchronous preparation finishes.
 * Destroying the service releases the player.
 */
package com.beldeto.zouyizou.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.beldeto.core.util.LogUtil;

import java.io.IOException;

/**
 * 语音导游播放：播放启动时传入的音频地址，服务停止时一起停止。
 */
public class GuideAcPlayerService extends Service {

	/**
	 * Extra key holding the audio address in the start intent.
	 */
	public static final String INTENT_URL = "url";

	private MediaPlayer mediaPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		play(intent.getStringExtra(INTENT_URL));
		// Not recreated after the system kills it, so playback is not resumed automatically.
		return START_NOT_STICKY;
	}

	private void play(String url) {
		// 新的讲解点替换正在播放的
		release();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparation runs off the calling thread; the listener above starts playback when it
			// is done.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// On a bad data source the player is logged and released, leaving no player behind.
			LogUtil.ERROR(e);
			release();
		}
	}

	/**
	 * Safe to call repeatedly: it does nothing when no player exists, and it clears the field
	 * after releasing.
	 */
	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
