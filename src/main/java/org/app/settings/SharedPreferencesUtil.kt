/*
 * Stores a string under a key and saves with apply, which writes asynchronously. The value comes
 * first in the arguments and the key second.
 */
package org.app.settings

import android.content.SharedPreferences

fun SharedPreferences.putStringPreference(valueToStore:String, sharedPrefKey:String){
    val editor = edit()
    editor.putString(sharedPrefKey, valueToStore)
    editor.apply()
}
