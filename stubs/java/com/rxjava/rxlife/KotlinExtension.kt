// Stand-in for RxLife (com.rxjava.rxlife, not served): ties an Observable's subscription to a lifecycle,
// disposing it when the owner is destroyed.
package com.rxjava.rxlife

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable

fun <T> Observable<T>.life(owner: LifecycleOwner): Observable<T> = doOnSubscribe { d ->
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        d.dispose()
        return@doOnSubscribe
    }
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                d.dispose()
            }
        }
    })
}
