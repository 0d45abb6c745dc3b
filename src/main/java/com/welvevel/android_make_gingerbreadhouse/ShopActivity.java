/*
 * Runs the shop screen: it fills the goods list with one image entry through the shared shop
 * adapter and fills the base class's purchase description and package-name fields from string
 * arrays. It also pauses the application-wide background music when the screen is left and
 * restarts it on return.
 */
package com.welvevel.android_make_gingerbreadhouse;

import android.os.Bundle;
import android.widget.ListView;

import com.zenlerix.framework.app.iap.BaseShopActivity;
import com.zenlerix.framework.widget.adapter.ShopActivityAdapter;

public class ShopActivity extends BaseShopActivity {
	/**
	 * Images handed to the adapter for the goods list; this one holds a single drawable.
	 */
	private final int[] IMS = { R.drawable.ui04_white_xmas_shop };
	public static final String TAG = "ShopActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		mGoodsList = (ListView) findViewById(R.id.shop_listview_goodsList);
		mGoodsAdapter = new ShopActivityAdapter(getApplicationContext(), IMS, R.layout.activity_shop_item, R.id.shop_item_imageView);
		mGoodsList.setAdapter(mGoodsAdapter);
		// Taps on goods rows are handled by this activity's own item-click listener.
		mGoodsList.setOnItemClickListener(this);
		initLockScreenReceiver(TAG);
	}

	@Override
	public void initNecessaryInfo() {
		stringArrayClass = R.array.class;
		packagePurchaseInfo = this.getResources().getStringArray(R.array.DescribeInfo);
		showPackageNames = getResources().getStringArray(R.array.showPacakgeNames);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null and isPlaying checks skip pausing when there is no shared player or it is not
		// playing.
		if (HouseApplication.backgroundMusic != null && HouseApplication.backgroundMusic.isPlaying()) {
			HouseApplication.backgroundMusic.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music restarts only while isUnlock is false and a shared player exists; looping is set
		// before play is called.
		if (!isUnlock && HouseApplication.backgroundMusic != null) {
			HouseApplication.backgroundMusic.setLooping(true);
			HouseApplication.backgroundMusic.pause();
			HouseApplication.backgroundMusic.play();
		}
	}

}
