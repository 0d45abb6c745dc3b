/*
 * Runs the main menu: it sets up the billing key, news, push registration and in-app purchase
 * query, loads the saved background track and builds the music settings dialog. Inherited loading
 * callbacks fill HouseApplication.types_icons with one icon list per category, then slide the logo
 * in and reveal the buttons. The start button loads the background pixmap through AsyncTaskFactory
 * before opening HouseActivity. Music state lives in static HouseApplication fields
 * (backgroundMusic, INDEX), is saved under "MUSCI_STATUS", and is changed through the public
 * changeMusic, which other classes can reach through getInstance.
 */
package com.welvevel.android_make_gingerbreadhouse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.porting.common.billing.Security;
import com.flurry.android.FlurryAgent;
import com.zenlerix.framework.app.base.BaseHomeActivity;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.util.AsyncTaskFactory;

import java.util.HashMap;

/**
 * 项目说明：主菜单
 */
public class HomeActivity extends BaseHomeActivity implements View.OnClickListener {

	public static final String TAG = "HomeActivity";
	private ImageButton home_imagebtn_start;
	private ImageButton home_imagebtn_favorites;
	private ImageButton home_imagebtn_shop;
	private ImageButton home_imagebtn_moregame;
	private ImageView logo;

	/**
	 * Set in onCreate and returned by getInstance; it stays null until the first onCreate.
	 */
	private static HomeActivity instance;

	private Sound startSound;
	private MyMusicSettingDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		instance = this;

		initView();// init

		Security.setPublickey(getString(R.string.security_pub_key));

		initNewsBlast(PLATFORM_GOOGLE_PLAY);

		initGCM(getApplicationContext(), getString(R.string.gcm_sendID), getClass());

		inquireIABLocal();

		// The track is only loaded here; it starts playing in onResume.
		loadMusic(mSharedPreferences);

		dialog = new MyMusicSettingDialog(HomeActivity.this);

