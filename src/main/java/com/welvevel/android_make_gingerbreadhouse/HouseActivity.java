/*
 * Runs the gingerbread-house editor: it builds the layout, wires the buttons, the category toggle
 * buttons and the decoration icon grid, and then starts on ManufactureScreen. Screens report UI
 * changes through mHandler. msg.what names the screen, and the handler swaps which bottom bar is
 * visible, clears the toggles, loads a new background or shows a dialog. onClick forwards button
 * presses to mCurrentScreen for screen changes, save, favorite and share, or opens the reset,
 * restart and settings dialogs. The Mobclix banner is shown or hidden from
 * InAppBilling.isShowADs() and the screen type. Click sounds and background music are released in
 * onPause and restored in onResume.
 */
package com.welvevel.android_make_gingerbreadhouse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welvevel.android_make_gingerbreadhouse.screen.FinalScreen;
import com.welvevel.android_make_gingerbreadhouse.screen.ManufactureScreen;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.base.BaseGameActivity;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.screen.base.Screen;
import com.zenlerix.framework.util.AsyncTaskFactory;
import com.zenlerix.framework.widget.adapter.DecorationGridViewAdapter;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class HouseActivity extends BaseGameActivity implements MobclixAdViewListener {
	public static final String TAG = "HouseActivity";
	/**
	 * Screen type codes. They are sent as msg.what to mHandler and compared with
	 * mCurrentScreen.getScreenType().
	 */
	public static final int SCREEN_MANUFACTURE = 1;
	public static final int SCREEN_FINAL = 2;

	/**
	 * Serves both as the showDialog id and as an arg1 action under SCREEN_MANUFACTURE. Java
	 * rejects duplicate case labels, so it must stay distinct from ManufactureScreen's action
	 * constants.
	 */
	public static final int DIALOG_NO_HOUSE = 10;

	private RelativeLayout mBottomBar;
	private RelativeLayout mBottomBtns;

	private MobclixMMABannerXLAdView adView; // 广告
	private ImageButton house_imagebtn_setting; // 设置按钮
	private ImageButton house_imagebtn_reset; // reset安钮
	
	private ImageButton house_imagebtn_pre;// 上一个按钮
	private ImageButton house_imagebtn_next;// 下一个按钮
	
	private ImageButton house_final_imagebtn_previous; // 上一步
	private ImageButton house_final_imagebtn_share; // 分享按钮
	private ImageButton house_final_imagebtn_save; // 保存按钮
	private ImageButton house_final_imagebtn_favorite; // 收藏按钮
	private ImageButton house_final_imagebtn_new; // new按钮

	private MyMusicSettingDialog dialog; // 游戏音乐setting

	/**
	 * 播放点击音效
	 */
	public static Sound nextSound;
	/**
	 * These are static, so they can be reached without a reference to the activity. Both stay null
	 * until the first onResume that runs with isUnlock false.
	 */
	public static Sound resetSound;

	/**
	 * 按钮ID
	 */
	private final static int[] typeButtonsIDs = { R.id.house_togglebtn_backgrounds,
			R.id.house_togglebtn_houses, R.id.house_togglebtn_skirts,
			R.id.house_togglebtn_lights, R.id.house_togglebtn_garlands };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house);

		// init game view and background
		initGameViews(R.id.myGameSurfaceView, R.id.myforeground);

		// Replaced on every onCreate, with an initial capacity of 3 screens.
		HouseApplication.mScreensCache = new SparseArray<Screen>(3);

		mBottomBar = (RelativeLayout) findViewById(R.id.house_include3);
		mBottomBtns = (RelativeLayout) findViewById(R.id.house_include1);

		house_imagebtn_reset = (ImageButton) findViewById(R.id.house_imagebtn_reset);
		house_imagebtn_reset.setOnClickListener(this);
		house_imagebtn_pre = (ImageButton) findViewById(R.id.house_imagebtn_pre);
		house_imagebtn_pre.setOnClickListener(this);
		house_final_imagebtn_previous = (ImageButton) findViewById(R.id.house_final_imagebtn_previous);
		house_final_imagebtn_previous.setOnClickListener(this);
		house_imagebtn_next = (ImageButton) findViewById(R.id.house_imagebtn_next);
		house_imagebtn_next.setOnClickListener(this);
		house_final_imagebtn_new =  (ImageButton) findViewById(R.id.house_final_imagebtn_new);
		house_final_imagebtn_new.setOnClickListener(this);
		house_final_imagebtn_favorite =  (ImageButton) findViewById(R.id.house_final_imagebtn_favorite);
		house_final_imagebtn_favorite.setOnClickListener(this);
		house_final_imagebtn_share =  (ImageButton) findViewById(R.id.house_final_imagebtn_share);
		house_final_imagebtn_share.setOnClickListener(this);
		house_final_imagebtn_save =  (ImageButton) findViewById(R.id.house_final_imagebtn_save);
		house_final_imagebtn_save.setOnClickListener(this);
		house_imagebtn_setting = (ImageButton) findViewById(R.id.house_imagebtn_setting);
		house_imagebtn_setting.setOnClickListener(this);

		// init type buttons
		mTypeButtons = new ToggleButton[typeButtonsIDs.length];
		// The buttons are tagged in array order, so typeButtonsIDs[i] must match the category in
		// mCorresponding mCategoriesNames[i], and mCategoriesNames needs at least 5 entries.
		int count = typeButtonsIDs.length;
		ToggleButton tg;
		for (int i = 0; i < count; i++) {
			tg = (ToggleButton) findViewById(typeButtonsIDs[i]);
			tg.setTag(mCategoriesNames[i]);
			tg.setOnCheckedChangeListener(this);

			mTypeButtons[i] = tg;
		}

		// init grid view list
		mItemsIconsGridView = (GridView) findViewById(R.id.house_gridView_iconslist);
		// init grid view adapter
		mItemsAdapter = new DecorationGridViewAdapter(
				getApplicationContext(),
				HouseApplication.types_icons.get(mCategoriesNames[0]),
				InAppBilling.getCategory(mCategoriesNames[0]),
				R.layout.activity_house_ui_gridview_items,
				R.id.house_imageview_gridview_item,
				R.id.house_imageview_gridview_item_lock);
		// The grid starts with the first category's icons and that category's billing data.
		mItemsIconsGridView.setAdapter(mItemsAdapter);
		mItemsIconsGridView.setOnItemClickListener(this);

		// The start screen gets mHandler. Every view the handler touches is already assigned
		// above, so a message posted right away is handled safely.
		mCurrentScreen = getStartScreen();

		// ads: the banner is looked up either way, so onResume can hide it once ads are removed
		adView = (MobclixMMABannerXLAdView) findViewById(R.id.adview);
		// The listener is registered only while ads are enabled, so onSuccessfulLoad and
		// onFailedLoad run only in that case.
		if (InAppBilling.isShowADs()) {
			adView.addMobclixAdViewListener(this);
		}

		// Built once and reused by the settings button and by the options menu item.
		dialog = new MyMusicSettingDialog(HouseActivity.this);
		
		initLockScreenReceiver(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The sounds are released here and created again in onResume with mAudio.newSound. A
		// first resume while the screen is locked creates none.
		if (nextSound != null) {
			// Only nextSound is checked, because onResume always assigns both sounds together.
			nextSound.dispose();
			resetSound.dispose();
		}
		if (HouseApplication.backgroundMusic != null
				&& HouseApplication.backgroundMusic.isPlaying()) {
			HouseApplication.backgroundMusic.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When isUnlock is true, nothing here runs: the sounds stay disposed and the music stays
		// paused.
		if (!isUnlock) {
			if (!InAppBilling.isShowADs() && adView != null) {
				adView.setVisibility(View.GONE);
			}

			nextSound = mAudio.newSound(HouseApplication.SOUND_NEXT);
			resetSound = mAudio.newSound(HouseApplication.SOUND_RESET);

			if (HouseApplication.backgroundMusic != null) {
				HouseApplication.backgroundMusic.setLooping(true);
				HouseApplication.backgroundMusic.pause();
				HouseApplication.backgroundMusic.play();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public Screen getStartScreen() {
		// The manufacture screen gets the first three category names, which are the backgrounds,
		// houses and skirts toggles in typeButtonsIDs order.
		return new ManufactureScreen(this, mHandler, this,
				mCategoriesNames[0], mCategoriesNames[1], mCategoriesNames[2]);
	}

	/**
	 * handler to do something when the UI changed
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what picks the screen and msg.arg1 picks the action. For CHANGE_BACKGROUND, msg.arg2
			// holds the background index.
			switch (msg.what) {
			case SCREEN_MANUFACTURE:
				switch (msg.arg1) {
				case ManufactureScreen.INIT:
					// Editing mode: the bottom bar and the reset button are visible, the
					// final-screen buttons and the icon grid are hidden, and the screen becomes
					// the in-app billing listener.
					mBottomBar.setVisibility(View.VISIBLE);
					house_imagebtn_reset.setVisibility(View.VISIBLE);
					mBottomBtns.setVisibility(View.GONE);
					mItemsIconsGridView.setVisibility(View.GONE);
					setIABListener((ManufactureScreen) mCurrentScreen);
					break;
				case ManufactureScreen.INVISIBLE_GRIDVIEW:
					HouseActivity.clearToggleButtonsStatus();

					break;

				case ManufactureScreen.CHANGE_BACKGROUND:

					// Example: arg2 = 3 gives "images/background/background3" followed by
					// JPG_SUFFIX.
					String path = HouseApplication.IMAGE_PATH + "background"
							+ "/" + "background" + msg.arg2 + HouseApplication.JPG_SUFFIX;
					changeBackgroundBitmap(path);

					break;
				case DIALOG_NO_HOUSE:

					showDialog(DIALOG_NO_HOUSE);
					break;
				default:
					break;
				}
				break;
			case SCREEN_FINAL:
				switch (msg.arg1) {
				case FinalScreen.INIT:
					// Final mode is the reverse of the manufacture INIT. It also hides the ad and
					// drops the billing listener.
					mBottomBar.setVisibility(View.GONE);
					house_imagebtn_reset.setVisibility(View.GONE);
					mBottomBtns.setVisibility(View.VISIBLE);
					HouseActivity.clearToggleButtonsStatus();
					
					if (adView != null) {
						adView.setVisibility(View.GONE);
					}
					
					setIABListener(null);
					break;

				default:
					break;
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.house_imagebtn_reset:
			// Reset only acts on the manufacture screen. On the final screen the button is hidden
			// and a press does nothing.
			if (mCurrentScreen.getScreenType() == HouseActivity.SCREEN_MANUFACTURE) {

				// showDialog creates each dialog once in onCreateDialog and reuses it afterwards.
				showDialog(DIALOG_RESET);
			}
			break;
		case R.id.house_imagebtn_pre: // 点击上一个图片按钮
			showDialog(DIALOG_RESTART);
			break;
		case R.id.house_imagebtn_next: // 点击下一个图片按钮
			
			mCurrentScreen.nextScreen();
			break;
		case R.id.house_imagebtn_setting: // 点击设置按钮
			dialog.show();
			break;
		case R.id.house_final_imagebtn_new:
			showDialog(DIALOG_RESTART);
			break;
		case R.id.house_final_imagebtn_favorite:
			// The casts are valid only on FinalScreen. These buttons sit in mBottomBtns, and only
			// FinalScreen.INIT makes it visible.
			boolean isSuccess = ((FinalScreen)mCurrentScreen).addToFavorite();
			if(isSuccess){
				Toast.makeText(getApplicationContext(), R.string.add_to_favorite,Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(getApplicationContext(), R.string.save_failed,Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.house_final_imagebtn_save:
			
			boolean isSaved = ((FinalScreen)mCurrentScreen).savePicture();
			
			if(isSaved){
				Toast.makeText(getApplicationContext(), R.string.save_ok,Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(getApplicationContext(), R.string.save_failed,Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.house_final_imagebtn_share:
			// A null path means the picture could not be written, which is reported with the same
			// save_failed toast.
			String file = ((FinalScreen) mCurrentScreen).sharePicture();
			if (file != null) {
				sharePicture(file, getString(R.string.email_subject), getString(R.string.email_content));
			} else {
				Toast.makeText(getApplicationContext(), R.string.save_failed,Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.house_final_imagebtn_previous:
			mCurrentScreen.preScreen();
			break;
		default:
			break;
		}
	}

	/**
	 * MOBCLIX AD LISTENER
	 */
	@Override
	public String keywords() {
		return null;
	}

	@Override
	public void onAdClick(MobclixAdView view) {
	}

	@Override
	public String query() {
		return null;
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView view, String string) {
	}

	@Override
	public void onFailedLoad(MobclixAdView view, int error) {
		if (BaseApplication.DEBUG_INFO) {
			Log.e("Mobclix", "onFailedLoad and error code is: " + error);
		}

		// The banner is hidden only if it is not on screen and ads are turned off.
		if (!view.isShown() && !InAppBilling.isShowADs()) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView view, int error) {
		return false;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView view) {
		if (BaseApplication.DEBUG_INFO) {
			Log.v("Mobclix", "onSuccessfulLoad!");
		}

		// The final screen is skipped to keep the ad hidden there, matching FinalScreen.INIT.
		if (InAppBilling.isShowADs()
				&& mCurrentScreen.getScreenType() != SCREEN_FINAL) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void goToShopActivity() {
		Intent intent = new Intent(HouseActivity.this,
				com.welvevel.android_make_gingerbreadhouse.ShopActivity.class);
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids return null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_RESTART:
			dialog = getRestartDialog(
					getString(R.string.restart_title),
					getString(R.string.restart_info),
					null);
			break;
		case DIALOG_RESET:
			dialog = getResetDialog(getString(R.string.reset_title),
					getString(R.string.reset_info));
			break;
		case DIALOG_NO_HOUSE:
			// The OK handler is empty; the AlertDialog button dismisses the dialog by itself.
			dialog = new AlertDialog.Builder(HouseActivity.this)
					.setMessage(R.string.no_house)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		default:
			break;
		}

		return dialog;
	}

	/**
	 * Loads the background asset as an RGB565 pixmap using the app's width and height scale
	 * factors. It stores it in BaseApplication.app_background and hands its bitmap to the
	 * background view. The result callback does nothing.
	 */
	private void changeBackgroundBitmap(final String path) {
		AsyncTaskFactory.getNewInstance().addSyncTask(
				new AsyncTaskFactory.IProgressCallback() {

					@Override
					public void progressCallback(AsyncTaskFactory.AsyncResult result) {
						AssetManager am = getResources().getAssets();
						AndroidFileIO fileIO = AndroidFileIO.getInstance(am,HouseApplication.Width_Scale,HouseApplication.Height_Scale);
						BaseApplication.app_background = fileIO.newPixmap(path, Graphics.PixmapFormat.RGB565, false);
						mGameBackgroundView.changeBackground(BaseApplication.app_background.getBitmap());
					}
				},
				new AsyncTaskFactory.IResultCallback() {

					@Override
					public void resultCallback(AsyncTaskFactory.AsyncResult result) {
					}

				});

	}

	/**
	 * toolbar tab config
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared first so that repeated prepare calls do not add the settings item
		// again.
		menu.clear();
		menu.add(0, 1, 1, R.string.menu_settings).setIcon(
				android.R.drawable.ic_menu_manage);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id 1 is the settings entry added in onPrepareOptionsMenu.
		if (item.getItemId() == 1) {
			dialog.show();
		}
		return true;
	}
	
}
