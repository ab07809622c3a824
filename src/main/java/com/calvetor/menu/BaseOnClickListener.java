/*
 * Base for menu click handlers that need the activity hosting the menu. The activity can be given
 * at construction or set later.
 */
package com.calvetor.menu;

import android.app.Activity;
import android.view.View;

/**
 * @Description 菜单点击事件基类，持有菜单所在的Activity
 */
public abstract class BaseOnClickListener implements View.OnClickListener {

    /**
     * Null when the no-argument constructor was used and setActivity has not been called.
     */
    private Activity activity;

    public BaseOnClickListener() {
    }

    public BaseOnClickListener(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
