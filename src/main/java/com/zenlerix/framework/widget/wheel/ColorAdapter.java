/*
 * Adapter that shows colour resource ids on a wheel: it inflates color_layout for each item and
 * fills its background with the colour, inset on every side.
 */
package com.zenlerix.framework.widget.wheel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerix.framework.R;

import java.util.ArrayList;

/**
 * Shows each colour resource as a swatch, inset by 6 pixels times scale so the wheel's highlight
 * shows around the current one.
 */
public class ColorAdapter implements WheelViewAdapter {

    private Context context;
    private ArrayList<Integer> colorIds;
    private float scale;

    public ColorAdapter(Context context, ArrayList<Integer> colorIds, float scale) {
        this.context = context;
        this.colorIds = colorIds;
        this.scale = scale;
    }

    @Override
    public int getItemsCount() {
        return colorIds.size();
    }

    @Override
    public View getItem(int index, ViewGroup parent) {
        // Passing the parent with false uses its layout parameters without attaching the view; the
        // wheel adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.color_layout, parent, false);
        int color = context.getResources().getColor(colorIds.get(index));
        // The inset is 6 × scale, truncated: a scale of 1.5 gives 9 pixels and 1.25 gives 7.
        view.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(color), (int) (6 * scale)));
        return view;
    }
}
