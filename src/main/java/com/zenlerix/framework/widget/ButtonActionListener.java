/*
 * Callback run with the MakeButton that triggered the action.
 */
package com.zenlerix.framework.widget;

public interface ButtonActionListener {

    void performAction(MakeButton caller);
}
