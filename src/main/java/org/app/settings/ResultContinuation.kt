/*
 * Stores the value it is resumed with, sets the sign bit of state, then re-enters owner.load
 * passing itself.
 */
package org.app.settings

import android.content.Context

internal class ResultContinuation (val owner: ConfigLoader2) {
    var result: Any? = null
    var state: Int = 0
    var context: Context? = null

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.state = this.state or Int.MIN_VALUE
        return owner.load(null, this)
    }
}
