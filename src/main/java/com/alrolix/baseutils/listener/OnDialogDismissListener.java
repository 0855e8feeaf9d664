/*
 * Single no-argument callback fired when a dialog is dismissed.
 */
package com.alrolix.baseutils.listener;

public interface OnDialogDismissListener {
    void dialogDismiss();
}
