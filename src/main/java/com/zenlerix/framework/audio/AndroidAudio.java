package com.zenlerix.framework.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Android implementation of Audio interface<br>
 * 
 */
public class AndroidAudio implements Audio {

	private static Audio mInstance;

	SoundPool soundPool;

	AssetManager assets;

	private AndroidAudio(Activity mActivity) {
		// Makes the hardware volume keys adjust the music stream while this Activity is in front.
		mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = mActivity.getAssets();
	}

	/**
	 * The first Activity's assets are kept for the whole process.
	 */
	public static Audio getInstance(Activity mActivity) {
		if (mInstance == null) {
			mInstance = new AndroidAudio(mActivity);
		}
		return mInstance;
	}

	@Override
	public Music newMusic(String file) {
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(file);
			return new AndroidMusic(assetDescriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + file + "'");
		}
	}

	@Override
	public Sound newSound(String file) {
		if (soundPool == null) {
			// Created on the first sound, with up to 20 sounds playing at once.
			soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		}
		try {
			// A missing asset becomes an unchecked exception naming the file.
			AssetFileDescriptor assetDescriptor = assets.openFd(file);
			int soundID = soundPool.load(assetDescriptor, 1);
			// The pool keeps its own copy of the descriptor, so this one is closed.
			assetDescriptor.close();
			return new AndroidSound(soundPool, soundID);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + file + "'");
		}
	}

	@Override
	public void dispose() {
		if (soundPool != null) {
			soundPool.release();
			// The next newSound builds a new pool, since this instance lives for the whole process.
			soundPool = null;
		}
	}

}
