/*
 * Dialog click listener that finishes the held activity whichever button was pressed, ignoring
 * both the dialog and the button id.
 */
package com.alrolix.activity

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

internal class FinishActivityClickListener(private val activity: FragmentActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
