/*
 * Callback receiving the position of a clicked item.
 */
package com.zenlerix.framework.widget;

public interface BaseOnItemClickListener {

    public void onClick(int position);
}
