/*
 * An AutoCompleteTextView whose suggestion threshold is 1 in every constructor, so suggestions can
 * appear after the first typed character instead of the platform default of two.
 */
package com.calvetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 带输入提示的输入框，输入一个字就开始提示
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context) {
        super(context);
        setThreshold(1);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setThreshold(1);
    }
}
