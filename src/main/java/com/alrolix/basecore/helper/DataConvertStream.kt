/*
 * Wraps a ResourceLiveData in a chainable builder. convertData and switchLiveResource each build a
 * new LiveData through DataConvertHelper and wrap it in a new stream. result returns the wrapped
 * source, and convertToLiveData passes it to the caller's function.
 */
package com.alrolix.basecore.helper

import androidx.lifecycle.LiveData
import com.alrolix.basecore.ResourceLiveData

class DataConvertStream<X>(private val source: ResourceLiveData<X>) {
    companion object {
        fun <X> create(source: ResourceLiveData<X>): DataConvertStream<X> {
            return DataConvertStream(source)
        }
    }

    fun <Y> convertData(
        converter: (input: X) -> Y
    ): DataConvertStream<Y> {
        return create(
            DataConvertHelper
                .convertData(source, converter)
        )
    }

    fun <Y> convertToLiveData(
        converter: (input: ResourceLiveData<X>) -> LiveData<Y>
    ): LiveData<Y> {
        return converter.invoke(source)
    }

    /**
     * The cast is unchecked: the target must really hold Resource<X>, or a mismatch only surfaces
     * when its observers read the value.
     */
    @Suppress("UNCHECKED_CAST")
    fun mapLiveResource(target: ResourceLiveData<*>) {
        DataConvertHelper.mapData(
            source,
            target as ResourceLiveData<X>
        )
    }


    fun <Y> switchLiveResource(
        converter: (input: X) -> ResourceLiveData<Y>
    ): DataConvertStream<Y> {
        return create(
            DataConvertHelper
                .switchLiveResource(source, converter)
        )
    }

    fun result(): ResourceLiveData<X> {
        return source
    }

}
