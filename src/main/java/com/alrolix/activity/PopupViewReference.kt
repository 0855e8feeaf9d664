/*
 * Exposes popupView of the receiver, cast to HomeSelectAreaDialog, as a readable and writable
 * property reference.
 */
package com.alrolix.activity

import com.lxj.xpopup.core.CenterPopupView
import kotlin.jvm.internal.MutablePropertyReference0Impl
import org.jetbrains.annotations.Nullable

internal class PopupViewReference : MutablePropertyReference0Impl(null, null, null, 0) {
    @Nullable
    public override fun `get`(): Any? {
        return (receiver as HomeSelectAreaDialog).popupView
    }

    /**
     * A null or non-CenterPopupView value fails the cast and is never assigned.
     */
    public override fun set(@Nullable value: Any?) {
        (receiver as HomeSelectAreaDialog).popupView = value as CenterPopupView
    }
}
