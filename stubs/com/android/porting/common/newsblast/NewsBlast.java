/*
 * Stand-in for the maker's news pop-ups, which came from its server. That server can't be had,
 * so no news is fetched or shown.
 */
package com.android.porting.common.newsblast;

import android.app.Activity;

public class NewsBlast {

	private NewsBlastListener mListener;

	public NewsBlast(Activity activity, int platform) {
	}

	public void registerListener(NewsBlastListener listener) {
		mListener = listener;
	}

	/**
	 * Nothing to fetch.
	 */
	public void doNewsBalst() {
	}

	public void breakOff() {
	}
}
