/*
 * Callback for a tap on an item, given its in-app billing category and position.
 */
package com.zenlerix.framework.screen.base;

import com.zenlerix.framework.app.iap.InAppBilling;

public interface ItemIABClickListener {

    void itemClick(InAppBilling.Category category, int position);
}
