/*
 * Builds RxJava request pipelines for GET, POST, PUT and DELETE calls on
 * RemoteDataSource.webServices, prefixing each uri with HttpConfig.baseUrl and passing along the
 * repository's current tag. Each pipeline runs the response through the parse extensions to get a
 * Result, does its work on the io scheduler and delivers on the Android main thread. The Resource,
 * Page and List variants wrap those pipelines: they subscribe a LiveDataObserver right away and
 * return its LiveData, so the request starts when the method is called. cleanTask separately
 * cancels OkHttp calls whose String request tag equals the given value.
 */
package com.alrolix.basecore.repository

import com.alrolix.basecore.HttpConfig
import com.alrolix.basecore.LiveDataObserver
import com.alrolix.basecore.PageLiveData
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.model.Page
import com.alrolix.basecore.model.Result
import com.alrolix.basecore.repository.parse.parse
import com.alrolix.basecore.source.RemoteDataSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

open class BaseTaskRepository : BaseRepository() {

    /**
     * Only cleanTask reads this field; the request methods use the RemoteDataSource object
     * directly.
     */
    private var remoteDataSource: RemoteDataSource = RemoteDataSource
    /**
     * Sent with every request built afterwards; setTag changes it for later requests only, not for
     * ones already built.
     */
    private var tag: String = "TaskRepository"

    /**
     * GET whose body is parsed into a plain Class, so it cannot express generic targets such as
     * List<X>.
     */
    protected fun <T> fetch(
        clazz: Class<T>,
        uri: String,
        maps: Map<String, Any?>
    ): Observable<Result<T>> {
        return RemoteDataSource.webServices
            .get(HttpConfig.baseUrl + uri, tag, maps)
            .parse(clazz)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Both dispatcher lists are scanned so a call is cancelled whether it is still waiting or
     * already in flight; calls without a String tag compare against null and are never cancelled.
     */
    fun cleanTask(tag: String) {
        for (call in remoteDataSource.okHttpClient.dispatcher.queuedCalls()) {
            if (tag == call.request().tag(String::class.java)) {
                call.cancel()
            }
        }
        for (call in remoteDataSource.okHttpClient.dispatcher.runningCalls()) {
            if (tag == call.request().tag(String::class.java)) {
                call.cancel()
            }
        }
    }


    /**
     * Takes a reflective Type so generic targets like List<X> or Page<List<X>> keep their type
     * arguments during parsing.
     */
    protected fun <T> fetchByType(
        type: Type,
        uri: String,
        maps: Map<String, Any?>
    ): Observable<Result<T>> {
        return RemoteDataSource.webServices
            .get(HttpConfig.baseUrl + uri, tag, maps)
            .parse<T>(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Subscribes at once, so the request is already running when the LiveData is returned.
     */
    protected fun <T> fetchResource(
        clazz: Class<T>,
        uri: String,
        maps: Map<String, Any?>
    ): ResourceLiveData<T> {
        val liveData = ResourceLiveData<T>()
        fetch(clazz, uri, maps).subscribe(LiveDataObserver(liveData))
        return liveData
    }

    protected fun <T> deleteResource(
        type: Class<T>,
        uri: String,
        maps: Map<String, Any?>
    ): ResourceLiveData<T> {
        val liveData = ResourceLiveData<T>()
        delete2(type, uri, maps).subscribe(LiveDataObserver(liveData))
        return liveData
    }

    /**
     * DELETE counterpart of fetch; deleteResource wraps it in a LiveData.
     */
    protected fun <T> delete2(
        type: Class<T>, uri: String, maps: Map<String, Any?>
    ): Observable<Result<T>> {
        return RemoteDataSource.webServices
            .delete(HttpConfig.baseUrl + uri, tag, maps)
            .parse(type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    protected fun <T> fetchResourceByType(
        type: Type,
        uri: String,
        maps: Map<String, Any?>
    ): ResourceLiveData<T> {
        val liveData = ResourceLiveData<T>()
        fetchByType<T>(type, uri, maps)
            .subscribe(LiveDataObserver(liveData))
        return liveData
    }

    /**
     * For the total count to be read, type must be a ParameterizedType whose raw type is Page;
     * nothing checks that it matches Page<List<T>>.
     */
    protected fun <T> fetchPage(
        type: Type, uri: String, param: Map<String, Any?>
    ): PageLiveData<List<T>> {
        val liveData = PageLiveData<List<T>>()
        fetchByType<Page<List<T>>>(type, uri, param)
            .subscribe(LiveDataObserver(liveData))
        return liveData
    }

    /**
     * type should describe List<T>; the cast to T is unchecked and only fails when elements are
     * used.
     */
    protected fun <T> fetchList(
        type: Type, uri: String, param: Map<String, Any?>
    ): ResourceLiveData<List<T>> {
        val liveData = ResourceLiveData<List<T>>()
        fetchByType<List<T>>(type, uri, param).subscribe(LiveDataObserver(liveData))
        return liveData
    }


    /**
     * POST with a Class target; postResource wraps it in a LiveData.
     */
    protected fun <T> post2(
        type: Class<T>, uri: String, map: Map<String, Any?>
    ): Observable<Result<T>> {
        return RemoteDataSource.webServices
            .post(HttpConfig.baseUrl + uri, tag, map)
            .parse(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * POST with a reflective Type target, for generic results.
     */
    protected fun <T> postByType(
        type: Type, uri: String, map: Map<String, Any?>
    ): Observable<Result<T>> {
        return RemoteDataSource.webServices
            .post(HttpConfig.baseUrl + uri, tag, map)
            .parse<T>(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    protected fun <T> postResource(
        type: Class<T>,
        uri: String, map: Map<String, Any?>
    ): ResourceLiveData<T> {
        val liveData = ResourceLiveData<T>()
        post2(type, uri, map).subscribe(LiveDataObserver(liveData))
        return liveData
    }

    protected fun <T> postResourceByType(
        type: Type,
        uri: String, map: Map<String, Any?>
    ): ResourceLiveData<T> {
        val liveData = ResourceLiveData<T>()
        postByType<T>(type, uri, map).subscribe(LiveDataObserver(liveData))
        return liveData
    }


    /**
     * PUT with a Class target; there is no Type-based PUT variant.
     */
    protected fun <T> put2(
        type: Class<T>, uri: String, map: Map<String, Any?>
    ): Observable<Result<T>> {
        return RemoteDataSource.webServices
            .put(HttpConfig.baseUrl + uri, tag, map)
            .parse(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    protected fun <T> putResource(
        type: Class<T>, uri: String, map: Map<String, Any?>
    ): ResourceLiveData<T> {
        val liveData = ResourceLiveData<T>()
        put2(type, uri, map).subscribe(LiveDataObserver(liveData))
        return liveData
    }

    /**
     * Call before issuing requests that cleanTask should later be able to match.
     */
    fun setTag(tag: String) {
        this.tag = tag
    }

}
