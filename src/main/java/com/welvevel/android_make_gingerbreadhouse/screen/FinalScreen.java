package com.welvevel.android_make_gingerbreadhouse.screen;

import android.os.Handler;
import android.os.Message;

import com.welvevel.android_make_gingerbreadhouse.HouseActivity;
import com.welvevel.android_make_gingerbreadhouse.HouseApplication;
import com.zenlerix.framework.Game;
import com.zenlerix.framework.graphics.AndroidSprite;
import com.zenlerix.framework.layers.LayerFactory;
import com.zenlerix.framework.screen.base.BaseEatScreen;
import com.zenlerix.framework.screen.base.Screen;

/**
 * Last screen, shown with a snapshot of the finished house. It is cached under its screenType;
 * ManufactureScreen looks it up with key SCREEN_FINAL.
 */
public class FinalScreen extends BaseEatScreen {
	
	public static final int INIT = 1;
	public static FinalScreen instance;
	
	private AndroidSprite finalSprite;
	
	public static FinalScreen getInstance(){
		return instance;
	}
	
	public FinalScreen(Handler handler, Game game, AndroidSprite sprite) {
		super(handler, game, HouseActivity.SCREEN_FINAL);
		// getInstance returns the most recently built screen, and null until one exists.
		instance = this;
		refresh(sprite);
		HouseApplication.mScreensCache.put(screenType, this);
		
		mPicture = null;
	}
	
	@Override
	public void resume() {
		// Posts INIT with what SCREEN_FINAL before the base resume runs.
		mHandler.sendMessage(Message.obtain(mHandler, HouseActivity.SCREEN_FINAL, INIT, 0));
		
		super.resume();
	}

	@Override
	public void dispose() {
		if(mPicture != null && !mPicture.isRecycled()){
			mPicture.recycle();
			mPicture = null;
		}
		
		if (finalSprite != null){
			// Taken out of the layer too, so a later refresh does not draw the disposed snapshot.
			layerManager.removeSprite(finalSprite, LayerFactory.BACKGROUND_LAYER);
			finalSprite = null;
		}
		
		super.dispose();
	}
		
	@Override
	public void nextScreen() {
		
	}

	@Override
	public void preScreen() {
		
		// Goes back only if the editing screen is cached under SCREEN_MANUFACTURE; otherwise nothing
		// happens and no sound plays.
		Screen manufactureScreen = HouseApplication.mScreensCache.get(HouseActivity.SCREEN_MANUFACTURE);
		if(manufactureScreen!=null){
			game.setScreen(manufactureScreen);
			HouseActivity.playSound(HouseActivity.nextSound, 0.8f);
		}
	}
	
	/**
	 * finalSprite keeps only the latest sprite, which is the one dispose releases.
	 */
	public void refresh(AndroidSprite sprite) {
		finalSprite = sprite;
		layerManager.addSpriteToBackground(sprite);
	}

	@Override
	public void update(float deltaTime) {
		
	}
}
