/*
 * Base activity for game screens: implements Game by holding audio, graphics, file IO, input and
 * the current Screen, and passes lifecycle events to that screen and to two surface views.
 * onCreate sets up the services, while subclasses must call initGameViews to find the background
 * and foreground views and create the input before onResume, which resumes both views. Category
 * toggle buttons and the items grid are static. Checking a button fills the grid with that
 * category's items, and clicking an item either notifies iabListener for free items or calls
 * goToShopActivity. The back key asks for confirmation before finishing, and the options menu
 * toggles sound.
 */
package com.zenlerix.framework.app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.zenlerix.framework.Game;
import com.zenlerix.framework.R;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.input.AndroidInput;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.io.FileIO;
import com.zenlerix.framework.screen.base.ItemIABClickListener;
import com.zenlerix.framework.screen.base.Screen;
import com.zenlerix.framework.widget.MyForeground;
import com.zenlerix.framework.widget.MyGameSurfaceView;
import com.zenlerix.framework.widget.adapter.DecorationGridViewAdapter;

public abstract class BaseGameActivity extends BaseActivity implements Game,CompoundButton.OnCheckedChangeListener,AdapterView.OnItemClickListener,View.OnClickListener{
	
	/**
	 * Static, so shared by every instance; clearToggleButtonsStatus checks only the grid for null.
	 */
	protected static ToggleButton[] mTypeButtons;
	protected static GridView mItemsIconsGridView;
	
	/**
	 * onKeyDown shows DIALOG_RESTART by id; getRestartDialog and getResetDialog build dialogs for
	 * these two ids.
	 */
	protected static final int DIALOG_RESTART=1;//返回前进行确认的对话框。
	protected static final int DIALOG_RESET=2;//复位
	
	protected Screen mCurrentScreen;//当前屏幕
	
	protected Graphics mGraphics;
	protected AndroidFileIO mFileIO;
	protected Typeface mTypeface;
	
	protected AppSettings mAppSettings;
	protected String[] mCategoriesNames;
	
	protected ItemIABClickListener iabListener;//虚拟商品点击监听
	protected DecorationGridViewAdapter mItemsAdapter;
	protected InAppBilling.Category mCurrentCategory;
	
	protected MyGameSurfaceView mGameBackgroundView;//背景SurfaceView
	protected MyForeground myGameForegroundView;//事件层MyForeground（SurfaceView）
	
	protected Input mInput;
	
	protected Audio mAudio;
	
	
	@Override
	public Audio getAudio() {
		
		return mAudio;
	}
	

	@Override
	public Screen getCurrentScreen() {

		return mCurrentScreen;
	}

	@Override
	public FileIO getFileIO() {

		return mFileIO;
	}

	@Override
	public Graphics getGraphics() {

		return mGraphics;
	}

	@Override
	public Input getInput() {

		return mInput;
	}

	@Override
	public Typeface getTypeface() {

		return mTypeface;
	}

	@Override
	public void setScreen(Screen screen) {

		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");
		
		// The old screen is paused and disposed before the new one resumes; update(0) gives the
		// new screen an immediate first update with zero elapsed time.
		this.mCurrentScreen.pause();
		this.mCurrentScreen.dispose();
		this.mCurrentScreen = screen;
		this.mCurrentScreen.resume();
		this.mCurrentScreen.update(0);

	}
	//=============================================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//布局不受屏幕边界限制
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, 
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		
		mAudio=AndroidAudio.getInstance(this);
		
		//graphics初始化
		mGraphics=new Graphics(BaseApplication.ORIGINAL_SCALE, BaseApplication.Width_Scale, BaseApplication.Height_Scale);
		// File IO receives the graphics scale factors, so assets it loads are scaled to match.
		mFileIO = AndroidFileIO.getInstance(getApplicationContext().getAssets(), mGraphics.getScaleWidth(), mGraphics.getScaleHeight());

		mAppSettings=AppSettings.getInstance();
		
		//获取所有类别的名称列表
		mCategoriesNames=InAppBilling.getCategoryNamesFromXML();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// These two views are set only by initGameViews, which must have run before the first
		// resume.
		mGameBackgroundView.resume();
		myGameForegroundView.resume();
		
		if(mCurrentScreen!=null)
			mCurrentScreen.resume();
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if(mCurrentScreen!=null)
			mCurrentScreen.pause();
		
		mGameBackgroundView.pause();
		myGameForegroundView.pause();
		
