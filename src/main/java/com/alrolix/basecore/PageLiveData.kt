/*
 * Declares a resource LiveData whose payload is a Page of T.
 */
package com.alrolix.basecore

import com.alrolix.basecore.model.Page

class PageLiveData<T> : ResourceLiveData<Page<T>>()
