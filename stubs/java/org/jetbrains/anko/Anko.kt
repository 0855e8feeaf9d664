// Stand-in for Anko (org.jetbrains.anko:anko-commons/-sdk, not served): the View properties and find<T> the code uses.
package org.jetbrains.anko

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    get() = 0
    set(v) = setBackgroundResource(v)

inline fun <reified T : View> View.find(id: Int): T = findViewById(id)

inline fun <reified T : View> Activity.find(id: Int): T = findViewById(id)
