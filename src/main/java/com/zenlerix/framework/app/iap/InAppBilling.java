package com.zenlerix.framework.app.iap;

import android.content.res.Resources;
import android.util.Log;

import com.android.porting.common.billing.CatalogEntry;
import com.android.porting.common.billing.Consts;
import com.android.porting.common.billing.PurchaseHandler;
import com.flurry.android.FlurryAgent;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.util.ReflectFindResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * In app billing middle-layer
 * 
 */
public class InAppBilling implements PurchaseHandler {

	private static final String TAG = "InAppBilling";

	/** IAP Resource file: returned package name prefix **/
	private static final String BILLING_PREFIX = ".billing_";

	/** IAP Resource file: type name prefix **/
	private static final String PACKAGE_PREFIX = "package_";

	/** IAP Resource file: category name prefix **/
	private static final String CATEGORY_PREFIX = "category_";

	/** IAP Resource file: key words **/
	private static final String UNDERSCORE = "_";

	/** IAP Resource file: if the user downloads remove-ads-service **/
	private static final String REMOVE_ADS = "NOADS";

	/** IAP Resource file: folder which is always free **/
	private static final String FREE_FOLDER_NAME = "Free";

	private static InAppBilling mInAppBilling;

	/** String Cache **/
	private static StringBuilder cache = new StringBuilder();

	/** String[]'s class **/
	private final Class<?> StringArrayClass;

	/** package names which fetched from IAP packages. EX. package_0_name_RemoveService **/
	private static String[] mPackageNames;

	/** package names which shows to customers on screen EX. RemoveService **/
	private String[] mShowPackageNames;

	/** Categories array which stores Category **/
	private static Category[] mCategories;

	/** Category's names which shows on screen **/
	private static String[] mCategoriesNames;

	/** Determine show ad or not // true: show ; false: not show **/
	private static boolean flagADs = true;

	/** activity's resources **/
	private final Resources mResources;

	/** In App Billing Listener **/
	private InAppBillingListener mIABListener;

	/**
	 * Get singleton InApp-Billing instance
	 * 
	 * @param StringArray
	 *            String[]'s class
	 * @param mResource
	 *            context's resources
	 * @param showPackageInfo
	 *            package names which shows on screen
	 * @return in app billing class instance
	 */
	public static InAppBilling getInstance(Class<?> StringArray, Resources mResource,
			String[] showPackageInfo) {
		// The arguments are used only on the first call; later calls return the existing instance
		// and ignore them.
		if (mInAppBilling == null) {
			mInAppBilling = new InAppBilling(StringArray, mResource, showPackageInfo);
		}
		return mInAppBilling;
	}

	private InAppBilling(Class<?> StringArray, Resources mResource, String[] showPackageInfo) {
		this.StringArrayClass = StringArray;
		this.mResources = mResource;
		mShowPackageNames = showPackageInfo;
		initFromXML();
	}

	/**
	 * IAP disposal
	 */
	public void disposal() {
		// Only categories and the instance are cleared; package names, category names and the ad
		// flag keep their values.
		mCategories = null;
		mInAppBilling = null;
	}

	public static Category getCategory(String name) {
		Category c = null;
		// Requires a live instance, because mCategories is null after disposal; returns null when
		// no category has this name.
		for (Category mc : mCategories) {
			if (name.equals(mc.name)) {
				c = mc;
				break;
			}
		}
		return c;
	}

	public static boolean isShowADs() {
		return flagADs;
	}

	public void setIABListener(InAppBillingListener mIABListener) {
		this.mIABListener = mIABListener;
	}

	public InAppBillingListener getIABListener() {
		return this.mIABListener;
	}

	/**
	 * get package names which stored in XML
	 * 
	 * @return package names
	 */
	public String[] getPackageNamesFromXML() {
		return mPackageNames;
	}

	/**
	 * get categories names which setted in XML
	 * 
	 * @return category names
	 */
	public static String[] getCategoryNamesFromXML() {
		return mCategoriesNames;
	}

