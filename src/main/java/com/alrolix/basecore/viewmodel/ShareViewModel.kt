/*
 * Reference-counted shared view model: the factory calls addRef on each handout, and cleanup waits
 * until the last holder clears it.
 */
package com.alrolix.basecore.viewmodel

import java.util.concurrent.atomic.AtomicInteger

abstract class ShareViewModel : BaseTaskViewModel() {


    private val refCount = AtomicInteger()
    internal fun addRef() {
        val count = refCount.incrementAndGet()
        System.out.println("*****************ShareViewModel " + count)
    }


    override fun onCleared() {
        val count = refCount.decrementAndGet()
        // Earlier clears only decrement. For example, two holders give a count of 2; the first
        // clear leaves 1, and the second reaches 0, which cleans tasks and drops the registry
        // entry.
        if (count == 0) {
            super.onCleared()
            System.out.println("*************ShareViewModel onCleared " + this)
            ViewModeManger.remove(this.javaClass)
        }
    }
}
