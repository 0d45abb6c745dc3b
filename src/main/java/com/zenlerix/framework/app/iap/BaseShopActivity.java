/*
 * Runs a shop screen that lists products, asks for confirmation and starts in-app purchases.
 * onCreate lets the subclass inject its resource class, then gets the billing object, sets this
 * activity as its listener and registers it with the purchase helper. A list click records the
 * item index, logs a Flurry event, and shows either a confirmation dialog or an already-purchased
 * notice. Confirming calls purchase, which builds the full product id and sends a single managed
 * purchase. The billing callbacks show a success or failure dialog, and two flags keep that dialog
 * across pause and resume until OK is pressed.
 */
package com.zenlerix.framework.app.iap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.porting.common.billing.CatalogEntry;
import com.android.porting.common.billing.Consts;
import com.android.porting.common.billing.Managed;
import com.android.porting.common.billing.Purchase;
import com.flurry.android.FlurryAgent;
import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.base.InjectNecessaryInfo;
import com.zenlerix.framework.widget.adapter.MakeBaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类用途：商城界面的基类<br>
 * 
 */
public abstract class BaseShopActivity extends BaseActivity implements InAppBilling.InAppBillingListener,
		AdapterView.OnItemClickListener, InjectNecessaryInfo {

	/** dialog id */
	protected final static int DIALOG_PURCHASE_SUCCEEDED = 1;

	/** dialog id */
	protected final static int DIALOG_PURCHASE_FAILED = 2;

	/** dialog id */
	protected final static int DIALOG_WAITING_PURCHASE = 3;

	/** dialog id */
	protected final static int DIALOG_PURCHASE_VERIFY = 4;

	/** dialog id */
	protected final static int DIALOG_NO_NEED_BUY = 5;

	/** log tag */
	private static final String TAG = "SHOP_ACTIVITY";

	/**
	 * Prefix used in place of the app's own package name when BaseApplication.IAP_TEST is set, so
	 * test purchases use product ids built on it.
	 */
	private final static String TEST_PRE = "make";

	/** 计费处理类 */
	protected InAppBilling mInAppBilling;
	/** 事物处理 */
	protected Purchase mPurchase;
	/** 每个商品的购买确认信息 */
	protected static String[] packagePurchaseInfo;

	/** 从XML读取的所有商品的名称 */
	protected static String[] packageNames;

	/** 展示给用户的商品的名称 */
	protected String[] showPackageNames;

	/** 用户当前点击的商品序号 */
	private int currentItemIndex;

	/** 对于游戏商品列表显示的 Adapter */
	protected MakeBaseAdapter mGoodsAdapter;

	/** purchase is in progress */
	protected ProgressDialog mWaitDialog;
	/** the goods show */
	protected ListView mGoodsList;

	/** the string-array resource class */
	protected Class<?> stringArrayClass;

	/**
	 * the custom callback of an IAB request is successful.
	 * 
	 * @param queryState
	 *            The state of the queried item
	 */
	@Override
	public void IAB_Succeeded(boolean queryState) {
		// A success with queryState false shows nothing; only a true state opens the success
		// dialog.
		if (queryState) {
			if (BaseApplication.DEBUG_INFO) {
				Log.v(TAG, "IAB Succeeded");
			}
			// No dialog is shown while the activity is finishing. The flag is set before showing
			// so that onResume can bring the dialog back after a pause.
			if (!isFinishing()) {
				isS_DialogShown = true;
				showDialog(DIALOG_PURCHASE_SUCCEEDED);
			}
		}
	}

	/**
	 * the custom callback for an IAB request has failed.
	 * 
	 * @param errorCode
	 *            The error code of an IAB request
	 */
	@Override
	public void IAB_Failed(Consts.ResponseCode errorCode) {
		// Every failure is reported the same way, whatever the error code.
		if (!isFinishing()) {
			isF_DialogShown = true;
			showDialog(DIALOG_PURCHASE_FAILED);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initNecessaryInfo runs first because stringArrayClass, which the subclass sets there, is
		// passed into InAppBilling.getInstance.
		super.onCreate(savedInstanceState);
		/*
		 * 初始化初用到的重要的文件和对象
		 */
		this.initNecessaryInfo();

		/*
		 * IAP
		 */
		mInAppBilling = InAppBilling.getInstance(stringArrayClass, getApplication().getResources(),
				null);
		mInAppBilling.setIABListener(this);
		// The product names go into a static field, so every instance of this class shares them.
		packageNames = mInAppBilling.getPackageNamesFromXML();
		mPurchase = new Purchase(this, BaseApplication.DEBUG_INFO);
		mPurchase.register(mInAppBilling);

	}

	/**
	 * Set when the success dialog is shown and cleared only by its OK button. While it is true,
	 * onPause dismisses the dialog and onResume shows it again.
	 */
	private boolean isS_DialogShown = false;

	/**
	 * Plays the same role as isS_DialogShown, for the failure dialog.
	 */
	private boolean isF_DialogShown = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (isS_DialogShown) {
			showDialog(DIALOG_PURCHASE_SUCCEEDED);
		}
		if (isF_DialogShown) {
			showDialog(DIALOG_PURCHASE_FAILED);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dialogs are dismissed on pause while their flags stay set, so the matching onResume
		// shows them again.
		if (isS_DialogShown) {
			dismissDialog(DIALOG_PURCHASE_SUCCEEDED);
		}
		if (isF_DialogShown) {
			dismissDialog(DIALOG_PURCHASE_FAILED);
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the purchase helper created in onCreate.
		super.onDestroy();
		/**
		 * Please free your resources
		 */
		mPurchase.destory();
	}

	/**
	 * get the dialog that the purchase if succeeded.
	 * 
	 * @return AlertDialog
	 */
	protected Dialog getPurchaseSucceededDialog() {
		return new AlertDialog.Builder(this).setMessage(R.string.purchase_ok)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The flag check skips the dismiss when the dialog was not raised through
						// IAB_Succeeded. Clearing the flag stops onResume from showing the dialog
						// again.
						if (isS_DialogShown) {
							dismissDialog(DIALOG_PURCHASE_SUCCEEDED);
							isS_DialogShown = false;
						}
					}
				}).create();
	}

	/**
	 * get the dialog if the purchase is failed.
	 * 
	 * @return AlertDialog
	 */
	protected Dialog getPurchaseFailedDialog() {
		return new AlertDialog.Builder(this).setMessage(R.string.purchase_failed)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Clearing the flag after dismissing stops onResume from showing the
						// failure dialog again.
						dismissDialog(DIALOG_PURCHASE_FAILED);
						isF_DialogShown = false;
					}
				}).create();
	}

	/**
	 * get verify dialog.
	 * 
	 * @return AlertDialog
	 */
	protected Dialog getVerifyDialog() {
		// The message is packagePurchaseInfo at currentItemIndex, so that array needs an entry for
		// every clickable position. onItemClick removes this dialog before showing it, so the text
		// is rebuilt for each new item.
		return new AlertDialog.Builder(this)
				.setMessage(packagePurchaseInfo[currentItemIndex])
				.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Yes starts the purchase for the item stored in currentItemIndex.
						purchase();
					}
				})
				.setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
	}

	/**
	 * the dialog telling that there is no need to buy.
	 * 
	 * @return AlertDialog
	 */
	protected Dialog getNoNeedBuyDialog() {
		return new AlertDialog.Builder(this).setMessage(R.string.already_purchased_info)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
	}

	/**
	 * that is waiting for purchase.
	 * 
	 * @return ProgressDialog
	 */
	protected Dialog getWaitingDialog() {
		mWaitDialog = new ProgressDialog(this);
		mWaitDialog.setTitle(R.string.progress_dialog_waiting);
		mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the back key cannot close it while a purchase is running.
		mWaitDialog.setCancelable(false);
		return mWaitDialog;
	}

	/**
	 * after we has click the verify dialog ,do purchase.
	 * 
	 */
	protected void purchase() {
		/*
		 * 支付的商品的ID（执行商品的订购）
		 */
		final String packageName = BaseApplication.IAP_TEST ? InAppBilling.getFullPackageName(
				TEST_PRE, showPackageNames[currentItemIndex]) : InAppBilling.getFullPackageName(
				getPackageName(), showPackageNames[currentItemIndex]);
		// packageName comes from InAppBilling.getFullPackageName, joining a prefix with the shown
		// name at currentItemIndex. The prefix is TEST_PRE when IAP_TEST is set and the app's
		// package name otherwise.
		if (BaseApplication.DEBUG_INFO) {
			Log.i(TAG + " purchase()", "purchase good id: " + packageName);
		}
		// The catalog entry carries an empty first field, the full product id and the MANAGED
		// type, and goes to singlePurchase as one purchase request.
		final CatalogEntry catalog = new CatalogEntry("", packageName, Managed.MANAGED);
		mPurchase.singlePurchase(catalog);
		/*
		 * show the Flurry Agent in logEvent: purchase start
		 */
		Map<String, String> paramsPurchaseStart = new HashMap<String, String>(1);
		// The event name doubles as the parameter key, with the shown product name as its value.
		paramsPurchaseStart.put("IAP - 2 - Purchase Started", showPackageNames[currentItemIndex]);
		FlurryAgent.logEvent("IAP - 2 - Purchase Started", paramsPurchaseStart);
		if (BaseApplication.DEBUG_INFO) {
			Log.i(TAG, "Flurry Agent Log Event： IAP - 2 - Purchase Started : "
					+ showPackageNames[currentItemIndex]);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Each dialog id maps to one builder method; unlisted ids return null.
		switch (id) {
		case DIALOG_NO_NEED_BUY:
			dialog = getNoNeedBuyDialog();
			break;
		case DIALOG_PURCHASE_FAILED:
			dialog = getPurchaseFailedDialog();
			break;
		case DIALOG_PURCHASE_SUCCEEDED:
			dialog = getPurchaseSucceededDialog();
			break;
		case DIALOG_PURCHASE_VERIFY:
			dialog = getVerifyDialog();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is stored first because both the verify dialog and purchase read it later.
		currentItemIndex = position;
		/*
		 * click the show on the dialog
		 */
		Map<String, String> paramsPopupShow = new HashMap<String, String>(1);
		paramsPopupShow.put("IAP - 1 - Popup Shown", showPackageNames[position]);
		FlurryAgent.logEvent("IAP - 1 - Popup Shown", paramsPopupShow);
		if (BaseApplication.DEBUG_INFO) {
			Log.i(TAG, "Flurry Agent Log Event： IAP - 1 - Popup Shown : "
					+ showPackageNames[position]);
		}

		// Availability is checked by list position, so the list order must match the billing
		// object's package order.
		if (mInAppBilling.isPackageAvailable(position)) {
			// removeDialog discards the cached verify dialog, so onCreateDialog builds it again
			// with the message for this position.
			removeDialog(DIALOG_PURCHASE_VERIFY);
			showDialog(DIALOG_PURCHASE_VERIFY);
		} else {
			// Otherwise the notice built from the already-purchased message is shown.
			showDialog(DIALOG_NO_NEED_BUY);
		}
	}

	/**
	 * Subclasses set stringArrayClass here, along with the other fields the shop reads; onCreate
	 * calls this before any billing setup.
	 */
	@Override
	public abstract void initNecessaryInfo();
}
