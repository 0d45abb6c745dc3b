/*
 * Stand-in for the Mobclix banner of the MMA XL size. The ad network no longer serves, so like
 * MobclixAdView it never loads an ad.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class MobclixMMABannerXLAdView extends MobclixAdView {

	public MobclixMMABannerXLAdView(Context context) {
		super(context);
	}

	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
