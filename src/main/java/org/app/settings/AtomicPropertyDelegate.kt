/*
 * Property delegate that keeps a nullable VerificationCallback in an AtomicReference, so a read
 * through the property sees the latest value set from any thread.
 */
package org.app.settings

import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AtomicPropertyDelegate : ReadWriteProperty<Any?, VerificationCallback?> {
    private val value = AtomicReference<Any?>(null)

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): VerificationCallback? {
        @Suppress("UNCHECKED_CAST")
        return value.get() as VerificationCallback?
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: VerificationCallback?) {
        this.value.set(value)
    }
}
