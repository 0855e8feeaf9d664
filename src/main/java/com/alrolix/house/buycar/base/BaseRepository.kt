package com.alrolix.house.buycar.base

import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable

/**
 * Base of the car repositories: processData runs the request on IO, posts each result (or null on
 * error) to the given LiveData on the main thread, and returns the Observable for the caller to
 * subscribe.
 */
open class BaseRepository {

    /** data may hold the non-null type of a nullable result (the APIs declare some bodies nullable). */
    fun <T> processData(observable: Observable<T>, data: MutableLiveData<*>): Observable<T> {
        @Suppress("UNCHECKED_CAST") val live = data as MutableLiveData<Any?>
        return observable.compose(RxSchedulers.observableIoSchedulers<T>())
            .doOnError { live.value = null }
            .doOnNext { live.value = it }
    }
}
