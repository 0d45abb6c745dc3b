/*
 * Adapter base adding disposal, where subclasses drop the data they hold.
 */
package com.zenlerix.framework.widget.adapter;

import android.widget.BaseAdapter;

public abstract class MakeBaseAdapter extends BaseAdapter{

	public abstract void disposal();
}
