/*
 * Stand-in for the listener of the maker's news pop-ups. Their server can't be had, so no news
 * ever arrives and the project calls no member of this interface.
 */
package com.android.porting.common.newsblast;

public interface NewsBlastListener {
}
