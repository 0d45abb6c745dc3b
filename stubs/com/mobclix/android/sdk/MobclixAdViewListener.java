/*
 * Stand-in for the Mobclix ad listener. The ad network no longer serves, so the stand-in
 * MobclixAdView never calls these.
 */
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {

	public String keywords();

	public void onAdClick(MobclixAdView view);

	public String query();

	public void onCustomAdTouchThrough(MobclixAdView view, String string);

	public void onFailedLoad(MobclixAdView view, int error);

	public boolean onOpenAllocationLoad(MobclixAdView view, int error);

	public void onSuccessfulLoad(MobclixAdView view);
}
