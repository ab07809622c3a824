/*
 * Supplies the numbers from minValue through maxValue as wheel labels, each optionally formatted
 * with a String.format pattern and followed by a unit label.
 */
package com.calvetor.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮数据：min 到 max，按 format 格式化，后面跟单位（年、月、日...）
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private Context context;
    private int minValue;
    private int maxValue;
    private String format;
    /**
     * Empty by default, so item texts carry no suffix until setLabel is called.
     */
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * 单位
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, e.g. 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Index 0 maps to minValue; e.g. with format "%02d" over 1 to 12, index 4 gives "05"
        // followed by the label.
        int value = minValue + index;
        return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
    }
}
