package com.android.porting.common.billing;

/**
 * How an item is kept by the store; the project only buys managed items.
 */
public enum Managed {
	MANAGED
}
