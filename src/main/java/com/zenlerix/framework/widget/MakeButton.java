/*
 * Image button that acts as its own click listener: each constructor registers it, and a click
 * hands the button to the listener set through setButtonActionListener.
 */
package com.zenlerix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Image button that hands itself to its ButtonActionListener when clicked.
 */
public class MakeButton extends ImageButton implements View.OnClickListener {

    private ButtonActionListener actionListener;

    public MakeButton(Context context) {
        super(context);
        // Calling setOnClickListener from outside would replace this, and the action listener
        // would no longer be called.
        setOnClickListener(this);
    }

    public MakeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public MakeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setButtonActionListener(ButtonActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing.
        if (actionListener != null) {
            actionListener.performAction(this);
        }
    }
}
