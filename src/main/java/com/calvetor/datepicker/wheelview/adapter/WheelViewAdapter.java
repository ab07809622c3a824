/*
 * Supplies the item count and per-index label text that WheelView draws.
 */
package com.calvetor.datepicker.wheelview.adapter;

/**
 * 滚轮的数据
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
