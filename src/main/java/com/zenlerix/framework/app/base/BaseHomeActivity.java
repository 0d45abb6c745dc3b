/*
 * Sets up the app's home screen and runs its in-app billing lookups. onCreate works out screen
 * scale factors and stores them in BaseApplication statics. It then lets the subclass inject its
 * resource class and product names through initNecessaryInfo, and builds the billing, purchase,
 * audio, file and settings objects that the later methods share. restoreIAB, inquireIAB and
 * inquireIABLocal each clear isLoadIAPEnd and show a waiting dialog; the IAB_Succeeded and
 * IAB_Failed callbacks set it again and close the dialog. Back presses go through an exit dialog,
 * and onDestroy saves settings, releases resources and ends the process.
 */
package com.zenlerix.framework.app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.porting.common.billing.Consts;
import com.android.porting.common.billing.Purchase;
import com.flurry.android.FlurryAgent;
import com.zenlerix.framework.R;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.util.AsyncTaskFactory;

/**
 * 此类用途：该类是Home Activity的基类<br>
 */
public abstract class BaseHomeActivity extends BaseActivity implements InAppBilling.InAppBillingListener,
		InjectNecessaryInfo, AsyncTaskFactory.IProgressCallback, AsyncTaskFactory.IResultCallback {

	/*
	 * ====================================================================
	 * Members
	 * ====================================================================
	 */
	private final static String TAG = "BaseHomeActivity";

	/**
	 * 第一次安装启动
	 */
	protected boolean isFirstInstall = false;

	/**
	 * IAB 信息是否已加载完成
	 */
	private boolean isLoadIAPEnd = true;

	/**
	 * SharedPreferences 的对象
	 */
	protected SharedPreferences mSharedPreferences;

	/**
	 * 该类是音效处理对象,可以得到该对象去操作音频文件。
	 */
	protected Audio mAudio;

	/**
	 * 此类是处理Assets 中的文件的工具类，即文件的读取工具类。
	 */
	protected AndroidFileIO mFileIO;

	/**
	 * 计费管理类
	 */
	protected InAppBilling mInAppBilling;

	/**
	 * 用户设置和记录用户操作的数据
	 */

	protected AppSettings mAppSettings;

	/**
	 * 对于计费的支持类，负责发送需要执行计费的请求
	 */
	protected Purchase mPurchase;

	/**
	 * 从XML文件读取的所有分类的名字
	 */
	protected String[] mCategoriesNames;

	/**
	 * 展示给用户的商品包名
	 */
	protected String[] showPackageNames;

	/**
	 * 加载IAB信息时的Progress Dialog
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * the string-array resource class
	 */
	protected Class<?> stringArrayClass;

	/* dialog id */
	protected static final int DIALOG_EXIT = 1;

	/* dialog id */
	protected static final int DIALOG_LOAD_IAB_INFO = 2;

	/*
	 * ====================================================================
	 * self Methods
	 * ====================================================================
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * 获取设备的屏幕分辨率的大小，然后通过屏幕的大小对该分辨率做适应性的处理，
		 * 设置屏幕的放大比例和缩小比例。
		 */
		Display display = getWindowManager().getDefaultDisplay();
		// 得到屏幕宽
		BaseApplication.Screen_Width = display.getWidth();

		// 得到屏幕高
		BaseApplication.Screen_Height = display.getHeight();

		// If the orientation is neither landscape nor portrait, neither branch runs and the scale
		// factors keep whatever values BaseApplication already held.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			BaseApplication.Screen_Orientation = Configuration.ORIENTATION_LANDSCAPE;
			// 横向的基准分辨率是800*480 计算后的一个屏幕宽度占原始的WVGA(800*480)屏幕的比例
			BaseApplication.Width_Scale = (BaseApplication.Screen_Width / BaseApplication.ORIGINAL_BITMAP_WIDTH_LAND);
			// Each scale is the actual screen side divided by the base bitmap side for this
			// orientation, so a value above 1 means the screen is larger than the base layout.
			BaseApplication.Height_Scale = (BaseApplication.Screen_Height / BaseApplication.ORIGINAL_BITMAP_HEIGHT_LAND);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			BaseApplication.Screen_Orientation = Configuration.ORIENTATION_PORTRAIT;
			// 纵向的基准分辨率是480*800 计算后的一个屏幕宽度占原始的WVGA(480*800)屏幕的比例
			BaseApplication.Width_Scale = (BaseApplication.Screen_Width / BaseApplication.ORIGINAL_BITMAP_WIDTH_PORTRAIT);
			BaseApplication.Height_Scale = (BaseApplication.Screen_Height / BaseApplication.ORIGINAL_BITMAP_HEIGHT_PORTRAIT);
		}

		// Both axes end up with the larger of the two ratios, so images scale by the same factor
		// in both directions; for example, ratios of 1.6 and 1.5 both become 1.6. The next
		// statement reads the already updated Width_Scale, which gives the same result because it
		// now holds the maximum.
		BaseApplication.Width_Scale = Math.max(BaseApplication.Width_Scale,
				BaseApplication.Height_Scale);
		BaseApplication.Height_Scale = Math.max(BaseApplication.Width_Scale,
				BaseApplication.Height_Scale);

		// Must run before InAppBilling.getInstance, because the subclass fills stringArrayClass
		// and showPackageNames here and both are passed straight into that call.
		initNecessaryInfo();

		mInAppBilling = InAppBilling.getInstance(stringArrayClass, getApplication().getResources(),
				showPackageNames);
		mCategoriesNames = InAppBilling.getCategoryNamesFromXML();

		/*
		 * 初始化计费处理类，并把InAppBilling注册到其中。
		 */
		mPurchase = new Purchase(this, BaseApplication.DEBUG_INFO);
		// The billing object is registered with the purchase helper before any query, restore or
		// purchase request goes out through mPurchase.
		mPurchase.register(mInAppBilling);

		/*
		 * init audio
		 */
		mAudio = AndroidAudio.getInstance(this);

		/*
		 * init fileio
		 */
		mFileIO = AndroidFileIO.getInstance(getApplicationContext().getAssets(),
				BaseApplication.Height_Scale, BaseApplication.Width_Scale);

		/*
		 * user settings
		 */
		mAppSettings = AppSettings.getInstance();

		// The settings file is opened in private mode, and this same SharedPreferences object is
		// later used for the first-install flag and for saving in onDestroy.
		mSharedPreferences = getSharedPreferences(AppSettings.SETTING_FILE_NAME, MODE_PRIVATE);

		// 载入用户设置和记录用户操作的数据
		AppSettings.getInstance().load(mSharedPreferences);

		// 启动异步任务
		AsyncTaskFactory.getNewInstance().addSyncTask(this, this);
		// The async task started just above gets this activity as both its progress callback and
		// its result callback, matching the two AsyncTaskFactory interfaces the class implements.
		// initFlurry is left to the subclass.
		this.initFlurry();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If a billing callback has already arrived (isLoadIAPEnd is true) while the waiting
		// dialog is still on screen, the dialog is closed here when the activity returns to the
		// foreground.
		if (mProgressDialog != null && isLoadIAPEnd) {
			if (mProgressDialog.isShowing()) {
				dismissDialog(DIALOG_LOAD_IAB_INFO);

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Settings are saved before disposal, because disposal also disposes mAppSettings.
		AppSettings.getInstance().save(mSharedPreferences);
		this.disposal();
		FlurryAgent.onEndSession(getApplicationContext());
		// Killing the process and calling System.exit ends the whole app, not just this screen, so
		// all static state is lost once the home screen is destroyed.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Releases the purchase, billing, file, audio and settings objects in that order. It expects
	 * every one of these fields to have been set by onCreate.
	 */
	protected void disposal() {
		/*
		 * destroy the purchase
		 */
		mPurchase.destory();

		/*
		 * destroy the InAppBilling
		 */
		mInAppBilling.disposal();

		/*
		 * destroy the AndroidFileIO
		 */
		mFileIO.disposal();
		/*
		 * destroy the Audio
		 */
		mAudio.dispose();

		/*
		 * destroy the AppSettings
		 */
		mAppSettings.disposal();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The platform creates each managed dialog once per id and reuses it on later showDialog
		// calls; an unknown id yields null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_EXIT:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.exit_title)
					.setMessage(R.string.exit_message)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// Confirming exit finishes the activity, which leads to
									// onDestroy and so to the end of the whole process.
									finish();
								}
							})
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {

								}
							}).create();
			break;
		case DIALOG_LOAD_IAB_INFO:
			// The progress dialog is kept in mProgressDialog so that onResume can check whether it
			// is still showing.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle(R.string.progress_dialog_waiting);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog = mProgressDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	protected void moreGames() {
		Intent intent = new Intent(getApplicationContext(), MoreGamesActivity.class);
		startActivity(intent);
	}

	/*
	 * =============================================================
	 * IAP(In App Purchase)
	 * =============================================================
	 */
	/**
	 * Restore the app's purchases, showing the waiting dialog until the
	 * listener is called back.
	 */
	protected void restoreIAB() {
		// All three loading requests follow the same order: mark loading as unfinished, show the
		// waiting dialog, set this activity as listener, then send the request, so the dialog is
		// up before the callback dismisses it.
		isLoadIAPEnd = false;
		showDialog(DIALOG_LOAD_IAB_INFO);
		mInAppBilling.setIABListener(this);
		mPurchase.restore();
	}

	/**
	 * 查询本地的商品数据。
	 * 
	 */

	protected void inquireIABLocal() {
		isLoadIAPEnd = false;
		showDialog(DIALOG_LOAD_IAB_INFO);
		// The first-install flag is read before the query so the callback can consume it once,
		// whether the query succeeds or fails.
		isFirstInstall = mAppSettings.getFirstInstallFlag(mSharedPreferences);
		mInAppBilling.setIABListener(this);
		if (BaseApplication.DEBUG_INFO) {
			Log.i(TAG, "inquireIABLocal() --> mPurchase.query() ");
		}
		// This calls queryLocal where inquireIAB calls query; the dialog and listener handling is
		// otherwise the same.
		mPurchase.queryLocal();
	}

	/**
	 * 查询是否存在数据。 查询商品列表。
	 * 
	 */

	protected void inquireIAB() {
		isLoadIAPEnd = false;
		showDialog(DIALOG_LOAD_IAB_INFO);
		isFirstInstall = mAppSettings.getFirstInstallFlag(mSharedPreferences);
		mInAppBilling.setIABListener(this);
		if (BaseApplication.DEBUG_INFO) {
			Log.i(TAG, "inquireIAB() --> mPurchase.restore() ");
		}
		mPurchase.query();
	}

	/**
	 * 
	 * 播放指定的动画
	 * 
	 * @param target
	 *            目标
	 * @param animID
	 *            动画id
	 * @param listener
	 *            动画的监听器
	 */

	protected void playAnimation(View target, int animID, Animation.AnimationListener listener) {
		// 载入一个动画
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), animID);
		// 播放动画
		animation.setAnimationListener(listener);
		// The listener is set before the animation starts, so its callbacks cover this run.
		target.startAnimation(animation);

	}

	/**
	 * 实现 接口 IAB 的接口的方法
	 */

	@Override
	public void IAB_Succeeded(boolean queryState) {
		// On the first completed lookup after install, the stored flag is changed and the field is
		// cleared, so later callbacks leave the flag alone.
		if (isFirstInstall) {
			mAppSettings.changeFirstInstallFlag(mSharedPreferences);
			isFirstInstall = false;
		}
		isLoadIAPEnd = true;
		dismissDialog(DIALOG_LOAD_IAB_INFO);
	}

	/**
	 * A failed request takes the same path as a success: the first-install flag is still consumed
	 * and the waiting dialog closed. The error code is not examined.
	 */
	@Override
	public void IAB_Failed(Consts.ResponseCode errorCode) {

		if (isFirstInstall) {
			mAppSettings.changeFirstInstallFlag(mSharedPreferences);
			isFirstInstall = false;
		}
		isLoadIAPEnd = true;
		dismissDialog(DIALOG_LOAD_IAB_INFO);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt each time it opens. Its single item (id 1) reads sound
		// off while sound is on, and sound on while it is off.
		menu.clear();
		if (AppSettings.getInstance().getSoundEnabled()) {
			menu.add(0, 1, 1, R.string.str_soundOff).setIcon(
					android.R.drawable.ic_lock_silent_mode);
		} else {
			menu.add(0, 1, 1, R.string.str_soundOn).setIcon(
					android.R.drawable.ic_lock_silent_mode_off);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Only item id 1 is handled. It flips the sound setting, and the label updates the next
		// time onPrepareOptionsMenu runs.
		case 1:
			AppSettings.getInstance().toggleSound();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed (the method returns true) and replaced by the exit confirmation; every
		// other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(DIALOG_EXIT);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the menu appear even though no items are added here;
		// onPrepareOptionsMenu supplies them.
		return true;
	}

	/**
	 * 初始化flurry 数据.
	 */
	public abstract void initFlurry();

	/**
	 * Subclasses must set stringArrayClass and showPackageNames here, because onCreate reads them
	 * right after this call.
	 */
	@Override
	public abstract void initNecessaryInfo();
}
