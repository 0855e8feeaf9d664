/*
 * Event that carries the AccountMeta of a finished logout, and prints it in toString for logs.
 */
package com.moengage.plugin.base.internal.model.events

import com.moengage.core.model.AccountMeta

class LogoutCompleteEvent(
    eventType: EventType,
    val accountMeta: AccountMeta
) : Event(eventType) {

    override fun toString(): String {
        return "LogoutCompleteEvent(accountMeta=$accountMeta)"
    }
}
