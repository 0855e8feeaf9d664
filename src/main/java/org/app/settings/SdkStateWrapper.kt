/*
 * Data-class wrapper around SdkState2 whose string form reads SdkState(state=...).
 */
package org.app.settings

internal data class SdkStateWrapper(val state: SdkState2) {

    override fun toString(): String {
        return "SdkState(state=$state)"
    }

}
