/*
 * A title bar inflated from a layout into itself, with a left view, a centre title and a right
 * area that shows either an icon or text, plus a reminder dot. Callers attach click listeners to
 * the left and right areas and choose an icon or text for the right side. They can also enable,
 * disable or fetch the right area. setRightIcon and setRightText exclude each other: each shows
 * its own child, hides the other and makes the right area visible.
 */
package com.calvetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetor.R;

/**
 * 通用标题栏：左边返回，中间标题，右边图标或文字（带提醒红点）
 */
public class CommonTitleView extends RelativeLayout {

    private View leftView;
    private TextView titleText;
    // 右边区域，图标和文字都在里面，菜单依附于它
    private View rightView;
    private ImageView rightIcon;
    private TextView rightText;
    private View rightRemind;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated children are added directly under this
        // RelativeLayout, so the findViewById calls below can find them only after this line.
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this, true);
        leftView = findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_text);
        rightView = findViewById(R.id.title_right);
        rightIcon = (ImageView) findViewById(R.id.title_right_icon);
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightRemind = findViewById(R.id.title_right_remind);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }

    /**
     * 左边（返回）点击事件
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * 右边点击事件
     */
    public void setRightOnClickListener(OnClickListener listener) {
        // The listener is set on the whole right area, so taps on the icon or on the text both
        // reach it.
        rightView.setOnClickListener(listener);
    }

    /**
     * 右边显示图标，隐藏文字
     */
    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        // The right area itself is also made visible, in case it was hidden before an icon was
        // chosen.
        rightView.setVisibility(View.VISIBLE);
    }

    public void setRightText(int resId) {
        setRightText(getContext().getString(resId));
    }

    /**
     * 右边显示文字，隐藏图标
     */
    public void setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        rightView.setVisibility(View.VISIBLE);
    }

    public void setRightEnabled(boolean enabled) {
        // The enabled state is set on the container and on both children, so whichever of them
        // styles by enabled state updates together.
        rightView.setEnabled(enabled);
        rightIcon.setEnabled(enabled);
        rightText.setEnabled(enabled);
    }

    public View getRightView() {
        return rightView;
    }

    /**
     * 右边提醒红点
     */
    public void setRightRemindVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE, and works
        // independently of which right child is showing.
        rightRemind.setVisibility(visibility);
    }
}
