/*
 * Shows a centred popup with one radio button per area, checking the saved area (the "area_id"
 * that updateAreaSP writes) or, failing that, the first area. Each tap on a button stores that
 * area in selectedItem, and the confirm button runs the caller's listener, which reads
 * selectedItem. The listener doesn't close the popup: the caller does that through dismiss.
 */
package com.alrolix.activity

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alrolix.house.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * The area picker of the home page: one choice per area (the saved one, or the first, checked) and
 * a confirm button that runs the caller's click with selectedItem set.
 */
class HomeSelectAreaDialog(private val context: Context) {

    var popupView: CenterPopupView? = null
    /**
     * Assigned only by show with a non-empty list; reading it before that throws.
     */
    lateinit var selectedItem: GlobalAreaBean

    fun show(list: List<GlobalAreaBean>, onConfirm: View.OnClickListener) {
        // An empty list shows nothing and leaves selectedItem unset.
        if (list.isEmpty()) return
        // Closes a popup that is still open, so a second show doesn't stack two pickers.
        popupView?.dismiss()
        // -1 is returned when nothing is saved, in which case the first area is chosen.
        val savedId = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt("area_id", -1)
        selectedItem = list.firstOrNull { it.areaId == savedId } ?: list[0]
        val popup = object : CenterPopupView(context) {
            override fun getImplLayoutId(): Int = R.layout.dialog_home_select_area

            override fun onCreate() {
                val group = findViewById<RadioGroup>(R.id.area_group)
                list.forEach { area ->
                    group.addView(RadioButton(context).apply {
                        text = area.areaName
                        id = View.generateViewId()
                        // Data-class equality: areaId, areaName and features must all match.
                        isChecked = area == selectedItem
                        setOnClickListener { selectedItem = area }
                    })
                }
                findViewById<TextView>(R.id.area_btn_confirm).setOnClickListener(onConfirm)
            }
        }
        popupView = popup
        XPopup.Builder(context).asCustom(popup).show()
    }

    fun dismiss() {
        popupView?.dismiss()
    }
}
