/*
 * Concrete settings dialog. It fills the music list from HouseApplication, binds the sound
 * checkbox to AppSettings in both directions, and forwards song picks to HomeActivity's
 * changeMusic.
 */
package com.welvevel.android_make_gingerbreadhouse;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenlerix.framework.io.AppSettings;

public class MyMusicSettingDialog extends MusicSettingDialog {
	CheckBox setting_sound_cb;
	AppSettings mAppSettings;
	
	public MyMusicSettingDialog(Context context) {
		super(context);
		// The checkbox can be found only after super() has set the layout.
		setting_sound_cb = (CheckBox) findViewById(R.id.setting_sound_cb);
		mAppSettings=AppSettings.getInstance();
		if(mAppSettings.getSoundEnabled()){
		setting_sound_cb.setChecked(true);
		}else{
			setting_sound_cb.setChecked(false);	
		}
		setting_sound_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mAppSettings.setSound(true);
				
				}else{
					mAppSettings.setSound(false);
				}
			}
		});
	}

	@Override
	public void initNecessaryInfo() {
		// Runs inside the superclass constructor before this class's own fields are assigned, so
		// it only sets inherited fields.
		layoutId = R.layout.activity_setting;
		listViewId = R.id.setting_lv_music;
		musics = HouseApplication.Musics;
		currentMusic = HouseApplication.INDEX;
	}

	@Override
	public void changeMusic(int newMusic) {
		HomeActivity.getInstance().changeMusic(newMusic);
	}
	
	// 当sound被关掉后，每次打开后都需要更新sound的状态
	@Override
	public void show() {
		setting_sound_cb.setChecked(mAppSettings.getSoundEnabled());
		super.show();
	}

}
