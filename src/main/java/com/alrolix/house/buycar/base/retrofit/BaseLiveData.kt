package com.alrolix.house.buycar.base.retrofit

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.functions.Action

/**
 * Holds the data together with a separate error stream and an action for empty results.
 */
class BaseLiveData<D> : MutableLiveData<D>() {
    val errorLiveData = MutableLiveData<Throwable>()

    private val defaultErrorObserver = Observer<Throwable> {}

    private val defaultEmptyAction = Action {}

    var emptyDataAction: Action? = null

    /**
     * Each call replaces emptyDataAction, so only the latest caller's action runs, and it stays
     * even after that owner is destroyed. errorObserver has no default, so a two-argument call is LiveData's observe.
     */
    fun observe(
        owner: LifecycleOwner,
        dataObserver: Observer<D>,
        errorObserver: Observer<Throwable>?,
        emptyDataAction: Action = defaultEmptyAction
    ) {
        super.observe(owner, dataObserver)
        errorLiveData.observe(owner, errorObserver ?: defaultErrorObserver)
        this.emptyDataAction = emptyDataAction
    }
}
