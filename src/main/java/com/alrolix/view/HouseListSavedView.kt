/*
 * Shows a bar with a sort button and a saved-search button for a search, reporting taps through a
 * single listener. loadData derives each button's visibility, text and icon from the search's
 * typeId, sort and type, then refreshVisibility hides the whole bar when neither button is shown.
 * A sort tap calls the listener with (true, false) and a saved tap with (false, true). Taps do
 * nothing until setListener has been called, since the listener starts as null.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.utils.HouseSortUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.view_house_list_saved.view.*

class HouseListSavedView : BaseCustomView {
    // Receives (isSort, isSaved); exactly one flag is true on each call.
    private var listener: ((Boolean, Boolean) -> Unit)? = null

    // All three constructors repeat the same setup; the bar starts GONE until loadData decides
    // otherwise.
    constructor(context: Context) : super(context) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_saved, this, true)
        btn_sort.debounceClick {
            listener?.invoke(true, false)
        }
        btn_saved.debounceClick {
            // Once the button shows the label set for saved searches, taps are ignored and the
            // listener is not called.
            if (TextUtils.equals(btn_saved.text, "已订阅")) {
                return@debounceClick
            }
            listener?.invoke(false, true)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_saved, this, true)
        btn_sort.debounceClick {
            listener?.invoke(true, false)
        }
        btn_saved.debounceClick {
            if (TextUtils.equals(btn_saved.text, "已订阅")) {
                return@debounceClick
            }
            listener?.invoke(false, true)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_saved, this, true)
        btn_sort.debounceClick {
            listener?.invoke(true, false)
        }
        btn_saved.debounceClick {
            if (TextUtils.equals(btn_saved.text, "已订阅")) {
                return@debounceClick
            }
            listener?.invoke(false, true)
        }
    }

    fun loadData(searchBean: MainSearchBean?) {
        // A null search hides the whole bar but leaves each button's own visibility as it was.
        if (searchBean == null) {
            visibility = GONE
        } else {
            // Only these seven typeIds show both buttons.
            val hasSort = TextUtils.equals(searchBean.typeId, "1")
                    || TextUtils.equals(searchBean.typeId, "5")
                    || TextUtils.equals(searchBean.typeId, "-1")
                    || TextUtils.equals(searchBean.typeId, "2")
                    || TextUtils.equals(searchBean.typeId, "6")
                    || TextUtils.equals(searchBean.typeId, "4")
                    || TextUtils.equals(searchBean.typeId, "3")
            // typeId -99 and -100 show the sort button but not the saved button; for example -99
            // gives a visible bar holding only the sort button.
            btn_sort.visibility = if (hasSort
                    || TextUtils.equals(searchBean.typeId, "-99")
                    || TextUtils.equals(searchBean.typeId, "-100")) {
                VISIBLE
            } else {
                GONE
            }
            btn_sort.text = HouseSortUtils.getLabel(searchBean.sort, searchBean.typeId)
            // The icon is gray when HouseSortUtils returns an empty label and blue otherwise.
            btn_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    if (TextUtils.isEmpty(btn_sort.text)) com.nzme.uikit.R.mipmap.icon_house_sort_gray else com.nzme.uikit.R.mipmap.icon_house_sort_blue,
                    0)
            btn_saved.visibility = if (hasSort) VISIBLE else GONE
            btn_saved.text = if (TextUtils.equals(searchBean.type, "saved")) "已订阅" else "订阅搜索"
            btn_saved.setCompoundDrawablesWithIntrinsicBounds(
                if (TextUtils.equals(searchBean.type, "saved")) com.nzme.uikit.R.mipmap.icon_house_filter_saved_succeed else com.nzme.uikit.R.mipmap.icon_house_filter_saved,
                0, 0, 0)
            // Runs after both button visibilities are set, since it reads them to decide the bar's
            // own visibility.
            refreshVisibility()
        }
    }

    fun refreshVisibility() {
        visibility = if (btn_sort.visibility == VISIBLE
                || btn_saved.visibility == VISIBLE) {
            VISIBLE
        } else {
            GONE
        }
    }

    fun setListener(listener: (isSort: Boolean, isSaved: Boolean) -> Unit) {
        this.listener = listener
    }

    // An override set here lasts only until the next loadData, which sets btn_saved visibility
    // again from typeId.
    fun setSavedVisibility(visibility: Int) {
        btn_saved.visibility = visibility
        refreshVisibility()
    }
}
