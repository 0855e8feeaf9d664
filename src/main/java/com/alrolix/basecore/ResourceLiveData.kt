/*
 * Declares a MediatorLiveData that carries Resource-wrapped values, which other LiveData classes
 * extend.
 */
package com.alrolix.basecore

import androidx.lifecycle.MediatorLiveData
import com.alrolix.basecore.model.Resource

open class ResourceLiveData<T> : MediatorLiveData<Resource<T>>()
