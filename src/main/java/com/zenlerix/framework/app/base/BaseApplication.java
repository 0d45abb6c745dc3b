/*
 * Application subclass that holds app-wide static settings: orientation constants, screen size and
 * scale fields, debug and purchase test flags, shared screen and pixmap caches, and the platform
 * code that defaults to Google Play. onCreate builds the external storage paths from the
 * application label, so those path fields are set once the application has been created.
 */
package com.zenlerix.framework.app.base;

import android.app.Application;
import android.os.Environment;
import android.util.SparseArray;

import com.zenlerix.framework.graphics.Pixmap;
import com.zenlerix.framework.screen.base.Screen;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BaseApplication  extends Application{
	
	public final static String JPG_SUFFIX = ".jpg";
	public final static String PNG_SUFFIX = ".png";
	public final static String FAVORITE_SUFFIX = ".fvr";
	public final static String FAVORITE_THUMBNAIL_SUFFIX = ".tn";
	
	/**
	 * Portrait reference size is 480 by 800 and landscape swaps it to 800 by 480.
	 */
	public final static float ORIGINAL_SCALE = 0.75f;
	
	public final static float ORIGINAL_BITMAP_WIDTH_PORTRAIT = 480f;
	public final static float ORIGINAL_BITMAP_HEIGHT_PORTRAIT = 800f;
	
	public final static float ORIGINAL_BITMAP_WIDTH_LAND = 800f;
	public final static float ORIGINAL_BITMAP_HEIGHT_LAND = 480f;
	
	public final static int ORIENTATION_PORTRAIT = 1;
	public final static int ORIENTATION_LANDSCAPE = 2;
	public static int Screen_Orientation;
	
	public static int Screen_Width;
	public static int Screen_Height;
	
	public static float Width_Scale;
	public static float Height_Scale;
	
	public static String EXTERNAL_FOLDER_PATH;
	public static String EXTERNAL_FOLDER_TEMP_PATH;
	public static  String EXTERNAL_FOLDER_FAVORITE_PATH;
	public static  String EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH;

	public static boolean DEBUG_INFO = false;
	public static boolean IAP_TEST = false;
	
	/**
	 * SparseArray keys screens by int without boxing each key.
	 */
	public static SparseArray<Screen> mScreensCache;

	/**
	 * Maps a string key to a list of pixmaps, shared app-wide through this static field.
	 */
	public static HashMap<String, List<Pixmap>> types_icons;

	public static Pixmap app_background;
	
	/**
	 * initNewsBlast overwrites it.
	 */
	public static int PLATFORM = BaseActivity.PLATFORM_GOOGLE_PLAY;
	
	@Override
	public void onCreate() {
		super.onCreate();
	    //初始化以应用名称命名的外部存储目录路径
		EXTERNAL_FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator + getPackageManager().getApplicationLabel(getApplicationInfo());
		// With a label "Game" the paths become the external root plus /Game/temp, /Game/fvr and
		// /Game/fvr/tbnl, so thumbnails sit inside the favorites folder.
		EXTERNAL_FOLDER_TEMP_PATH = EXTERNAL_FOLDER_PATH + "/temp" ;
		EXTERNAL_FOLDER_FAVORITE_PATH = EXTERNAL_FOLDER_PATH + "/fvr" ;
		EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH = EXTERNAL_FOLDER_FAVORITE_PATH + "/tbnl" ;
	}
	
	
	@Override
	public void onLowMemory() {
		// Only delegates to the superclass and frees none of the static caches.
		super.onLowMemory();
	}
}
