/*
 * Callbacks a caller receives for one host's socket events.
 */
package com.alrolix.websocket

interface AlrolixSocketListener {
    fun onOpen()
    fun onMessage(text: String)
    fun onFailure(exception: Exception)
    fun onClosed(code: Int)
}
