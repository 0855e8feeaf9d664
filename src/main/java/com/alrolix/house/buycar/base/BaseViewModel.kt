/*
 * Gives view models a way to run RxJava observables off the main thread and feed their results
 * into LiveData. processBaseNetData subscribes through BaseObserver, which hands each item to
 * ResultConsumer and each error to ErrorConsumer. Both of those reset the shared viewStateLiveData
 * to IDLE. Each subscription made there joins disposables, which onCleared disposes. processData
 * only decorates the stream, so its caller must subscribe.
 */
package com.alrolix.house.buycar.base

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import retrofit2.Response

open class BaseViewModel : ViewModel() {

    /**
     * Adds the subscription to disposables so that onCleared disposes it along with the rest.
     */
    fun Disposable.registerRelease() {
        disposables.add(this)
    }

    private val disposables by lazy {
        CompositeDisposable()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    @SuppressLint("CheckResult")
    fun <D> Observable<D>.processBaseNetData(data: BaseLiveData<D>) {
        // The transformer delivers on the main thread, which the consumers need because
        // LiveData.value may only be assigned there.
        compose(RxSchedulers.observableIoSchedulers())
            .subscribeWith(BaseObserver(data))
            .registerRelease()
    }

    @SuppressLint("CheckResult")
    fun <D> Observable<D>.processBaseNetData2(data: BaseLiveData<D>) {
        compose(RxSchedulers.observableIoSchedulers())
            .subscribeWith(BaseObserver(data))
            .registerRelease()
    }

    @SuppressLint("CheckResult")
    fun <T> Observable<T>.processData(data: MutableLiveData<T>): Observable<T> {
        // doOnNext and doOnError come after the transformer, so they run on the main thread. An
        // error sets data to null and still reaches the subscriber.
        return compose(RxSchedulers.observableIoSchedulers<T>())
            .doOnError {
                data.value = null
            }
            .doOnNext {
                data.value = it
            }
    }

    inner class BaseObserver<D>(
        val data: BaseLiveData<D>
    ) : DisposableObserver<D>() {

        private val resultConsumer = ResultConsumer(data)

        private val errorConsumer = ErrorConsumer(data)

        override fun onComplete() {
        }

        override fun onNext(t: D) {
            resultConsumer.accept(t)
        }

        override fun onError(e: Throwable) {
            errorConsumer.accept(e)
        }
    }

    inner class ResultConsumer<D>(
        val data: BaseLiveData<D>
    ) : Consumer<D> {
        override fun accept(t: D) {
            // This is set before the empty checks, so loading ends even when no data is published.
            viewStateLiveData.value = WorkStateEnum.IDLE

            if (t is Collection<*>) {
                if (t.isEmpty()) {
                    data.emptyDataAction?.run()
                    return
                }
            }
            // A Retrofit Response counts as empty only when its body is an empty collection. A
            // null body falls through and is published.
            if (t is Response<*>) {
                if (t.body() is Collection<*>) {
                    if ((t.body() as Collection<*>).isEmpty()) {
                        data.emptyDataAction?.run()
                        return
                    }
                }
            }

            data.value = t
        }
    }

    inner class ErrorConsumer(val data: BaseLiveData<*>) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            viewStateLiveData.value = WorkStateEnum.IDLE
            // The data value is left as it was, and only observers of errorLiveData learn of the
            // failure.
            data.errorLiveData.value = t
        }
    }

    var viewStateLiveData: MutableLiveData<WorkStateEnum> = MutableLiveData()

    // Call forms of the extensions above, as the view models write them.
    @JvmName("registerReleaseOf")
    fun registerRelease(disposable: Disposable) = disposable.registerRelease()

    /**
     * Each call form needs its own JVM name. An extension compiles to a method that takes its
     * receiver as the first parameter, which would clash with these.
     */
    @JvmName("processBaseNetDataOf")
    fun <D> processBaseNetData(observable: Observable<D>, data: BaseLiveData<D>) = observable.processBaseNetData(data)

    @JvmName("processBaseNetData2Of")
    fun <D> processBaseNetData2(observable: Observable<D>, data: BaseLiveData<D>) = observable.processBaseNetData2(data)

    @JvmName("processDataOf")
    fun <T> processData(observable: Observable<T>, data: MutableLiveData<T>): Observable<T> = observable.processData(data)
}