	/**
	 * update purchase
	 * 
	 * @param packageName
	 *            the package name which user purchased or installed
	 */
	public void updatePurchase(String packageName) {
		if (BaseApplication.DEBUG_INFO)
			Log.i("InAppBilling.updatePurchase()", "returned package name: " + packageName);
		// Strips everything up to ".billing_", e.g. "appName.billing_Fruit" gives "Fruit".
		packageName = getRealPackageName(packageName);
		if (BaseApplication.DEBUG_INFO)
			Log.i("InAppBilling.updatePurchase()", "real package name: " + packageName);
		// Index i of the screen names must match index i of mPackageNames; with no match the name
		// stays as is and the array lookup below usually finds nothing.
		for (int i = 0, s = mShowPackageNames.length; i < s; i++) {
			if (packageName.equals(mShowPackageNames[i])) {
				packageName = mPackageNames[i];
				break;
			}
		}
		if (BaseApplication.DEBUG_INFO)
			Log.i("InAppBilling.updatePurchase()", "xml package name: " + packageName);
		final String[] pContents = queryPackageList(packageName);
		if (pContents != null) {
			// Text after the second underscore, e.g. "package_18_Fruit" gives "Fruit".
			final String shortName = getNameWithoutPrefix(getNameWithoutPrefix(packageName));
			if (BaseApplication.DEBUG_INFO)
				Log.i("InAppBilling.updatePurchase()", "short package name: " + shortName);
			for (String category : pContents) {
				if (category.equals(REMOVE_ADS)) {
					flagADs = false;// disable Ad
					if (BaseApplication.DEBUG_INFO)
						Log.i("InAppBilling.updatePurchase()", "REMOVE_ADS");
				} else {
					// Every entry other than NOADS must name a category, otherwise this is null
					// and the next line throws.
					Category tempCategory = getCategory(category);
					tempCategory.purchase(shortName);
				}
			}
			// unlock ad
			unlockAD();
		}
	}

	/**
	 * check whether the package at the given position still has something to buy
	 * 
	 * @param position
	 *            index of the package
	 * @return true if anything in the package is not yet free
	 */
	public boolean isPackageAvailable(int position) {
		boolean boo = false;
		String packageName = mPackageNames[position];
		// An unknown package returns false; position must lie within mPackageNames.
		final String[] pContents = queryPackageList(packageName);
		if (pContents != null) {
			final String shortName = getNameWithoutPrefix(getNameWithoutPrefix(packageName));
			for (String category : pContents) {
				if (category.equals(REMOVE_ADS)) {
					// The NOADS entry counts as available only while ads are still on after
					// rechecking.
					unlockAD();
					if (flagADs)
						return true;
				} else {
					Category mCategory = getCategory(category);
					if (!mCategory.isFree(shortName)) {
						return true;
					}
				}
			}
		}
		return boo;
	}

	public String[] queryPackageList(String packageName) {
		int id = ReflectFindResource.getResourceID(StringArrayClass, packageName);
		// An id of -1 is treated as no such string array.
		if (id == -1)
			return null;
		return mResources.getStringArray(id);
	}

	private void unlockAD() {
		// With no categories, this still switches ads off; this method never switches them back
		// on.
		boolean boo = true;
		for (Category c : mCategories) {
			if (!c.isAllFree()) {
				boo = false;
				break;
			}
		}
		// update ad status
		this.flagADs = boo ? false : flagADs;
	}

	/**
	 * Get Category names from XML get package names from XML init full package
	 * name book
	 */
	private void initFromXML() {
		// get categories from XML
		ArrayList<String> allCategoryNames = ReflectFindResource.getFieldNamesWithSpecificName(
				StringArrayClass, CATEGORY_PREFIX);
		int cSize = allCategoryNames.size();
		mCategories = new Category[cSize];
		mCategoriesNames = new String[cSize];
		for (int i = 0; i < cSize; i++) {
			// Field names with two prefixes, e.g. "category_0_Animals" gives "Animals".
			String name = getNameWithoutPrefix(getNameWithoutPrefix(allCategoryNames.get(i)));
			mCategoriesNames[i] = name;
			String[] stringArr = mResources.getStringArray(ReflectFindResource.getResourceID(
					StringArrayClass, allCategoryNames.get(i)));

			mCategories[i] = new Category(name, stringArr);
		}

		// get Package Name from XML
		ArrayList<String> allPackageNames = ReflectFindResource.getFieldNamesWithSpecificName(
				StringArrayClass, PACKAGE_PREFIX);
		int pSize = allPackageNames.size();
		mPackageNames = new String[pSize];
		for (int i = 0; i < pSize; i++) {
			String name = allPackageNames.get(i);
			cleanCache();
			cache.append(name);
			// Takes the number after the first underscore as the slot, e.g. "package_18_Fruit"
			// goes to slot 18. Slots must be 0 to n-1 once each, or this throws or leaves null
			// gaps.
			cache.delete(0, cache.indexOf(UNDERSCORE) + 1);
			int p = Integer.parseInt(cache.substring(0, cache.indexOf(UNDERSCORE)));
			mPackageNames[p] = name;
		}
	}

