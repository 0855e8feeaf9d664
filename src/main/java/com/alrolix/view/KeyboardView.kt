/*
 * Shows an on-screen keypad inflated from view_keyboard and reports presses to one optional
 * listener. Digit and dot buttons share TextClick, which forwards the button's label. Confirm and
 * delete have their own callbacks.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alrolix.house.R

class KeyboardView : FrameLayout {

    /**
     * Presses made while this is null are ignored.
     */
    private var listener: KeyboardListener? = null

    interface KeyboardListener {
        fun onTextClick(value: String)

        fun onConfirmClick()

        fun onDeleteClick()
    }

    /**
     * Sends whatever text the pressed TextView shows, so the value passed to onTextClick depends
     * on the layout's labels. It does nothing for views that are not TextViews.
     */
    inner class TextClick : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as? TextView)?.run {
                listener?.onTextClick(text.toString())
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the layout directly into this view. Every lookup is null-safe, so a button missing
     * from the layout is skipped instead of failing. One TextClick instance is created per button.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.view_keyboard, this, true).run {
            findViewById<View>(R.id.btn_keyboard_confirm)?.run {
                setOnClickListener {
                    listener?.onConfirmClick()
                }
            }

            findViewById<View>(R.id.btn_keyboard_delete)?.run {
                setOnClickListener {
                    listener?.onDeleteClick()
                }
            }

            findViewById<View>(R.id.btn_keyboard_dot)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_0)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_1)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_2)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_3)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_4)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_5)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_6)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_7)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_8)?.run {
                setOnClickListener(TextClick())
            }
            findViewById<View>(R.id.btn_keyboard_9)?.run {
                setOnClickListener(TextClick())
            }
        }
    }

    /**
     * Passing null detaches the current listener. Only one listener is kept, so each call replaces
     * the previous one.
     */
    fun setKeyboardListener(listener: KeyboardListener?) {
        this.listener = listener
    }
}
