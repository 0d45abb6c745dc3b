/*
 * Lets the user build a picture by tapping items in category grids. Each tap hides the grid and
 * loads the chosen image in a task from AsyncTaskFactory, then sends it, by category name, to the
 * single house sprite, a new icing sprite, a background-change message or a new decoration sprite.
 * UI changes go through the shared Handler as messages whose what is SCREEN_MANUFACTURE and whose
 * arg1 is one of the codes below. The house field also gates moving on: nextScreen snapshots every
 * layer and hands the image to a cached or new FinalScreen.
 */
package com.welvevel.android_make_gingerbreadhouse.screen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvevel.android_make_gingerbreadhouse.HouseActivity;
import com.welvevel.android_make_gingerbreadhouse.HouseApplication;
import com.zenlerix.framework.Game;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.graphics.AndroidPixmap;
import com.zenlerix.framework.graphics.AndroidSprite;
import com.zenlerix.framework.graphics.Pixmap;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.layers.LayerFactory;
import com.zenlerix.framework.screen.base.DecorationScreen;
import com.zenlerix.framework.screen.base.Screen;
import com.zenlerix.framework.util.AsyncTaskFactory;

import java.util.List;

/**
 * Editing screen where house, frosting, background and decorations are chosen. It registers itself
 * in the cache; FinalScreen returns to it with key SCREEN_MANUFACTURE.
 */
public class ManufactureScreen extends DecorationScreen {

	/**
	 * arg1 codes. INIT comes from resume, INVISIBLE_GRIDVIEW from item clicks and task results,
	 * and CHANGE_BACKGROUND from reset (arg2 0) and from background picks (arg2 = position).
	 */
	public static final int INIT = 1;
	public static final int INVISIBLE_GRIDVIEW = 2;
	public static final int CHANGE_BACKGROUND = 3;
	
	/**
	 * Static, so the centre is read once when the class is initialized; a screen of 800 x 480
	 * gives (400, 240).
	 */
	private static final float SCREEN_CERTER_X = HouseApplication.Screen_Width * 0.5f;
	private static final float SCREEN_CERTER_Y = HouseApplication.Screen_Height * 0.5f;
	
	private AndroidSprite house;
	private AndroidSprite frosting;
	/**
	 * Category names, compared with category.getCategoryName() in itemClick to choose where a
	 * loaded image goes.
	 */
	private String background;
	private String mHouseName;
	private String mFrostingName;
	