	private static String getRealPackageName(String packageName) {
		cleanCache();
		cache.append(packageName);
		// If the prefix is absent, indexOf is -1 and only the first 8 characters are cut.
		return cache.substring(cache.indexOf(BILLING_PREFIX) + BILLING_PREFIX.length());
	}

	/**
	 * get name which without prefix, eg. package_18_Fruit return: 18_Fruit
	 * 
	 * @param name
	 *            which will be handled;
	 * @return name without prefix
	 */
	private static String getNameWithoutPrefix(String name) {
		cleanCache();
		cache.append(name);
		return cache.substring(cache.indexOf(UNDERSCORE) + 1);
	}

	/**
	 * get full package name, eg. input : appName & Fruit
	 * params: StringBuilder cache; return: appName.billing_Fruit
	 * 
	 * @param cpackageName
	 *            package name
	 * @param ItemName
	 *            item name
	 * @return full package name
	 */
	public static String getFullPackageName(String cpackageName, String ItemName) {
		cleanCache();
		// Inverse of getRealPackageName, e.g. "appName" and "Fruit" give "appName.billing_Fruit".
		cache.append(cpackageName).append(BILLING_PREFIX).append(ItemName);
		return cache.toString();
	}

	/**
	 * clear cache's content
	 */
	private static void cleanCache() {
		cache.delete(0, cache.length());
	}

	/**
	 * format: appName.billing_xxx_name_xxxx
	 */
	@Override
	public void pruchaseResponse(List<CatalogEntry> data) {
		// A null or empty list is reported as a failure with an unknown error code.
		boolean suc = false; // indicate whether preform purchase successfully
		if (data != null) {
			for (CatalogEntry c : data) {
				updatePurchase(c.catalogId);
				suc = true;
			}
		}

		// log event: purchase-ended
		if (suc) {
			HashMap<String, String> params = new HashMap<String, String>(1);
			params.put("IAP - 3 - Purchase Ended", "Successful");
			FlurryAgent.logEvent("IAP - 3 - Purchase Ended", params);
			if (BaseApplication.DEBUG_INFO)
				Log.i(TAG, "Flurry Agent Log Event： IAP - 3 - Purchase Ended: Successful!");
		} else {
			HashMap<String, String> params = new HashMap<String, String>(1);
			params.put("IAP - 3 - Purchase Ended", "error code: unknown");
			FlurryAgent.logEvent("IAP - 3 - Purchase Ended", params);
			if (BaseApplication.DEBUG_INFO)
				Log.i(TAG, "Flurry Agent Log Event： IAP - 3 - Purchase Ended error code: unknown");
		}

		if (mIABListener != null) {
			mIABListener.IAB_Succeeded(suc);
		}
	}

	/**
	 * Logged under the same event key as the success path, so both outcomes share one event.
	 */
	@Override
	public void errorResponse(String catalogId, Consts.ResponseCode errorCode) {
		// log event: error occured
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put("IAP - 3 - Purchase Ended", "error code: " + errorCode);
		FlurryAgent.logEvent("IAP - 3 - Purchase Ended", params);
		if (BaseApplication.DEBUG_INFO)
			Log.i(TAG, "Flurry Agent Log Event： IAP - 3 - Purchase Ended error code: " + errorCode);

		if (BaseApplication.DEBUG_INFO)
			Log.e(TAG, "" + errorCode);
		if (mIABListener != null) {
			mIABListener.IAB_Failed(errorCode);
		}
	}

	/**
	 * In App Billing listener
	 * 
	 */
	public static interface InAppBillingListener {
		/*
		 * purchase successful callback!
		 */
		public void IAB_Succeeded(boolean successed);

		/*
		 * purchase failed callback!
		 */
		public void IAB_Failed(Consts.ResponseCode errorCode);
	}

	/**
	 * Category stores its sub-packages, their purchase status and file ranges
	 * 
	 */
	public static final class Category {
		/** category name shows on screen **/
		private final String name;

