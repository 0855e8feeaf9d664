/*
 * Reports changes in soft keyboard visibility together with an int height.
 */
package com.alrolix.baseutils.listener;

public interface OnSoftKeyboardStateChangedListener {
  public void OnSoftKeyboardStateChanged(boolean visible, int height);
}
