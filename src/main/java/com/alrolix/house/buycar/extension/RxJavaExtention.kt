/*
 * Turns view clicks into RxJava streams that let the first click through and drop any further
 * clicks within a time window. The returned Disposable can be added to a container with
 * joinDisposableContainer so it is disposed together with the screen's other subscriptions.
 */
package com.alrolix.house.buycar.extension

import android.view.View

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableContainer

import java.util.concurrent.TimeUnit

fun View.debounceClick(consumer: Consumer<Any>): Disposable {
    return RxView.clicks(this)
        .throttleFirst(400, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(consumer)
}

fun Disposable.joinDisposableContainer(disposableContainer: DisposableContainer) {
    disposableContainer.add(this)
}

/**
 * @param time throttle window in milliseconds
 */
fun View.debounceClick(
    time: Long,
    consumer: Consumer<Any>
): Disposable {
    // Unlike the 400 ms variant, no observeOn to the main thread is added, so the consumer runs
    // wherever the clicks are emitted.
    return RxView.clicks(this)
        .throttleFirst(time, TimeUnit.MILLISECONDS)
        .subscribe(consumer)
}
