/*
 * Keeps one BusMutableLiveData per subject string in a shared map and creates it on first lookup.
 * publish, subscribe and subscribeSticky all reach the same instance for a given subject.
 * unsubscribe removes the map entry, so the next call for that subject gets a new instance, while
 * observers already attached stay on the old one.
 */
package com.alrolix.basecore.eventbus

import android.os.Looper
import androidx.lifecycle.BusMutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * One live data per subject string, created on first use; access to the map is synchronized, so
 * callers may share it across threads.
 */
object LiveDataBus {
    private val subjectMap = hashMapOf<String, BusMutableLiveData<Any>>()

    @Synchronized
    private fun <T> getLiveData(subject: String): BusMutableLiveData<T> {
        var liveData: BusMutableLiveData<T>?
        var targetLiveData = subjectMap[subject]
        if (targetLiveData == null) {
            targetLiveData = BusMutableLiveData(subject)
            this.subjectMap[subject] = targetLiveData
        }
        liveData = targetLiveData as? BusMutableLiveData<T>
        return liveData!!
    }

    fun publish(subject: String, message: Any? = null) {
        // LiveData allows setting value only on the main thread, so other threads go through
        // postValue; several quick off-thread publishes may deliver only the last value.
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            getLiveData<Any>(subject).value = message
        } else {
            getLiveData<Any>(subject).postValue(message)
        }
    }

    fun <T> subscribe(subject: String, lifecycle: LifecycleOwner, action: Observer<in T>) {
        getLiveData<T>(subject).observe(lifecycle, action)
    }

    fun <T> subscribeSticky(subject: String, lifecycle: LifecycleOwner, action: Observer<in T>) {
        getLiveData<T>(subject).observeSticky(lifecycle, action)
    }

    @Synchronized
    fun unsubscribe(subject: String) {
        this.subjectMap.remove(subject)
    }
}
