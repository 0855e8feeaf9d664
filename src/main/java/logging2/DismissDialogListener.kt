/*
 * Click listener that dismisses its dialog, whichever button was pressed.
 */
package logging2

import android.content.DialogInterface

class DismissDialogListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}
