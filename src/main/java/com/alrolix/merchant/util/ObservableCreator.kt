/*
 * Runs the source on RxJava's io scheduler and delivers each item to onNext on the Android main
 * thread. No error consumer is given, so source errors go to RxJava's global handler.
 */
package com.alrolix.merchant.util

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object ObservableCreator {

    fun <T> create(source: ObservableOnSubscribe<T>, onNext: Consumer<in T>): Disposable {
        return Observable.create(source)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext)
    }
}
