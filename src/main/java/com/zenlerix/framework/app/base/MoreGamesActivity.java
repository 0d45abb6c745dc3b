package com.zenlerix.framework.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenlerix.framework.R;

/**
 * Shows the more-games page for the store in BaseApplication.PLATFORM, with a progress bar while
 * it loads.
 */
public class MoreGamesActivity extends Activity {

	/**
	 * The maker's more-games page can't be had, so its address points at this machine; the store
	 * id is appended.
	 */
	public static final String MORE_GAMES_URL = "http://localhost/moregames?platform=";

	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_game);
		mProgressBar = (ProgressBar) findViewById(R.id.title_progress);

		WebView webView = (WebView) findViewById(R.id.more_game_view);
		// Links open inside this screen rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar goes once the page has loaded.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(MORE_GAMES_URL + BaseApplication.PLATFORM);
	}
}
