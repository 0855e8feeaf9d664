/*
 * An Observer whose onChanged ignores every value it receives.
 */
package com.alrolix.house.buycar.base

import androidx.lifecycle.Observer

class StateObserver<T> : Observer<T> {
    override fun onChanged(value: T) {
    }
}
