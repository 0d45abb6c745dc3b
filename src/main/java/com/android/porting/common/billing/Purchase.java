/*
 * Wraps in-app billing for an activity. Each public request checks the network and whether billing
 * support is known, then answers from the local purchase database, reports an error, or asks
 * BillingService to act. Replies from BillingService come back through the inner observer
 * registered with ResponseHandler in init. That observer updates the shared isCheck, isSupported
 * and oper fields and forwards results to the registered PurchaseHandler. A DB_INITIALIZED flag in
 * shared preferences marks a finished restore, after which queries read the database; register
 * must be called before any request, and destory when done.
 */
package com.android.porting.common.billing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.porting.common.billing.BillingService.RequestPurchase;
import com.android.porting.common.billing.BillingService.RestoreTransactions;
import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;
import com.android.porting.common.billing.util.BillingUtil;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

	public static final String PREFILE = "purchasePreFile";
	public static final String DB_INITIALIZED = "db_initialized";
	private static final int MSG_DEBUGTOAST = 0;
	private final static int OPER_RESTORE = 0;
	private final static int OPER_PURCHASE = 1;

	/**
	 * Records whether the latest request was a restore or a purchase, so onBillingSupported knows
	 * whether to answer from the database.
	 */
	private int oper;
	/**
	 * Shared by every instance; when true, singlePurchase skips billing and writes straight to the
	 * local database.
	 */
	static boolean debug = false;
	public static String TAG = "RestorePurchase";
	public static final String DATATAG = "items";
	private Activity context;

	private Handler handler;

	private PurchaseHandler responseHandler;
	private BillingService mBillingService;
	private MyPurchaseObserver mDungeonsPurchaseObserver;

	/**
	 * isCheck becomes true once support is known, either from the version check in init or from
	 * onBillingSupported; isSupported only means something after that.
	 */
	private boolean isSupported = false;
	private boolean isCheck = false;

	/**
	 * Purchases asked for while support was still unknown; they are sent and the list cleared in
	 * onBillingSupported.
	 */
	private List<CatalogEntry> requestEntry = new ArrayList<CatalogEntry>();

	 @Deprecated
	public Purchase(Activity context) {
		 // Resets the static debug flag, which affects every instance, not just this one.
		 debug = false;
		init(context);
	}
	 
	 public Purchase(Activity context,boolean isDebug)
	 {
		 Purchase.debug = isDebug;
		 init(context);
	 }

	private void init(Activity context) {
		this.context = context;

		if (handler == null) {
			// Bound to the main looper so the debug toast runs on the UI thread whatever thread
			// sends the message.
			handler = new Handler(context.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case MSG_DEBUGTOAST:
						Toast.makeText(context, "IAP Debug Model!!", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			};
		}

		if (mDungeonsPurchaseObserver == null) {
			// Registered before any billing call so replies from BillingService reach this
			// instance.
			mDungeonsPurchaseObserver = new MyPurchaseObserver(handler);
			ResponseHandler.register(mDungeonsPurchaseObserver);
		}

		if (mBillingService == null) {
			mBillingService = new BillingService();
			mBillingService.setContext(context);
		}

		// An old or missing store app marks support as known and absent, so later restores and
		// purchases fail at once with RESULT_BILLING_UNAVAILABLE without contacting
		// BillingService.
		if (!checkGooglePlayVersion()) {
			isSupported = false;
			isCheck = true;
		}
	}

	/**
	 * Must run before restore, query, queryLocal or singlePurchase, which all call responseHandler
	 * directly.
	 */
	public void register(PurchaseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public void restore() {
		if (!BillingUtil.checkNetwork(context)) {
			responseHandler.errorResponse(null, Consts.ResponseCode.RESULT_NETWORKERROR);
		} else {
			doRestore();
		}
	}

	/**
	 * Returns true only for a store version of at least 2.3.4, comparing dot-separated parts as
	 * numbers: "3.0" passes on the first part, "2.3.4" splits into [2,3,4] and passes on the
	 * third, while "2.3" and "2.3.3" give false. A missing package gives false too.
	 */
	private boolean checkGooglePlayVersion() {
		boolean result = false;
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo("com.android.vending", 16384);
			String version = info.versionName.replace(".", ",");
			String[] versionArray = version.split(",");

			if (Integer.parseInt(versionArray[0]) > 2) {
				result = true;
			} else {
				if (Integer.parseInt(versionArray[0]) == 2) {
					if (versionArray.length > 1) {
						if (Integer.parseInt(versionArray[1]) > 3) {
							result = true;
						} else {
							if (Integer.parseInt(versionArray[1]) == 3) {
								if (versionArray.length > 2) {
									if (Integer.parseInt(versionArray[2]) >= 4) {
										result = true;
									} else {
										result = false;
									}
								} else {
									result = false;
								}
							} else {
								result = false;
							}
						}
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			}
		} catch (NameNotFoundException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Answers from the database once a restore has completed; otherwise starts a restore, whose
	 * results arrive later through the observer.
	 */
	public void query() {
		SharedPreferences settings = context.getSharedPreferences(PREFILE, 0);
		boolean dbExist = settings.getBoolean(DB_INITIALIZED, false);
		if(dbExist)
		{
			responseHandler.pruchaseResponse(readBilling());
		}else
		{
			if(!BillingUtil.checkNetwork(context))
			{
				responseHandler.errorResponse(null, Consts.ResponseCode.RESULT_NETWORKERROR);
			}else
			{
				doRestore();
			}
		}
	}

	private void doRestore() {
		oper = OPER_RESTORE;
		// The first call only asks whether billing is supported and returns without a response;
		// the restore itself is started from onBillingSupported. If that request cannot be sent,
		// support is marked absent and the next call reports RESULT_BILLING_UNAVAILABLE.
		if (!isCheck) {
			if (!mBillingService.checkBillingSupported("inapp")) {
				isCheck = true;
				isSupported = false;
			}
		} else {
			if (isCheck && isSupported) {
				mBillingService.restoreTransactions();
			} else {
				responseHandler.errorResponse(null,
						Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
			}
		}
	}
	
	/**
	 * Never uses the network, and gives null rather than an empty list when no restore has
	 * completed.
	 */
	public void queryLocal()
	{
		SharedPreferences settings = context.getSharedPreferences(PREFILE, 0);
		boolean dbExist = settings.getBoolean(DB_INITIALIZED, false);
		if(dbExist)
		{
			responseHandler.pruchaseResponse(readBilling());
		}else
		{
			responseHandler.pruchaseResponse(null);
		}
	}

	public void singlePurchase(CatalogEntry entry) {
		// In debug mode the item is stored locally and reported as bought at once, with no network
		// or billing check.
		if (debug) {
			Log.i(TAG,"IAP Debug mode!!!");
			handler.sendEmptyMessage(MSG_DEBUGTOAST);
			debugInsert(entry);
			List<CatalogEntry> catalog=new ArrayList<CatalogEntry>();
			catalog.add(entry);
			this.responseHandler.pruchaseResponse(catalog);
		} else {
			if (!BillingUtil.checkNetwork(context)) {
				responseHandler.errorResponse(null,
						Consts.ResponseCode.RESULT_NETWORKERROR);
			} else {
				oper = OPER_PURCHASE;
				// While support is unknown the entry is queued and only sent from
				// onBillingSupported; if the check request cannot be sent, the entry is dropped
				// and support marked absent.
				if (!isCheck) {
					if (mBillingService
							.checkBillingSupported("inapp")) {
						requestEntry.add(entry);
					} else {
						isCheck = true;
						isSupported = false;
					}
				} else {
					if (isCheck && isSupported) {
						mBillingService.requestPurchase(entry.catalogId,
								"inapp", null);
					} else {
						responseHandler.errorResponse(null,
								Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
					}
				}
			}
		}
	}
	
	/**
	 * Setting DB_INITIALIZED here makes later query and queryLocal calls read this purchase back
	 * from the database.
	 */
	private void debugInsert(CatalogEntry entry)
	{
		PurchaseDatabase db=new PurchaseDatabase(context);
		db.updatePurchasedItem(entry.catalogId, 1);
		db.close();
		
		SharedPreferences settings = context.getSharedPreferences(PREFILE, 0);
		Editor editor = settings.edit();
		editor.putBoolean(DB_INITIALIZED, true);
		editor.commit();
	}

	/**
	 * After unregistering, billing replies no longer reach this instance's PurchaseHandler.
	 */
	public void destory() {
		mBillingService.unbind();
		ResponseHandler.unregister(mDungeonsPurchaseObserver);
	}

	/**
	 * Returns true when a restore has already completed; otherwise starts one and returns false,
	 * and this side effect happens for purchase requests as well.
	 */
	private boolean restoreDatabase() {
		boolean result = false;
		SharedPreferences settings = context.getSharedPreferences(PREFILE, 0);
		boolean initialized = settings.getBoolean(DB_INITIALIZED, false);

		if (!initialized) {
			mBillingService.restoreTransactions();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Builds one MANAGED entry per row from column 0 of queryAllPurchasedItems; an empty table
	 * gives an empty list, not null.
	 */
	protected ArrayList<CatalogEntry> readBilling() {

		ArrayList<CatalogEntry> list = new ArrayList<CatalogEntry>();
		PurchaseDatabase db = new PurchaseDatabase(context);
		Cursor cursor = db.queryAllPurchasedItems();
		while (cursor.moveToNext()) {
			String catalogId = cursor.getString(0);
			CatalogEntry entry = new CatalogEntry("", catalogId,
					Managed.MANAGED);
			list.add(entry);
		}
		cursor.close();
		db.close();
		
		return list;
	}

	private class MyPurchaseObserver extends PurchaseObserver {
		public MyPurchaseObserver(Handler handler) {
			super(context, handler);
		}

		@Override
		public void onBillingSupported(boolean isSupported, String type) {
			// Marks support as known so later doRestore and singlePurchase calls act directly
			// instead of checking again.
			isCheck = true;
			Purchase.this.isSupported = isSupported;
			if (debug)
				Log.i(TAG, "======supported: " + isSupported);
			// A null type is handled the same as "inapp".
			if (type == null || type.equals("inapp")) {
				if (isSupported) {
					// the local database answers a restore only once it has been restored
					if (restoreDatabase() && oper == OPER_RESTORE) {
						responseHandler.pruchaseResponse(readBilling());
					} else {
						// Reached for purchases, and also for a restore that restoreDatabase has
						// just started, whose results come back later through the observer.
						for (CatalogEntry entry : requestEntry) {
							mBillingService.requestPurchase(entry.catalogId,
									"inapp", null);
						}
						requestEntry.clear();
					}

				} else {
					responseHandler.errorResponse(null, Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
				}
			} else if (type.equals("subs")) {
				// subscriptions are ignored
			} else {
				responseHandler.errorResponse(null, Consts.ResponseCode.RESULT_ERROR);
			}
		}

		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
		}

		@Override
		public void onPurchaseStateChange(
				ArrayList<VerifiedPurchase> purchases) {
			if (debug)
				Log.i(TAG, "responseHandler:" + responseHandler
						+ "====onPurchaseStateChange:" + purchases.size());
			// Only PURCHASED items are reported; the list is sent even when empty, for example
			// when every purchase in the batch was canceled.
			List<CatalogEntry> catalog = new ArrayList<CatalogEntry>();
			for (VerifiedPurchase purchase : purchases) {
				if (purchase.purchaseState == PurchaseState.PURCHASED) {
					CatalogEntry entry = new CatalogEntry("", purchase.productId,
							Managed.MANAGED);
					catalog.add(entry);

				}else if(purchase.purchaseState == PurchaseState.CANCELED)
				{
					//user canceled purchase
				}else if(purchase.purchaseState == PurchaseState.REFUNDED)
				{
					// refunded purchases are not reported
				}
			}
			responseHandler.pruchaseResponse(catalog);
		}

		@Override
		public void onRequestPurchaseResponse(RequestPurchase request,
				ResponseCode responseCode) {
			if (debug)
				Log.i(TAG,
						"============onRequestPurchaseResponse:"
								+ request.mProductId);
			// Nothing reaches the handler here on RESULT_OK; bought items are reported through
			// onPurchaseStateChange.
			if (responseCode == ResponseCode.RESULT_OK) {
				if (debug)
					Log.i(TAG, "purchase was successfully sent to server");

			} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				if (debug)
					Log.i(TAG, "user canceled purchase");
				responseHandler.errorResponse(request.mProductId, responseCode);
			} else {
				if (debug)
					Log.i(TAG, "purchase failed");
				responseHandler.errorResponse(request.mProductId, responseCode);
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				RestoreTransactions request, ResponseCode responseCode) {
			// Only the flag is written here; once set, query and queryLocal read the database
			// instead of restoring again.
			if (responseCode == ResponseCode.RESULT_OK) {
				if (debug)
					Log.i(TAG, "恢复数据完成" + responseCode.toString());
				SharedPreferences settings = context.getSharedPreferences(
						PREFILE, 0);
				Editor editor = settings.edit();
				editor.putBoolean(DB_INITIALIZED, true);
				editor.commit();
			} else {
				if (debug)
					Log.d(TAG, "RestoreTransactions error: " + responseCode
							+ "  responseHandler:" + responseHandler + "  "
							+ this);
				responseHandler.errorResponse(null, responseCode);
			}
		}

		@Override
		public void onError(ResponseCode errorCode) {
			responseHandler.errorResponse(null, errorCode);
		}

	}

	/**
	 * Static, so the value is shared by every Purchase instance.
	 */
	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		Purchase.debug = debug;
	}

}