		// Pausing also hides the items grid and unchecks every category button.
		clearToggleButtonsStatus();//隐藏gridview
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mCurrentScreen != null) {

			mCurrentScreen.destroy();
		}
		
		//清理Screen缓存
		if(BaseApplication.mScreensCache!=null){
			
			// Each cached screen is destroyed before the cache is cleared, so none are left behind
			// after the activity ends.
			int size=BaseApplication.mScreensCache.size();
			for(int i=0;i<size;i++){
				BaseApplication.mScreensCache.valueAt(i).destroy();
			}
			
			BaseApplication.mScreensCache.clear();
		}

		mFileIO.disposal();
	}
	//=============================================
	
	
	protected Dialog getRestartDialog(String title,String msg,final Sound sound){
		return new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(R.string.alert_dialog_ok,
			new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					// Plays the sound at volume 0.8 before saving settings and finishing.
					if(sound!=null)
						playSound(sound, 0.8f);
					
					// Settings are saved to private preferences before finish(), so a changed
					// sound setting survives the exit.
					mAppSettings.save(getSharedPreferences(AppSettings.SETTING_FILE_NAME, Context.MODE_PRIVATE));
					BaseGameActivity.this.finish();
				}
			}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create();
	}

	/**
	 * 通用的重置确认对话框。
	 * 
	 * @param title 标题
	 * @param msg 提示消息
	 * @return 重置确认对话框
	 */
	protected Dialog getResetDialog(String title,String msg){
		
		return new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						// clicking OK resets the current screen
						mCurrentScreen.reset();
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
	}
	
	/**
	 * Sets visibility of the grid to 
	 * GONE, VISIBLE or INVISIBLE.
	 * @param visibility One of View.INVISIBLE, View.GONE, or View.VISIBLE
	 */
	protected static void setGridViewVisibility(int visibility) {

		mItemsIconsGridView.setVisibility(visibility);
	}
	
	/**
	 * If the grid is shown, hides it
	 * and sets all type buttons to inactive (checked = false)
	 */
	protected static void clearToggleButtonsStatus() {

		// Acts only while the grid is shown; isShown also needs every ancestor to be visible.
		if (mItemsIconsGridView != null &&
				mItemsIconsGridView.isShown()) {

			setGridViewVisibility(View.GONE);
			int count = mTypeButtons.length;
			for (int i = 0; i < count; i++) {

				mTypeButtons[i].setChecked(false);
			}
		}
	}
	
	
	
	/**
	 * 为继承的Activity提供最基础的条件。
	 * 保证mGameBackgroundView,Input及myGameForegroundView的实例化。
	 * 
	 * @param mGameBackgroundView_id 背景视图的ID
	 * @param myGameForegroundView_id 事件层视图的ID
	 */
	protected void initGameViews(int mGameBackgroundView_id,int myGameForegroundView_id){
		
		//背景
		mGameBackgroundView = (MyGameSurfaceView) findViewById(mGameBackgroundView_id);
		mGameBackgroundView.init(BaseApplication.app_background.getBitmap());
		
	
		//事件
		myGameForegroundView = (MyForeground) findViewById(myGameForegroundView_id);
		// The foreground is placed over the background surface, and its transparent pixel format
		// lets the background show through.
		myGameForegroundView.setZOrderMediaOverlay(true);
		myGameForegroundView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		
		myGameForegroundView.init(this);
	    // Input is read from the foreground view, which receives the touch events.
	    mInput = new AndroidInput(getApplicationContext(), myGameForegroundView, false);
	}
	
	
	/**
	 *  Event handler for the category toggle buttons.
	 *  When a button is checked, the other buttons are unchecked and
	 *  the grid shows the items of the matching category. Otherwise,
	 *  the grid is made invisible.
	 */
	@Override
	public void onCheckedChanged(CompoundButton theButton, boolean isChecked) {

		if (isChecked) {

			// theButton must be one of mTypeButtons; otherwise pos stays -1 and the array lookups
			// below fail.
			int pos = -1;
			ToggleButton tb;
			int count = BaseGameActivity.mTypeButtons.length;
			for (int i = 0; i < count; i++) {

				tb = BaseGameActivity.mTypeButtons[i];
				if (tb == theButton) {

					// match the toggle key
					// since we have an array, identify which item
					// is selected
					pos = i;
				} else {
					//ensure that other toggle buttons are inactive
					if (tb.isChecked()) {

						// If the other buttons share this listener, unchecking them re-enters with
						// isChecked false and hides the grid, which is why the grid is made
						// visible only after the loop.
						tb.setChecked(false);
					}
				}
			}

			// The button index is used as the category index, so mCategoriesNames must be in the
			// same order as mTypeButtons.
			mCurrentCategory = InAppBilling
					.getCategory(mCategoriesNames[pos]);
			
			mItemsAdapter.changeContent(
					BaseApplication.types_icons.get(mCategoriesNames[pos]),
					mCurrentCategory);
			setGridViewVisibility(View.VISIBLE);
		} else {

			// hides the grid
			setGridViewVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * 在组块上重写的点击事件
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// mCurrentCategory is set only when a button is checked, so the grid must have been opened
		// that way first.
		if (mCurrentCategory.isFree(position)) {
			
			if(iabListener!=null)
				iabListener.itemClick(mCurrentCategory, position);
			
		} else {

			goToShopActivity();//跳转至商店
		}

	}
	
	
	/**
	 * 每个Activity根据实际需求重写。
	 */
	protected abstract void goToShopActivity();
	
	
	
	protected void setIABListener(ItemIABClickListener listener){
		
		iabListener=listener;
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Called each time the menu opens, so it is rebuilt to match the current sound setting.
		menu.clear();//刷新时（即从其它界面返回该界面），先清理
		
		//根据当前设置添加menu项
		if (AppSettings.getInstance().getSoundEnabled()) {
			
			// The label names the action: with sound on, the item offers to turn it off.
			menu.add(Menu.NONE, 1, 1, R.string.str_soundOff).setIcon(android.R.drawable.ic_lock_silent_mode);
		} else {
			menu.add(Menu.NONE, 1, 1, R.string.str_soundOn).setIcon(android.R.drawable.ic_lock_silent_mode_off);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {

		case 1:

			// Item id 1 is the single sound item added in onPrepareOptionsMenu, which relabels it
			// the next time the menu opens.
			mAppSettings.toggleSound();//开启或关闭声音

			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true so the menu can open; its items come from onPrepareOptionsMenu.
		return true;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		// Back is consumed here and only opens the confirmation; the activity finishes only from
		// that dialog's OK button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showDialog(DIALOG_RESTART);
			handled = true;
		} else {

			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
