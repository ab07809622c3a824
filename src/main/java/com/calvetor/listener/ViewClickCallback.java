/*
 * Callback for a click on an item view, given the view and its position.
 */
package com.calvetor.listener;

import android.view.View;

public interface ViewClickCallback {

    void onItemClick(View view, int position);
}
