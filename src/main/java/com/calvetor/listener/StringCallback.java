/*
 * Callback that delivers one string result.
 */
package com.calvetor.listener;

public interface StringCallback {

    void onResult(String result);

}
