package com.alrolix.house.buycar.base

import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable

/**
 * Base of the car repositories: processData runs the request on IO, posts each result (or null on
 * error) to the given LiveData on the main thread, and returns the Observable for the caller to
 * subscribe.
 */
open class BaseRepository {

    fun <T> processData(observable: Observable<T>, data: MutableLiveData<T>): Observable<T> {
        return observable.compose(RxSchedulers.observableIoSchedulers<T>())
            .doOnError { data.value = null }
            .doOnNext { data.value = it }
    }
}
