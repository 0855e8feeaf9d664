/*
 * Declares a single onCleared callback for implementers to provide.
 */
package com.alrolix.basecore.viewmodel

interface IShare {
    fun onCleared()
}
