/*
 * Callback that hands a single string of content back to the caller.
 */
package com.alrolix.baseutils.listener;

public interface OnStringBackListener {

    void onStringBack(String content);
}
