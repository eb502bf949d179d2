/*
 * Stand-in for the wheelview library's Wheel3DView, which no package registry serves: a wheel of
 * texts drawn flat, whose chosen text takes the selected colour.
 */
package com.cncoderx.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class Wheel3DView extends NumberPicker {
    private int selectedColor;

    public Wheel3DView(Context context) {
        this(context, null);
    }

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        // Colours every text here, not only the selected one.
        setTextColor(color);
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
