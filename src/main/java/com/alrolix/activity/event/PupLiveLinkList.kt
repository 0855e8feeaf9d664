/*
 * A popup that shows a small vertical list of live link cards, anchored below a view. Construction
 * inflates the layout, sizes the window from the initial list and attaches an adapter. show()
 * refills the list, notifies the adapter and displays the popup. Tapping a card opens it through
 * PIPHelper.liveLinkOpen.
 */
package com.alrolix.activity.event

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.alrolix.activity.event.adapter.EventLinkCardSmallAdapter
import com.alrolix.activity.media.PIPHelper
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.BasePopupWindow
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration

@Deprecated("")
class PupLiveLinkList(
        context: Context?,
        private val list: MutableList<EventLinkSearchBean.List>
) : BasePopupWindow(context) {

    private var progressBar: View? = null
    private var recyclerView: MyRecyclerView? = null
    private val context: Context? = context

    init {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        // If the context is null or the inflater service is not a LayoutInflater, no content is
        // set. recyclerView and progressBar then stay null, so the later steps do nothing.
        val view = if (layoutInflater is LayoutInflater) {
            layoutInflater.inflate(R.layout.popup_live_link_list, null)
        } else {
            null
        }
        view?.let {
            setContentView(it)
            recyclerView = it.findViewById(R.id.recyclerView)
            progressBar = it.findViewById(R.id.layout_progressBar)
        }
        width = ScreenUtil.getPxByDp(270)
        // Height is 70 dp per item, capped at 250 dp. Three items give 210 dp, and four would give
        // 280 dp, which is capped to 250. The height is computed only here, not in show().
        val height = list.size * 70
        setHeight(ScreenUtil.getPxByDp(if (height > 250) 250 else height))
        // Not focusable and not outside-touchable, so the popup does not take input focus and
        // outside touches do not dismiss it.
        isFocusable = false
        isOutsideTouchable = false
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(com.nzme.uikit.R.color.colorTransparent))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        initView()
    }

    private fun initView() {
        recyclerView?.let {
            it.setVertical()
            it.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
        }
        loadData()
    }

    private fun loadData() {
        // Hidden at once because the list is supplied up front rather than fetched.
        progressBar?.visibility = View.INVISIBLE
        recyclerView?.let {
            val adapter = EventLinkCardSmallAdapter(list)
            // The click reads the item from adapter.data and does nothing when the context is
            // null.
            adapter.setOnItemClickListener { _, _, position ->
                context?.let { PIPHelper.liveLinkOpen(it, adapter.data[position]) }
            }
            it.adapter = adapter
        }
    }

    fun show(
            view: View,
            xoff: Int,
            yoff: Int,
            list: List<EventLinkSearchBean.List>
    ) {
        this.list.clear()
        this.list.addAll(list)
        recyclerView?.adapter?.notifyDataSetChanged()
        showAsDropDown(view, xoff, yoff)
    }
}