		/** category's sub-packages shown on XML **/
		private ArrayList<String> contents;

		/** status, change if category are purchased or used-service-downloaded **/
		private HashMap<String, Boolean> puchaseStatus;

		/** fetch info eg. 10_100, means from 10 to 100, convert dirId to string **/
		private HashMap<String, int[]> fileRange;

		/**
		 * category constructor
		 */
		public Category(String name, String[] contents) {
			this.name = name;
			this.contents = new ArrayList<String>(contents.length);
			puchaseStatus = new HashMap<String, Boolean>();
			fileRange = new HashMap<String, int[]>();
			for (String s : contents) {
				substringForCategory(s);
			}
		}

		/**
		 * get category name
		 * 
		 * @return category name
		 */
		public String getCategoryName() {
			return this.name;
		}

		/**
		 * get category contents (sub-package names)
		 * 
		 * @return category contents
		 */
		public String[] getCategoryContents() {
			return contents.toArray(new String[contents.size()]);
		}

		/**
		 * mark a sub-package as purchased; an unknown name purchases the whole
		 * category
		 * 
		 * @param packageName
		 *            sub-package name
		 * @return true if every purchase succeeded
		 */
		public boolean purchase(String packageName) {
			boolean boo = true;
			// A null here means the name is not a sub-package, so every sub-package is bought
			// instead; known names are stored back as true.
			Boolean isFree = puchaseStatus.remove(packageName);
			if (isFree == null) {
				// update whole category
				boo = true;
				for (String s : getCategoryContents()) {
					if (!purchase(s)) {
						boo = false;
					}
				}
				return boo;
			} else {
				puchaseStatus.put(packageName, true);
				return boo;
			}
		}

		/**
		 * 
		 * @return true if every sub-package is free
		 */
		public boolean isAllFree() {
			boolean boo = true;
			// An empty status map counts as all free.
			Set<String> sets = puchaseStatus.keySet();
			for (String k : sets) {
				if (!puchaseStatus.get(k)) {
					boo = false;
					break;
				}
			}
			return boo;
		}

		/**
		 * check whether the folder (package) is purchased or downloaded
		 * 
		 * @param folderName
		 * @return true if the folder is free
		 */
		public boolean isFree(String folderName) {
			if (folderName == null)
				return false;
			// The Free folder is always free whatever its stored status.
			if (folderName.equals(FREE_FOLDER_NAME))
				return true;
			Boolean boo = puchaseStatus.get(folderName);
			if (boo == null) {
				// An unknown folder is free only when the whole category is.
				return isAllFree();
			} else {
				return boo;
			}
		}

		public boolean isFree(int index) {
			return isFree(getFolderName(index));
		}

		public String getFolderName(int index) {
			if (index < 0)
				return null;
			String fName = null;
			Set<String> sets = fileRange.keySet();
			// Ranges are inclusive; if they overlap, HashMap order decides which folder wins.
			for (String s : sets) {
				int[] temp = fileRange.get(s);
				if (index <= temp[1] && index >= temp[0]) {
					fName = s;
					break;
				}
			}
			// Null when no range holds the index, which isFree reports as not free.
			return fName;
		}

		/**
		 * split src string to gain useful info
		 * 
		 * @param src
		 */
		private void substringForCategory(String src) {
			// Parses "Name_start_end", e.g. "Fruit_10_100" gives folder Fruit for indexes 10 to
			// 100. Without two underscores this throws, and the name itself must not contain one.
			cleanCache();
			cache.append(src);
			// name
			int flag = cache.indexOf(UNDERSCORE);
			String name = cache.substring(0, flag);
			contents.add(name);
			// start ~ end
			cache.delete(0, flag + 1);
			flag = cache.indexOf(UNDERSCORE);
			int s = Integer.parseInt(cache.substring(0, flag));

			cache.delete(0, flag + 1);
			int e = Integer.parseInt(cache.toString());
			// package init path
			initPurchase(name);
			// folder init
			initFolder(name, s, e);
		}

		private void initPurchase(String folderName) {
			if (folderName.equals(FREE_FOLDER_NAME)) {
				puchaseStatus.put(folderName, true);
			} else {
				puchaseStatus.put(folderName, false);
			}
		}

		private void initFolder(String path, int s, int e) {
			int[] i = { s, e };
			fileRange.put(path, i);
		}
	}
}
