/*
 * Single no-argument callback for a dismiss event.
 */
package com.alrolix.baseutils.listener;

public interface OnDismissListener {

    void onDismiss();
}
