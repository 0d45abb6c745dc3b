/*
 * Keeps the app's settings in one shared instance: the sound flag and background index live in
 * memory, while load and save move only the sound flag to and from the SharedPreferences the
 * caller passes in. A separate first-install flag is read from and written to preferences
 * directly, without being cached.
 */
package com.zenlerix.framework.io;

import android.content.SharedPreferences;

public class AppSettings {	
	public static final String SETTING_FILE_NAME = "myCustomSharedPrefs";
	
	private static final String TAG_SOUND_STATUS = "SOUND_STATUS";
	private static final String TAG_FIRST_FLAG = "FIRST_FLAG";
	
	private boolean soundEnabled;
	private int backgroundIndex;
	
	private static AppSettings mInstance;
	/**
	 * Creates the instance on first call. After disposal, the next call builds a fresh one whose
	 * fields are back to Java defaults (sound off, index 0) until load runs.
	 */
	public static AppSettings getInstance(){
		if(mInstance == null)
			mInstance = new AppSettings();
		
		return mInstance;
	}
	
	private AppSettings(){};
	
	public void disposal() {
		mInstance = null;
	}
	
	public boolean getSoundEnabled() {
		return soundEnabled;
	}

	public void load(SharedPreferences settings) {
		// A missing key reads as true, so on a fresh install sound starts enabled.
		soundEnabled = settings.getBoolean(TAG_SOUND_STATUS, true);
	}

	public void save(SharedPreferences settings) {
		// Writes only the sound flag; backgroundIndex is not persisted here. commit writes
		// synchronously before returning.
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(TAG_SOUND_STATUS, soundEnabled);
		editor.commit();
	}
	
	public int getBackgroundIndex(){
		return backgroundIndex;
	}
	
	public void setBackgroundIndex(int index) {
		backgroundIndex = index;
	}

	public void toggleSound() {
		if(soundEnabled)
			soundEnabled = false;
		else
			soundEnabled = true;
	}
	
	public void setSound(boolean enable) {
		soundEnabled = enable;
	}
	
	public boolean getFirstInstallFlag(SharedPreferences settings){
		// Reads true until changeFirstInstallFlag has stored false under the same key.
		return settings.getBoolean(TAG_FIRST_FLAG, true);
	}
	
	public void changeFirstInstallFlag(SharedPreferences settings){
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(TAG_FIRST_FLAG, false);
		editor.commit();
	}
}
