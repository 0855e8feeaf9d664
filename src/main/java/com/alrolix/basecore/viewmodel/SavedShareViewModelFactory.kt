/*
 * Extends the shared factory so that a SavedShareViewModel receives the creating Intent's extras,
 * copied into a SavedStateHandle.
 */
package com.alrolix.basecore.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SavedShareViewModelFactory(private val defaultArgs: Bundle?) : ShareViewModelFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val result = super.create(modelClass)
        if (result is SavedShareViewModel) {
            val map = HashMap<String, Any?>()
            // Null arguments leave the map empty, so onCreate still gets a handle, just with no
            // entries.
            defaultArgs?.apply {
                keySet()?.forEach {
                    map[it] = get(it)
                }
            }
            // Runs on every create call, including when an existing shared instance is reused, so
            // one instance may see onCreate more than once.
            result.onCreate(SavedStateHandle(map))
        }
        return result
    }

    companion object {
        fun create(intent: Intent?): SavedShareViewModelFactory {
            return SavedShareViewModelFactory(intent?.extras)
        }
    }
}
