/*
 * Shows the user's note tags in a list and lets them rename, add, reorder and delete tags, sending
 * each change to HouseApi and updating the adapter only after a successful response (reordering
 * excepted). loadData calls autoRefresh, whose listener set up in initParams fetches the full tag
 * list and replaces the adapter data. The manage button enters an edit mode that shows the delete
 * button, turns on check boxes and attaches an ItemTouchHelper for drag sorting; the end of each
 * drag sends the new id order. close(), reached from the toolbar back icon and the hardware back
 * key, leaves edit mode first and closes the screen only on a second press.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.alrolix.activity.house.adapter.HouseNoteTagAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseNoteTagBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.dialog.DialogHouseNoteTag
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.nzme.uikit.R
import okhttp3.Headers
import com.alrolix.house.R as HouseR

class HouseNoteTag : BaseActivity() {
    /**
     * Starts empty; the refresh listener fills it through setNewData.
     */
    private val adapter: HouseNoteTagAdapter = HouseNoteTagAdapter(ArrayList())

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Held so close() can detach it; non-null only while edit mode is active.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, HouseNoteTag::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "编辑标签"
        isOpenBack = false
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
        backgroundDrawableResource = R.color.colorGray_bg
    }

    override fun getContentViewId(): Int = HouseR.layout.activity_house_note_tag

    override fun initParams() {
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(getContext()))
        // Keeps the empty placeholder hidden until the first load answers, so it does not show
        // before any data arrives; both refresh callbacks turn it back on.
        adapter.isUseEmpty(false)
        // Dragging stays off until the manage button attaches a touch helper.
        adapter.disableDragItem()
        recyclerView.adapter = adapter.apply {
            setOnItemClickListener { _, _, position ->
                var bean: HouseNoteTagBean = data[position]
                // The dialog opens prefilled with the current name, and its callback receives the
                // text the user entered.
                DialogHouseNoteTag(context, bean.name) { str ->
                    showLoading()
                    HouseApi.getInstance().noteTagEdit(bean.id, str.toString(), object :
                        HttpNewListener<Any> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, b: Any) {
                            dismissLoading()
                            // The local name changes only after the server accepts the edit; on
                            // failure the row keeps its old name.
                            bean.name = str.toString()
                            adapter.notifyItemChanged(position)
                        }
                    })
                }.show()
            }
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    HouseR.id.item_btn_check -> {
                        toggle(position)
                    }
                }
            }
            setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragMoving(
                    source: RecyclerView.ViewHolder?,
                    from: Int,
                    target: RecyclerView.ViewHolder?,
                    to: Int
                ) {
                }

                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                }

                // Sends the new tag order to the server once a drag finishes
                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    showLoading()
                    // Ids are read in the adapter's current order, which the drag has already
                    // changed; a null id is sent as an empty entry, so the ids 7, null, 9 give
                    // "7,,9".
                    val ids: ArrayList<String> = ArrayList()
                    data.forEach {
                        ids.add(it.id ?: "")
                    }
                    HouseApi.getInstance().noteTagSort(
                        TextUtils.join(",", ids),
                        object : HttpNewListener<Any> {
                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }

                            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                                dismissLoading()
                            }
                        })
                }
            })
        }

        findViewById<TextView>(HouseR.id.btn_add).debounceClick {
            DialogHouseNoteTag(context) { str ->
                showLoading()
                HouseApi.getInstance().noteTagAdd(str.toString(), object :
                    HttpNewListener<HouseNoteTagBean> {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, bean: HouseNoteTagBean) {
                        dismissLoading()
                        // The server's returned bean, not the typed text, is appended at the end
                        // of the list.
                        adapter.addData(bean)
                    }
                })
            }.show()
        }
        findViewById<TextView>(HouseR.id.btn_manage).debounceClick {
            adapter.setEditModel(true)
            findViewById<TextView>(HouseR.id.btn_add).visibility = View.INVISIBLE
            findViewById<TextView>(HouseR.id.btn_manage).visibility = View.INVISIBLE
            findViewById<TextView>(HouseR.id.btn_delete).visibility = View.VISIBLE
            // onMove is overridden so every move reports true.
            val touchHelper =
                ItemTouchHelper(object : ItemDragAndSwipeCallback(adapter) {
                    override fun onMove(
                        view: RecyclerView,
                        source: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder
                    ): Boolean = true
                })
            touchHelper.attachToRecyclerView(recyclerView)
            itemTouchHelper = touchHelper
            // With false as the last argument, dragging starts from the item_btn_sort handle
            // rather than a long press.
            adapter.enableDragItem(touchHelper, HouseR.id.item_btn_sort, false)
        }
        findViewById<TextView>(HouseR.id.btn_delete).debounceClick {
            // The adapter supplies the checked ids; with none checked no request is made.
            var ids = adapter.checkIds
            if (ids.isEmpty()) {
                return@debounceClick
            }
            showLoading()
            HouseApi.getInstance().noteTagDelete(ids, object : HttpNewListener<Any> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    // indexOf is evaluated again for each bean after earlier removals, so shifting
                    // positions do not matter: with checked rows at 1 and 3, removing row 1 moves
                    // the second one to 2, and indexOf finds it there.
                    adapter.data.filter { ids.contains(it.id) }.map {
                        adapter.remove(adapter.data.indexOf(it))
                    }
                    // Clears the selection so the next delete does not resend ids that were
                    // already removed.
                    adapter.clearCheckIds()
                }
            })
        }
        // The toolbar back icon goes through close() so that it leaves edit mode before closing.
        findViewById<View>(R.id.toolbar_common_btn_left)?.debounceClick {
            close()
        }
        refreshLayout.apply {
            setOnRefreshListener {
                HouseApi.getInstance().noteTags(object : HttpNewListener<List<HouseNoteTagBean>> {
                    override fun HttpFail(apiException: ApiException?) {
                        // Failure still stops the spinner and shows an empty list with the
                        // placeholder, instead of leaving earlier rows.
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        adapter.setNewData(ArrayList<HouseNoteTagBean>())
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<HouseNoteTagBean>
                    ) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        adapter.setNewData(beans)
                    }

                })
            }
        }
    }

    // Leaves edit mode if it is active, otherwise closes the screen
    private fun close() {
        // The delete button's visibility serves as the edit-mode flag; only the manage button
        // shows it and only this branch hides it.
        if (findViewById<TextView>(HouseR.id.btn_delete).visibility == View.VISIBLE) {
            findViewById<TextView>(HouseR.id.btn_delete).visibility = View.GONE
            findViewById<TextView>(HouseR.id.btn_add).visibility = View.VISIBLE
            findViewById<TextView>(HouseR.id.btn_manage).visibility = View.VISIBLE
            adapter.setEditModel(false)
            adapter.disableDragItem()
            // Detaching stops drag gestures in normal mode, and clearing the field lets the next
            // manage press create a new helper.
            itemTouchHelper?.attachToRecyclerView(null)
            itemTouchHelper = null
        } else {
            baseFinish()
            playCloseAnimation()
        }
    }

    override fun initView() {
        // Both fields are lateinit and are assigned only here, so this must run before initParams
        // uses them.
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // Shows the refresh spinner and fires the listener registered in initParams, which loads
        // the tag list.
        refreshLayout.autoRefresh()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the down action of the back key is consumed, so the default finish never runs and
        // close() decides between leaving edit mode and closing.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                close()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