	public ManufactureScreen(Context context, Handler handler, Game game, String background, String house, String frosting) {
		super(handler, game, HouseActivity.SCREEN_MANUFACTURE);
		mHandler = handler;
		this.background = background;
		mHouseName = house;
		mFrostingName = frosting;
		HouseApplication.mScreensCache.put(screenType, this);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	/**
	 * Left empty without calling the base dispose, so the house and decorations stay in place
	 * while the screen sits in the cache.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
		super.pause();
	}
	
	@Override
	public void resume() {
		// Posts INIT only; unlike FinalScreen, the base resume is not called here.
		mHandler.sendMessage(Message.obtain(mHandler, HouseActivity.SCREEN_MANUFACTURE, INIT, 0));
	}

	@Override
	public void reset(){
		super.reset();
		
		// Dropping the references makes the next house pick build and add a new sprite, and makes
		// nextScreen report no house until one is chosen.
		if(house!=null){
			house = null;
		}
		
		if(frosting!=null){
			frosting = null;
		}	
		
		mHandler.sendMessage(Message.obtain(mHandler, HouseActivity.SCREEN_MANUFACTURE, CHANGE_BACKGROUND, 0));
		HouseActivity.playSound(HouseActivity.resetSound, 0.8f);
	}
	
	@Override
	public void resultCallback(AsyncTaskFactory.AsyncResult result) {
		// Runs when the load task finishes and hides the grid again.
		mHandler.sendMessage(Message.obtain(mHandler, HouseActivity.SCREEN_MANUFACTURE, INVISIBLE_GRIDVIEW, 0));
	}

	/**
	 * 处理整个UI共用加载图片
	 * */
	@Override
	public void itemClick(final InAppBilling.Category category, final int position) {
		
		mHandler.sendMessage(Message.obtain(mHandler, HouseActivity.SCREEN_MANUFACTURE, INVISIBLE_GRIDVIEW, 0));
		
		AsyncTaskFactory.getNewInstance().addSyncTask(new AsyncTaskFactory.IProgressCallback() {
			
			@Override
			public void progressCallback(AsyncTaskFactory.AsyncResult result) {
				// The category name picks both the folder given to loadFile and the branch below.
				String fileName = category.getCategoryName();
				String pathName = spellPath("images/", fileName, "");
				Pixmap pixmap = loadFile(pathName, fileName, position, false);
				// The checks run in order, so a name equal to more than one field takes the first
				// match; any other name is treated as a decoration.
				if(mHouseName.equals(fileName)){
					// Only one house sprite exists: the first pick adds it at background index 0,
					// and later picks swap its pixmap and re-centre it.
					if(house==null){
						house = new AndroidSprite(mGraphics, pixmap, false);
						house.setTag("house");
						house.setCenterPosition(SCREEN_CERTER_X, SCREEN_CERTER_Y);
						layerManager.addSpriteToBackground(house, 0);
					}else{
						house.setPixmap(pixmap);
						house.setCenterPosition(SCREEN_CERTER_X, SCREEN_CERTER_Y);
					}
				}else if(mFrostingName.equals(fileName)){
					// Each frosting pick makes a new sprite and passes it to startIcing with 1.
					AndroidSprite sprite = new AndroidSprite(mGraphics, pixmap, false);
					sprite.setCenterPosition(SCREEN_CERTER_X, SCREEN_CERTER_Y);
					startIcing(sprite, 1);
				}else if(background.equals(fileName)){
					// Only the position reaches the handler, as arg2; the loaded pixmap is not
					// placed here.
					mHandler.sendMessage(Message.obtain(mHandler, HouseActivity.SCREEN_MANUFACTURE, CHANGE_BACKGROUND, position));
				}else{
					// Decorations are drawn at 400 x 200 and put 50 pixels, scaled, below the
					// centre; a Height_Scale of 1.5 moves them 75 pixels down.
					float width = 400;
					float height = 200;
					AndroidSprite sprite = new AndroidSprite(mGraphics, pixmap, width, height, true);
					sprite.setCenterPosition(SCREEN_CERTER_X, SCREEN_CERTER_Y + 50 * HouseApplication.Height_Scale);
					layerManager.addSpriteToDecoration(sprite);
				}
			}
		}, ManufactureScreen.this);
	}
	
	@Override
	public void nextScreen() {
		// With no house chosen, the screen stays and only the DIALOG_NO_HOUSE message is sent.
		if(house==null){
			mHandler.sendMessage(Message.obtain(mHandler, HouseActivity.SCREEN_MANUFACTURE, HouseActivity.DIALOG_NO_HOUSE, 0));
		}else {
			// The screenshot of all layers becomes FinalScreen's background sprite, tagged "bg".
			Pixmap p = new AndroidPixmap(screenshot(LayerFactory.ALL_LAYER));
			AndroidSprite backSprite = new AndroidSprite(game.getGraphics(), p);
			backSprite.setTag("bg");

			// A cached FinalScreen is refreshed with the new snapshot; on first use the
			// constructor caches itself.
			Screen finalScreen = HouseApplication.mScreensCache.get(HouseActivity.SCREEN_FINAL);
			if(finalScreen==null){
				game.setScreen(new FinalScreen(mHandler, game, backSprite));		
			}else {
				FinalScreen screen = (FinalScreen)finalScreen;
				screen.refresh(backSprite);
				game.setScreen(screen);	
			}
			HouseActivity.playSound(HouseActivity.nextSound, 0.8f);
		}
	}

	@Override
	public void preScreen() {
		
	}

	@Override
	public void update(float deltaTime) {
		// Touch handling is skipped while mInput is null.
		if (mInput != null) {
			List<Input.TouchEvent> touchEvents = mInput.getTouchEvents();
			int len = touchEvents.size();
			
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				// Down (0) and drag (2) count only while the event's pointer is down. Up (1)
				// always clears focus.
				if (mInput.isTouchDown(event.pointer)){
					if(event.type == 0){
						layerManager.touch(touchEvents.get(i));
					}
					if (event.type == 2) {
						layerManager.drag(touchEvents.get(i));
					}
				}
				
				if (touchEvents.get(i).type == 1) {
					layerManager.clearFocus(event);
				}
			}
			
		}
	}
}
