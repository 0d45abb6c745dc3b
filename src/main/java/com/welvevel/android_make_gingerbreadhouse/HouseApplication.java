/*
 * Holds app-wide shared state for the gingerbread-house app. This covers asset paths for images,
 * icons, music and click sounds, the list of selectable song titles, the shared background Music
 * object and the index of the current song.
 */
package com.welvevel.android_make_gingerbreadhouse;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.audio.Music;

public class HouseApplication extends BaseApplication {
		
	/**
	 * Shared across activities and may be null; HouseActivity checks it before each use.
	 */
	public static Music backgroundMusic;//背景音乐
	 
	public static final String BACKGROUND_FULL_PATH = "images/background/background0.jpg";
	
	/**
	 * icon前缀字符串
	 */
	public static final String ICON_PREFIX = "icon_";
	
	/** 图片素材文件路径 */
	public static final String IMAGE_PATH = "images/";
	/** icon文件路径 */
	public static final String ICON_PATH = "images/iconlists/";
	/** 音乐素材文件路径 */
	public static final String MUSIC_PREFIX = "sounds/background_sounds/";
	public static final String MUSIC_SUFFIX = ".mp3";

	/** 主界面背景音效文件路径 */
	public static final String SOUND_START = "sounds/start.mp3";
	/** 上一步、下一步点击音效文件路径 */
	public static final String SOUND_NEXT = "sounds/next.mp3";
	/** 重置点击音效文件路径 */
	public static final String SOUND_RESET = "sounds/reset.mp3";
	
	/**
	 * Index into Musics, where 0 is "None". MyMusicSettingDialog reads it as the row that starts
	 * out marked.
	 */
	public static int INDEX = 0;

	/** 音乐文件名 */
	public static final String[] Musics = { "None", "Candles on the Christmas Tree",
			"Deck the Halls", "Have Yourself a Merry Little Christmas",
			"Its Like Christmas", "Joy to the World",
			"O Little Town of Bethlehem", "Oh Christmas Tree", "Silent Night",
			"We Wish You a Merry Christmas", "What Child Is This" };
	
}
