/*
 * A single callback, carBargain, for listeners.
 */
package com.alrolix.dialog

interface CarBargainListener {
    fun carBargain();
}
