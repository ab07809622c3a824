/*
 * A horizontal-styled ProgressBar with a maximum of 100, so setProgress takes a percentage; the
 * one-argument constructor goes through the same path.
 */
package com.calvetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条（附件下载进度）
 */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style as defStyleAttr is what draws a bar instead of a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
