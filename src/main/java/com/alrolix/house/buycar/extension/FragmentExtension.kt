package com.alrolix.house.buycar.extension

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

/**
 * Resolves a drawable through the fragment's context, giving null while the fragment is detached.
 */
fun Fragment.getDrawable(@DrawableRes id: Int) = context?.getDrawable(id)
