/*
 * Bridges ResourceLiveData streams through MediatorLiveData sources. Loading, Error and Success
 * from the source are re-emitted on the target, and the converter applies only to Success data. No
 * copies of a null error message are kept; it becomes an empty string. Nothing flows until the
 * result or target has an active observer, because addSource only listens while the mediator is
 * active.
 */
package com.alrolix.basecore.helper

import androidx.lifecycle.MediatorLiveData
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.model.Resource

object DataConvertHelper {

    fun <X, Y> convertData(
        source: ResourceLiveData<X>,
        converter: (input: X) -> Y
    ): ResourceLiveData<Y> {
        val result = ResourceLiveData<Y>()
        result.addSource(
            source
        ) { resource: Resource<X>? ->
            when (resource) {
                is Resource.Loading -> {
                    result.value = Resource.Loading()
                }
                is Resource.Error -> {
                    result.value = Resource.Error(resource.message ?: "")
                }
                is Resource.Success -> {
                    result.value = Resource.Success(converter(resource.data as X))
                }
                // A null emission is ignored, so the result keeps its previous value.
                null -> {}
            }
        }
        return result
    }

    fun <X> mapData(
        source: ResourceLiveData<X>,
        target: MediatorLiveData<Resource<X>>
    ) {
        // Unlike the converting overloads, this one forwards each resource unchanged, including
        // null.
        target.addSource(
            source
        ) { resource: Resource<X>? ->
            target.value = resource
        }
    }

    fun <X, Y> mapData(
        source: ResourceLiveData<X>,
        target: MediatorLiveData<Resource<Y>>,
        converter: (input: X) -> Y
    ) {
        target.addSource(
            source
        ) { resource: Resource<X>? ->
            when (resource) {
                is Resource.Loading -> {
                    target.value = Resource.Loading()
                }
                is Resource.Error -> {
                    target.value = Resource.Error(resource.message ?: "")
                }
                is Resource.Success -> {
                    target.value = Resource.Success(converter(resource.data as X))
                }
                null -> {}
            }
        }
    }

    /**
     * Each Success replaces the previously attached inner source, so only the latest
     * inner stream feeds the result.
     */
    fun <X, Y> switchLiveResource(
        source: ResourceLiveData<X>,
        converter: (input: X) -> ResourceLiveData<Y>
    ): ResourceLiveData<Y> {
        val result = ResourceLiveData<Y>()
        // Holds the inner source currently attached to result, so it can be detached when a
        // different one arrives.
        var current: ResourceLiveData<Y>? = null
        result.addSource(
            source
        ) { resource: Resource<X>? ->
            when (resource) {
                is Resource.Loading -> {
                    result.value = Resource.Loading()
                }
                is Resource.Error -> {
                    result.value = Resource.Error(resource.message ?: "")
                }
                is Resource.Success -> {
                    val next = converter(resource.data as X)
                    // If the converter returns the same instance again, it stays attached as it
                    // is; adding an already-added source with a new observer lambda would make
                    // addSource throw.
                    if (next !== current) {
                        current?.let { result.removeSource(it) }
                        current = next
                        result.addSource(next) {
                            // Inner Loading is dropped, so Loading on the result comes only from
                            // the outer source. An outer Error does not detach the inner source,
                            // so a later inner emission can replace that error.
                            if (it !is Resource.Loading)
                                result.value = it
                        }
                    }
                }
                null -> {}
            }
        }
        return result
    }
}
