/*
 * Shared view model that receives start arguments through an overridable onCreate hook, which is
 * empty by default.
 */
package com.alrolix.basecore.viewmodel

import androidx.lifecycle.SavedStateHandle

open class SavedShareViewModel : ShareViewModel() {
    open fun onCreate(savedStateHandle: SavedStateHandle) {

    }

}
