/*
 * A horizontal row of keyword chips that loads its entries from the house keyword-filter request
 * and reports which chips are selected. loadData first cancels any pending request, then either
 * hides the row or sends a copied, adjusted parameter map. On success the listener gets
 * loadSucceed first, and then the adapter is filled. Each tap then calls onSelect with the
 * comma-joined values of the selected chips. The pending request is held in disposable and
 * cancelled by onDestroy.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.adapter.HouseFilterKeywordsAdapter
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseListKeywordsFilterBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import io.reactivex.disposables.Disposable
import okhttp3.Headers

class HouseFilterKeywordsView : MyRecyclerView, LifecycleObserver {
    private var listener: OnHouseFilterKeywordsListener? = null

    /**
     * A tap flips the item's isSelected and redraws only that row. The listener then gets the
     * values of all selected items joined by commas, so selected values "a" and "c" give "a,c",
     * and no selection gives an empty string.
     */
    private val adapter = HouseFilterKeywordsAdapter(ArrayList()).apply {
        setOnItemClickListener { _, _, position ->
            data[position].run {
                isSelected = !isSelected
                notifyItemChanged(position)
            }
            listener?.run {
                onSelect(TextUtils.join(",", data.filter { it.isSelected }.map { it.value }))
            }
        }
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        setHorizontal()
        isFocusableInTouchMode = false
        addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        setAdapter(adapter)
    }

    fun setListener(listener: OnHouseFilterKeywordsListener) {
        this.listener = listener
    }

    private var disposable: Disposable? = null

    fun loadData(requestMap: Map<String, String>, isRoomie: Boolean) {
        // The earlier request is disposed first, so a late response from an older query cannot
        // overwrite the list for this one.
        onDestroy()
        if (isRoomie || TextUtils.equals(requestMap["typeId"], "-99995")) {
            visibility = View.GONE
            return
        }
        // This works on a copy, so the caller's map is left unchanged and its key order is kept.
        val params = LinkedHashMap<String, String>().apply {
            putAll(requestMap)
            put("dataType", "2")
            // These type ids are queried as type "-100"
            when (get("typeId")) {
                "-99994", "-99996" -> put("typeId", "-100")
            }
        }
        disposable = HouseApi.getInstance().houseKeywordsFilter(
            params,
            object : HttpNewListener<Array<HouseListKeywordsFilterBean>> {
                // A failure only hides the row, and the listener is not told.
                override fun HttpFail(apiException: ApiException?) {
                    visibility = View.GONE
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: Array<HouseListKeywordsFilterBean>?
                ) {
                    listener?.run {
                        loadSucceed(beans)
                    }
                    // A null or empty result hides the row but leaves the adapter's previous items
                    // in place.
                    if (beans.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        adapter.setNewData(beans.toMutableList())
                    }
                }
            })
    }

    /**
     * This runs on destroy only if the view has been added as an observer to a lifecycle. loadData
     * also calls it to cancel a pending request.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposable?.dispose()
    }
}
