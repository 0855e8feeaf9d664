/*
 * Writes a string into the named ACache on an RxJava io thread, so the caller returns without
 * waiting for the write to finish.
 */
package com.alrolix.baseutils.cache

import com.alrolix.baseutils.utils.ACache
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object CacheHelper {
    fun update(cacheName: String, key: String, value: String, saveTime: Int) {
        Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(e: ObservableEmitter<String>) {
                // The emitter is never signalled, so the observer below gets no onNext or
                // onComplete; an exception thrown by put reaches onError, which discards it.
                ACache.get(cacheName).put(key, value, saveTime)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            })
    }
}
