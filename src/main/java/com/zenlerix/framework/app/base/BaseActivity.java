/*
 * Base activity with sharing and sound helpers and optional service hookups. A subclass opts into
 * NewsBlast, GCM and an unlock receiver through the init methods; onResume and onPause drive
 * NewsBlast, and onDestroy releases GCM and the receiver. After an unlock broadcast the receiver
 * checks whether this activity is on top, using the name stored by initLockScreenReceiver, and if
 * so reruns onResume so the lock state and NewsBlast refresh.
 */
package com.zenlerix.framework.app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.android.porting.common.gcm.GCMInstance;
import com.android.porting.common.newsblast.NewsBlast;
import com.android.porting.common.newsblast.NewsBlastListener;
import com.zenlerix.framework.R;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.io.AppSettings;

import java.io.File;
import java.util.List;

public class BaseActivity extends Activity {

	/**
	 * Platform codes passed to initNewsBlast, which also copies them into
	 * BaseApplication.PLATFORM.
	 */
	public static final int PLATFORM_GOOGLE_PLAY = 32;
	public static final int PLATFORM_AMAZON = 33;
	public static final int PLATFORM_SAMSUNG = 34;

	protected GCMInstance mGCM;
	protected NewsBlast mNewsBlast;

	/**
	 * Static, so every instance shares one builder; cleanStringCache empties it for reuse.
	 */
	protected static StringBuilder Cache_StringBuilder = new StringBuilder();
	protected boolean isUnlock;
	protected LockScreenReceiver receiver;
	protected String mActivityName;


	/**
	 * Sends the file as a JPEG attachment through the system chooser, with its Uri built as a file
	 * path from filePath.
	 */
	protected void sharePicture(String filePath, String subject, String message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		File file = new File(filePath);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.choose_client));
		startActivity(chooser);
	}

	protected static void cleanStringCache() {
		Cache_StringBuilder.delete(0, Cache_StringBuilder.length());

	}

	/**
	 * The one-argument overload must run first, because registerListener needs mNewsBlast to
	 * exist.
	 */
	protected void initNewsBlast(NewsBlastListener listener, int platform) {
		initNewsBlast(platform);
		mNewsBlast.registerListener(listener);
	}

	protected void initNewsBlast(int platform) {
		mNewsBlast = new NewsBlast(this, platform);
		BaseApplication.PLATFORM = platform;
	}

	protected void initGCM(Context context, String _sendId, Class<?> _targetClass) {
		mGCM = new GCMInstance(context, _sendId, _targetClass);
		mGCM.registerGCM();
	}

	protected void initLockScreenReceiver(String className) {
		// The dot prefix matches the short class name form compared in isTopActivity, so
		// "MainActivity" becomes ".MainActivity".
		mActivityName = "." + className;
		receiver = new LockScreenReceiver();
		// ACTION_USER_PRESENT is broadcast once the user unlocks the device.
		IntentFilter intent = new IntentFilter(Intent.ACTION_USER_PRESENT);
		registerReceiver(receiver, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获得解锁辅助类的对象->得到键盘锁管理器对象
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// 判断是否处于锁屏状态 true :锁屏状态 false:没有锁屏
		isUnlock = keyguardManager.inKeyguardRestrictedInputMode();

		// Null unless initNewsBlast ran, so activities without NewsBlast skip this step and the
		// one in onPause.
		if (mNewsBlast != null) {
			mNewsBlast.doNewsBalst();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mNewsBlast != null) {
			mNewsBlast.breakOff();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGCM != null) {
			mGCM.onDestory();
		}
		// Set only by initLockScreenReceiver, so activities that never registered the receiver
		// skip unregistering.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Both sound helpers do nothing while sound is disabled in AppSettings; playMusic sets looping
	 * and volume before it plays.
	 */
	public static void playSound(Sound sound, float volume) {
		if (AppSettings.getInstance().getSoundEnabled())
			sound.play(volume);
	}

	public static void playMusic(Music music, boolean isLooping, float volume) {
		if (AppSettings.getInstance().getSoundEnabled()) {
			music.setLooping(isLooping);
			music.setVolume(volume);
			music.play();
		}
	}

	/**
	 * 判断该类是否在任务栈顶部
	 */
	public boolean isTopActivity(String cmdName) {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for one task only, the one in front, whose top activity is compared below.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
				.getRunningTasks(1);

		ComponentName cmpNameTemp = null;
		if (runningTaskInfos != null) {
			cmpNameTemp = (runningTaskInfos.get(0).topActivity);

		}
		if (cmpNameTemp == null) {
			return false;
		}
		System.out.println("cmpNameTemp.getShortClassName()="
				+ cmpNameTemp.getShortClassName());
		// Short class names begin with a dot for classes inside the app package, so cmdName must
		// be given in that form, such as ".MainActivity".
		return cmpNameTemp.getShortClassName().equals(cmdName);
	}

	class LockScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Calls onResume directly, outside the lifecycle, only when this activity is on top,
			// so the keyguard state is read again and NewsBlast reruns.
			boolean isTop = isTopActivity(mActivityName);
			if (isTop) {
				BaseActivity.this.onResume();
			}
		}

	}
}
