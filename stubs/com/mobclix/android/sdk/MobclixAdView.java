/*
 * Stand-in for the Mobclix ad banner. The ad network no longer serves, so this is an empty
 * view: no ad is ever requested or loaded, and the listeners are kept but never called.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends FrameLayout {

	private final List<MobclixAdViewListener> mListeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context) {
		super(context);
	}

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		mListeners.add(listener);
	}
}