		initLockScreenReceiver(TAG);

	}

	private void initView() {
		logo = (ImageView) findViewById(R.id.home_imageview_logo);

		home_imagebtn_start = (ImageButton) findViewById(R.id.home_imagebtn_start);
		home_imagebtn_start.setOnClickListener(this);

		home_imagebtn_favorites = (ImageButton) findViewById(R.id.home_imagebtn_favorites);
		home_imagebtn_favorites.setOnClickListener(this);

		home_imagebtn_shop = (ImageButton) findViewById(R.id.home_imagebtn_shop);
		home_imagebtn_shop.setOnClickListener(this);

		home_imagebtn_moregame = (ImageButton) findViewById(R.id.home_imagebtn_moregame);
		home_imagebtn_moregame.setOnClickListener(this);

	}

	// ******************************Override************************************************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_home, menu);
		return true;
	}

	@Override
	public void progressCallback(AsyncTaskFactory.AsyncResult result) {
		// Each call replaces the map with a new one sized to the category count, and getFile then
		// adds one entry per category.
		HouseApplication.types_icons = new HashMap<>(mCategoriesNames.length);
		getFile();
	}

	@Override
	public void resultCallback(AsyncTaskFactory.AsyncResult result) {
		playAnimation(logo, R.anim.translate, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setFillAfter(true);
				// The button row appears only once the logo animation has ended.
				findViewById(R.id.home_linear_buttons).setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void initNecessaryInfo() {
		stringArrayClass = com.zenlerix.framework.R.array.class;
		showPackageNames = this.getResources().getStringArray(R.array.showPacakgeNames);// package name
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the newSound call in onResume, which is skipped while the screen is
		// locked.
		if (startSound != null)
			startSound.dispose();
		if (HouseApplication.backgroundMusic != null)
			if (HouseApplication.backgroundMusic.isPlaying())
				HouseApplication.backgroundMusic.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isUnlock) {
			startSound = mAudio.newSound(HouseApplication.SOUND_START);
			if (HouseApplication.backgroundMusic != null) {
				HouseApplication.backgroundMusic.setLooping(true);
				// Looping is set and the track paused before play is called.
				HouseApplication.backgroundMusic.pause();
				HouseApplication.backgroundMusic.play();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the static field makes the null checks in other activities skip the music;
		// loadMusic creates it again on the next onCreate.
		if (HouseApplication.backgroundMusic != null) {
			HouseApplication.backgroundMusic.dispose();
			HouseApplication.backgroundMusic = null;
		}
	}

	@Override
	protected void disposal() {
		super.disposal();
	}

	protected void getFile() {

		int size = mCategoriesNames.length;
		for (int i = 0; i < size; i++) {
			// For a category "c", this loads files from ICON_PATH + ICON_PREFIX + "c" whose names
			// start with ICON_PREFIX + "c" and end with PNG_SUFFIX, stored under key "c".
			HouseApplication.types_icons.put(mCategoriesNames[i], mFileIO.loadPixmapsFromFolder(HouseApplication.ICON_PATH + HouseApplication.ICON_PREFIX + mCategoriesNames[i], HouseApplication.ICON_PREFIX + mCategoriesNames[i], HouseApplication.PNG_SUFFIX, false));
		}

	}

	/********************************
	 * Onclick
	 **************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_imagebtn_start:
			// The pixmap load is passed as the progress step and the activity launch as the result
			// step, so app_background is assigned in the first before HouseActivity is started in
			// the second.
			AsyncTaskFactory.getNewInstance().addSyncTask(new AsyncTaskFactory.IProgressCallback() {
				@Override
				public void progressCallback(AsyncTaskFactory.AsyncResult result) {
					HouseApplication.app_background = mFileIO.newPixmap(HouseApplication.BACKGROUND_FULL_PATH, Graphics.PixmapFormat.RGB565, false);
				}
			},

			new AsyncTaskFactory.IResultCallback() {
				@Override
				public void resultCallback(AsyncTaskFactory.AsyncResult result) {
					Intent intent = new Intent(HomeActivity.this, HouseActivity.class);
					startActivity(intent);
					// The start sound plays at volume 0.8 after the launch; startSound is created
					// in onResume and disposed in onPause.
					playSound(startSound, 0.8f);
				}
			});
			break;

		case R.id.home_imagebtn_favorites:
			Intent favoriteIntent = new Intent(this, FavoriteActivity.class);
			startActivity(favoriteIntent);
			break;

		case R.id.home_imagebtn_shop:
			Intent shopIntent = new Intent(this, ShopActivity.class);
			startActivity(shopIntent);
			break;

		case R.id.home_imagebtn_moregame:
			moreGames();
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------- 音乐控制---------------------------------------------------
	/**
	 * Reads the saved music index (default 1) and, unless it is 0 (mute), loads that background track.
	 */
	private void loadMusic(SharedPreferences mSharedPreferences) {

		// The key must match the one in saveMusicStatus. The default 1 means a first launch loads
		// Musics[1], and the stored value is used directly as an index into Musics, so it must be
		// within that array.
		HouseApplication.INDEX = mSharedPreferences.getInt("MUSCI_STATUS", 1);
		// 0 means music is off
		if (HouseApplication.INDEX != 0) {
			HouseApplication.backgroundMusic = mAudio.newMusic(HouseApplication.MUSIC_PREFIX + HouseApplication.Musics[HouseApplication.INDEX] + HouseApplication.MUSIC_SUFFIX);
		}
	}

	private void saveMusicStatus(SharedPreferences mSharedPreferences, int index) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		HouseApplication.INDEX = index;
		editor.putInt("MUSCI_STATUS", HouseApplication.INDEX);
		// commit writes at once and returns a success flag, which is ignored here.
		editor.commit();
	}

	public void changeMusic(int index) {
		// Example: index 0 disposes any track and saves 0, so loadMusic loads nothing on the next
		// launch; index 2 disposes the current track, loads Musics[2], plays it looping and saves
		// 2.
		if (index == 0) {// mute
			if (HouseApplication.backgroundMusic != null) {
				HouseApplication.backgroundMusic.dispose();
				HouseApplication.backgroundMusic = null;
			}
		} else {
			if (HouseApplication.backgroundMusic != null) {
				HouseApplication.backgroundMusic.dispose();
				HouseApplication.backgroundMusic = null;
				HouseApplication.backgroundMusic = mAudio.newMusic(HouseApplication.MUSIC_PREFIX + HouseApplication.Musics[index] + HouseApplication.MUSIC_SUFFIX);
				HouseApplication.backgroundMusic.play();
				HouseApplication.backgroundMusic.setLooping(true);
			} else {
				HouseApplication.backgroundMusic = mAudio.newMusic(HouseApplication.MUSIC_PREFIX + HouseApplication.Musics[index] + HouseApplication.MUSIC_SUFFIX);
				HouseApplication.backgroundMusic.play();
				HouseApplication.backgroundMusic.setLooping(true);
			}

		}
		// The index is saved in both branches, so INDEX and the preference always hold the last
		// choice.
		saveMusicStatus(mSharedPreferences, index);
	}

	public static HomeActivity getInstance() {
		return instance;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it is prepared; item id 1 is the one matched in
		// onOptionsItemSelected.
		menu.clear();
		menu.add(0, 1, 1, R.string.menu_settings).setIcon(android.R.drawable.ic_menu_manage);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			dialog.show();
		}
		// Returns true for any item, including ids other than 1.
		return true;
	}

	@Override
	public void initFlurry() {
		// Starts a Flurry session using the key from string resources.
		FlurryAgent.onStartSession(getApplicationContext(), this.getResources().getString(R.string.flurry_key));
	}

}
