/*
 * Supplies transformers that subscribe and dispose on the io scheduler and deliver on the Android
 * main thread, one each for Completable, Maybe and Observable streams. retry is applied last, so a
 * failed stream resubscribes from the source on io up to times more times. The default of 0 lets
 * the first error through.
 */
package com.alrolix.house.buycar.base

import io.reactivex.CompletableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {

    fun completableIoSchedulers(times: Long = 0): CompletableTransformer {
        return CompletableTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .retry(times)
        }
    }

    fun <T> maybeIoSchedulers(times: Long = 0): MaybeTransformer<T, T> {
        return MaybeTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .retry(times)

        }
    }

    fun <T> observableIoSchedulers(times: Long = 0): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .retry(times)

        }
    }

}
