package com.calvetor.datepicker.wheelview;

/**
 * 滚轮滚动的开始与结束
 */
public interface OnWheelScrollListener {
    /**
     * 开始拖动滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮停下，当前项已确定
     */
    void onScrollingFinished(WheelView wheel);
}
