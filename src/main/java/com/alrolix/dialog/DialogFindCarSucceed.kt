/*
 * A confirmation dialog listing the car criteria the user subscribed to. It joins the display
 * labels from similarParamMap into one comma-separated string and puts it into the description
 * text, and the dialog closes through its close icon.
 */
package com.alrolix.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

/**
 * Each map value is a pair whose second element is the label shown to the user; the keys and first
 * elements are not read here.
 */
class DialogFindCarSucceed(context: Context, private val similarParamMap: HashMap<String, Pair<String, String>>) : BaseDialog(context) {
    override fun getContentViewId(): Int {
        return R.layout.dialog_find_car_succeed
    }

    override fun initView() {
        window?.run {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(null)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // map is used only to iterate. The StringBuilder adds a comma before every label except
        // the first, so the labels SUV and Red give "SUV,Red". HashMap iteration order decides the
        // order of the labels, and an empty map gives an empty string.
        StringBuilder().apply {
            similarParamMap.map { entry ->
                if (isNotEmpty()) {
                    append(",")
                }
                append(entry.value.second)
            }
        }.let {
            findViewById<TextView>(R.id.describe_tv).text = String.format("你选择的“%s”已订阅", it.toString())
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.close_iv).apply {
            // Closing cancels and dismisses the dialog in one step.
            debounceClick(this) {
                cancelAndDismiss()
            }
        }
    }
}
