/*
 * Feeds an Rx stream of Result into LiveData of Resource. onStart posts Loading, each onNext posts
 * Success with that result's data, and onError posts Error, reusing a ResultError or wrapping any
 * other throwable. onComplete posts nothing, so the last value stays. LiveData.setValue must be
 * called on the main thread.
 */
package com.alrolix.basecore

import androidx.lifecycle.MutableLiveData
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.model.Result
import com.alrolix.basecore.model.ResultError
import io.reactivex.observers.DisposableObserver

open class LiveDataObserver<T>(private val liveData: MutableLiveData<Resource<T>>) : DisposableObserver<Result<T>>() {
    override fun onError(e: Throwable) {
        println("error ->>>> " + e.localizedMessage)
        if (e is ResultError) {
            liveData.value = Resource.Error(e.message ?: "", e)
            return
        }
        // wrap any other failure into a ResultError
        liveData.value = Resource.Error(e.message ?: "", ResultError(message = e.message, cause = e))
    }

    override fun onStart() {
        super.onStart()
        liveData.value = Resource.Loading()
    }

    override fun onNext(bean: Result<T>) {
        liveData.value = Resource.Success(bean.data)
    }

    override fun onComplete() {

    }

}
