/*
 * Builds a non-cancelable dialog for entering text and picking a font and a color from two wheels.
 * makeBuilder inflates the layout, wires the buttons, fills the wheels and must run before any
 * click, since it sets the dialog, callback and views. Finishing a scroll on the font wheel loads
 * and caches the typeface; finishing one on the color wheel resolves a color resource by name.
 * Done renders the text into a bitmap for the callback, and Cancel passes null.
 */
package com.zenlerix.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlerix.framework.R;
import com.zenlerix.framework.widget.wheel.ArrayWheelAdapter;
import com.zenlerix.framework.widget.wheel.ColorAdapter;
import com.zenlerix.framework.widget.wheel.OnWheelScrollListener;
import com.zenlerix.framework.widget.wheel.WheelView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FontSetDialog implements View.OnClickListener {

    public static final int CANCEL = 0x0001;
    public static final int DONE = 0x0002;

    private Dialog dialog;
    private TextFontCallBack callback;
    public ImageButton ibtDone;
    public ImageButton ibtCancel;
    public EditText editText;
    public WheelView wvFont;
    public WheelView wvColor;
    public String[] fontArray;
    public int textFontSize; // wheelview font size
    public int textBmpSize; // bitmap font size
    public int currentColor = Color.BLACK;
    private float scale;
    Paint paint = new Paint();
    /**
     * Typeface cache keyed by font index, so each font asset is loaded from the assets at most
     * once.
     */
    public Map<Integer, Typeface> selectedFontMap = new HashMap<Integer, Typeface>();
    /**
     * Asset subfolder prefix joined with a fontArray entry to form the asset path.
     */
    private String fontFolder = "fonts/";

    /**
     * All sizes scale from fixed base values. With scale 1.5, the font wheel is 600x450 with a 30
     * margin and text size 22, and the color wheel is 180 wide.
     */
    public Dialog makeBuilder(Context context, ArrayList<Integer> colorId, String[] font, float scale,
            TextFontCallBack callback, int layId) {
        this.scale = scale;
        int fontWidht = (int) (400 * scale);
        int height = (int) (300 * scale);
        textFontSize = (int) (15 * scale);
        fontArray = font;
        LinearLayout.LayoutParams fontLayoutParams = new LinearLayout.LayoutParams(fontWidht, height);
        fontLayoutParams.leftMargin = (int) (20 * scale);
        LinearLayout.LayoutParams colorLayoutParams = new LinearLayout.LayoutParams((int) (120 * scale), height);
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(layId, null);
        editText = (EditText) view.findViewById(R.id.edit_text);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        TextView tvFont = (TextView) view.findViewById(R.id.tv_font);
        TextView tvColor = (TextView) view.findViewById(R.id.tv_color);
        // fontArray is assigned above because setSpecialFont indexes it. The labels use index 4,
        // so at least five font names are needed.
        setSpecialFont(context, tvText, 4);
        setSpecialFont(context, tvFont, 4);
        setSpecialFont(context, tvColor, 4);
        ibtDone = (ImageButton) view.findViewById(R.id.ibt_done);
        ibtDone.setOnClickListener(this);
        ibtCancel = (ImageButton) view.findViewById(R.id.ibt_cancel);
        ibtCancel.setOnClickListener(this);
        wvFont = (WheelView) view.findViewById(R.id.wv_font);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, fontArray);
        adapter.setTextSize(textFontSize);
        wvFont.setLayoutParams(fontLayoutParams);
        wvFont.setViewAdapter(adapter);
        wvFont.setCurrentItem(0);
        wvFont.setVisibleItems(4);
        ColorAdapter colorAdapter = new ColorAdapter(context, colorId, scale);
        wvColor = (WheelView) view.findViewById(R.id.wv_color);
        wvColor.setLayoutParams(colorLayoutParams);
        wvColor.setViewAdapter(colorAdapter);
        wvColor.setVisibleItems(5);
        setListener(context);
        Dialog dialog = new Dialog(context, R.style.Font_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The dialog cannot be closed by back or an outside touch, leaving Done and Cancel as the
        // only ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        this.dialog = dialog;
        return dialog;
    }

    /**
     * The typeface changes only when the edit text has a nonzero text size. A cached typeface is
     * reused when present.
     */
    private void setFont(Context context, EditText view, int position) {
        if (view.getTextSize() != 0.0f) {
            Typeface t = null;
            if (selectedFontMap.get(position) == null) {
                String name = fontFolder + fontArray[position];
                System.out.println("name:" + name);
                t = Typeface.createFromAsset(context.getAssets(), name);
                selectedFontMap.put(position, t);
            } else {
                t = selectedFontMap.get(position);
            }

            view.setTypeface(t);
        }
    }

    private void setSpecialFont(Context context, TextView view, int position) {
        Typeface t = null;
        if (selectedFontMap.get(position) == null) {
            String name = fontFolder + fontArray[position];
            t = Typeface.createFromAsset(context.getAssets(), name);
            selectedFontMap.put(position, t);
        } else {
            t = selectedFontMap.get(position);
        }
        view.setTypeface(t);
    }

    /**
     * The font wheel applies its typeface and the color wheel its color only when scrolling
     * finishes, not on each step.
     */
    private void setListener(final Context context) {
        wvFont.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setFont(context, editText, wheel.getCurrentItem());
            }
        });
        wvColor.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Color resources are named by wheel index, so item 3 resolves to
                // R.color.font_color3.
                String color = "font_color" + wheel.getCurrentItem();
                editText.setTextColor(context.getResources().getColor(getColorByName(color)));
                currentColor = context.getResources().getColor(getColorByName(color));
            }
        });
    }

    /**
     * Done with text calls back with a rendered bitmap. Done with empty text closes the dialog
     * without calling back. Cancel calls back with null.
     */
    @Override
    public void onClick(View v) {
        if (v == ibtDone) {
            if (!("".equals(editText.getText().toString()))) {
                paint.setTextSize(getTextBmpSize());
                // The picked font is set first, so the bitmap is measured in it.
                paint.setTypeface(editText.getTypeface());
                // The height and width are measured after the size and typeface are set, so the
                // bitmap fits the text as drawn.
                int fontHeight = getFontHeight(paint.getTextSize(), paint);
                int fontWidht = (int) paint.measureText(editText.getText().toString());
                paint.setColor(currentColor);
                paint.setAntiAlias(true);
                Bitmap bmp = Bitmap.createBitmap(fontWidht, fontHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                // The baseline sits at 80% of the height, so a 50 pixel bitmap draws text at y 40.
                canvas.drawText(editText.getText().toString(), 0, fontHeight * 0.8f, paint);
                callback.textFontCall(bmp);
                dismissDialog();
            } else {
                dismissDialog();
            }
        } else if (v == ibtCancel) {
            callback.textFontCall(null);
            dismissDialog();
        }
    }

    // resolves a color resource id by its field name in R.color
    private int getColorByName(String name) {
        // Returns 0 when no field of that name exists, after printing the stack trace.
        int colorId = 0;
        try {
            Field f = com.zenlerix.framework.R.color.class.getField(name);
            // The field is static, so the object argument to getInt is ignored.
            colorId = f.getInt(f.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorId;
    }

    /**
     * Height is descent minus top, rounded up, plus 2. With a top of -37.1 and a descent of 9.8,
     * 46.9 rounds up to 47 and gives 49.
     */
    private int getFontHeight(float fontSize, Paint paint) {
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) FloatMath.ceil(fm.descent - fm.top) + 2;
    }

    public void setTextBmpSize(int size) {
        this.textBmpSize = size;
    }

    /**
     * A size of 0 means unset and falls back to 40 * scale, for example 60 at scale 1.5.
     */
    private int getTextBmpSize() {
        return textBmpSize == 0 ? (int) (40 * scale) : textBmpSize;
    }

    private void dismissDialog() {
        dialog.dismiss();
    }
}
