/*
 * Shows a three-level browser of fresh goods: top categories in a horizontal list, sub categories
 * in a vertical list, and goods or dealers in a two-column grid. loadData reads linkId, starts the
 * countdown timer and fetches top categories. The selected top category triggers loadCategorySub,
 * which prepends an "all" entry and then calls loadDealerAndGoods for the highlighted sub entry.
 * bean_sub holds the category last passed to loadDealerAndGoods, and it decides both the grid
 * spacing and the span size. The loaders only fill adapters that setListeners installed; if no
 * adapter is installed, the as? casts skip the update.
 */
package com.alrolix.activity.fresh

import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.activity.fresh.adapter.FreshCategoryAdapter
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.dialog.DialogFunction
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.StatusBar
import okhttp3.Headers

class FreshMainCategory : BaseFragment() {

    companion object {
        const val TAG = "FreshMainCategory"

        /**
         * Stores linkId under the "linkId" key, which loadData reads back. linkId is split on "-":
         * the first part is matched against top category ids and the second against sub category
         * ids. For example, "12-34" highlights top category 12 and then sub category 34.
         */
        fun newInstance(linkId: String): FreshMainCategory {
            val fragment = FreshMainCategory()
            val bundle = Bundle()
            bundle.putString("linkId", linkId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * An empty value means nothing is preselected, so each list falls back to its first entry.
     */
    internal var linkId: String = ""
    /**
     * Five dp converted to pixels on first use; it is used as the gap around recommended grid
     * items.
     */
    private val divider: Int by lazy { ScreenUtil.getPxByDp(5) }
    /**
     * Null until the first loadDealerAndGoods call, so the sort buttons only change their checked
     * state before then.
     */
    private var bean_sub: FreshCategoryBean? = null
    private var countDownTimer: CountDownTimer? = null

    // Refreshes the special-price countdown labels of the listed goods every second
    private fun countDown() {
        countDownTimer?.cancel()
        // One timer run lasts 24 hours with one-second ticks, and onFinish does nothing. Calling
        // countDown again cancels the previous timer first, so at most one timer from this
        // fragment is running.
        countDownTimer = object : CountDownTimer(24 * 3600 * 1000, 1000) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                // This runs on every tick and skips the tick while the fragment has no view. The
                // timer is cancelled only in onDestroy, not in onDestroyView.
                val root = view ?: return
                root.findViewById<MyRecyclerView>(R.id.recyclerView_goods).adapter?.let { adapter ->
                    if (adapter !is FreshGoodsAdapter) {
                        return@let
                    }
                    adapter.data
                        .filter {
                            it.runningSale != null
                        }
                        .forEach { it.run {
                            // getViewByPosition finds only items that are currently bound on
                            // screen; off-screen goods yield null and are skipped until they
                            // become visible.
                            val view = adapter.getViewByPosition(root.findViewById<MyRecyclerView>(R.id.recyclerView_goods), adapter.data.indexOf(this), R.id.item_tv_special) as? TextView
                                ?: return@forEach

                            var times = 0L
                            this.firstRunningSale?.let { firstRunningSale->
                                times = firstRunningSale.timeAt - System.currentTimeMillis() / 1000
                                view.text = String.format("特价:%s", DateUtils.playerTime(times, true))
                            }
                            // When firstRunningSale is null, times stays 0 and the label is
                            // hidden; a sale that has already ended (times <= 0) is hidden as
                            // well.
                            view.visibility = if (times > 0) View.VISIBLE else View.INVISIBLE
                        } }
                }
            }
        }
        countDownTimer?.start()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_fresh_main_category
    }

    override fun initView() {
    }

    override fun setListeners() {
        // Each lookup uses view!!, so this method must run while the fragment has a view.
        this.view!!.findViewById<StatusBar>(R.id.statusBar).notifyHeight()
        this.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_category).setHorizontal()
        this.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_category_sub).setVertical()
        // Two columns; the span size lookup set below decides whether an item fills one column or
        // both.
        this.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_goods).setGridLayout(2)
        this.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_goods).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                // Spacing applies only in recommended mode, meaning bean_sub is null, has an empty
                // id or has id "-1". Dealer rows of a concrete sub category return here without
                // setting any offsets.
                if (bean_sub != null && !TextUtils.isEmpty(bean_sub?.id) && !TextUtils.equals(bean_sub?.id, "-1")) {
                    return
                }

                val layoutManager = parent.layoutManager

                if (layoutManager !is GridLayoutManager) {
                    return
                }

                layoutManager.let { layoutManager->
                    var position = parent.getChildAdapterPosition(view)

                    // Returns early for views that have no adapter position, such as views being
                    // removed.
                    if (position < 0) {
                        return
                    }

                    // Only the first row gets top spacing, and every item gets bottom spacing, so
                    // the gap between rows is one divider.
                    if (position / layoutManager.spanCount == 0) {
                        outRect.top = divider
                    }
                    outRect.bottom = divider


                    // With spanCount 2, position 0 gets left = divider and right = divider / 2.
                    // Position 1 fails this test, but ++position makes it 2, so it gets left =
                    // divider / 2 and right = divider. The middle gap is therefore one divider,
                    // like the outer edges. The last branch is reached only when spanCount exceeds
                    // 2.
                    if (position % layoutManager.spanCount == 0) {
                        outRect.left = divider
                        outRect.right = divider / 2
                    } else if (++position % layoutManager.spanCount == 0) {
                        outRect.left = divider / 2
                        outRect.right = divider
                    } else {
                        outRect.left = divider / 2
                        outRect.right = divider / 2
                    }
                }


            }
        })

        this.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_category).let {
            val adapter = FreshCategoryAdapter(arrayListOf())
            adapter.setOnItemClickListener { adapter_, view, position ->
                if (adapter_ !is FreshCategoryAdapter) {
                    return@setOnItemClickListener
                }

                // Tapping the entry that is already highlighted does nothing, so no duplicate
                // request is made.
                if (adapter_.data[position].isSelect) {
                    return@setOnItemClickListener
                }

                adapter_.data.forEach {
                    it.isSelect = false
                }

                adapter_.data[position].isSelect = true
                adapter_.notifyDataSetChanged()

                // A null id or name is sent on as an empty string.
                loadCategorySub(adapter_.data[position].id
                        ?: "", adapter_.data[position].name ?: "")
            }
            it.adapter = adapter
        }

        this.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_category_sub).let {
            val adapter = FreshCategoryAdapter(arrayListOf())
            adapter.setOnItemClickListener { adapter_, view, position ->
                if (adapter_ !is FreshCategoryAdapter) {
                    return@setOnItemClickListener
                }

                if (adapter_.data[position].isSelect) {
                    return@setOnItemClickListener
                }

                adapter_.data.forEach {
                    it.isSelect = false
                }

                adapter_.data[position].isSelect = true
                adapter_.notifyDataSetChanged()

                // The "all" entry (id "-1") is turned into a parent-only query inside
                // loadDealerAndGoods.
                loadDealerAndGoods(adapter_.data[position])
            }
            it.adapter = adapter
        }

        this.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_goods).let {
            val adapter = FreshGoodsAdapter(arrayListOf())
            // Dealer rows of a concrete sub category take the full width, recommended goods half of it
            adapter.setSpanSizeLookup { gridLayoutManager, i ->
                if (bean_sub != null && !TextUtils.isEmpty(bean_sub?.id) && !TextUtils.equals(bean_sub?.id, "-1")) 2 else 1
            }
            // This uses the outer adapter rather than adapter_. The item and child click handlers
            // behave the same: each opens dealer details with the store's id from storeInfo and
            // the item's own id.
            adapter.setOnItemClickListener { adapter_, view, position ->
                   adapter.data[position].let {
                       val dealerId = it.storeInfo?.id ?: ""
                       val storeId = it.id ?: ""
                       FreshDealerDetails.start(activity, dealerId, storeId)
                   }
            }
            adapter.setOnItemChildClickListener { adapter_, view, position ->
                adapter.data[position].let {
                    val dealerId = it.storeInfo?.id ?: ""
                    val storeId = it.id ?: ""
                    FreshDealerDetails.start(activity, dealerId, storeId)
                }
            }
            it.adapter = adapter
        }

        // Each sort button checks itself and reloads the current sub category. loadDealerAndGoods
        // reads which button is checked to pick the sort code, so the check must happen before the
        // reload.
        this.view!!.findViewById<RadioButton>(R.id.btn_sort_default).debounceClick {
            this.view!!.findViewById<RadioButton>(R.id.btn_sort_default).isChecked = true
            bean_sub?.run {
                loadDealerAndGoods(this)
            }
        }

        this.view!!.findViewById<RadioButton>(R.id.btn_sort_distance).debounceClick {
            this.view!!.findViewById<RadioButton>(R.id.btn_sort_distance).isChecked = true
            bean_sub?.run {
                loadDealerAndGoods(this)
            }
        }

        this.view!!.findViewById<RadioButton>(R.id.btn_sort_price).debounceClick {
            this.view!!.findViewById<RadioButton>(R.id.btn_sort_price).isChecked = true
            bean_sub?.run {
                loadDealerAndGoods(this)
            }
        }

        this.view!!.findViewById<TextView>(R.id.toolbar_common_title).debounceClick {
            activity?.let {
                FreshSearch.start(it)
            }
        }

        this.view!!.findViewById<CheckImageView>(R.id.btn_function).debounceClick {
            activity?.let {
                DialogFunction(it).show()
            }
        }
    }

    private fun loadCategorySub(id: String, name: String){
        // The spinner stays visible until this method's failure callback or the following
        // loadDealerAndGoods call hides it.
        this.view!!.findViewById<FrameLayout>(R.id.progressBar).visibility = View.VISIBLE
        cancelHttpRequest()
        this.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_category_sub).let {
            (it.adapter as? FreshCategoryAdapter)?.run {
                // Both lower lists are cleared, so entries from the previous top category are not
                // shown while the new request runs.
                setNewData(arrayListOf())
            }
        }
        this.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_goods).let {
            (it.adapter as? FreshGoodsAdapter)?.run {
                setNewData(arrayListOf())
            }
        }
        FreshApi.categorySub(id, object : HttpNewListener<MutableList<FreshCategoryBean>> {
            override fun HttpSucceed(data: String,headers:Headers?, beans: MutableList<FreshCategoryBean>?) {
                if (beans == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                    this@FreshMainCategory.view?.findViewById<FrameLayout>(R.id.progressBar)?.visibility = View.INVISIBLE
                } else {
                    //一级全部按钮
                    beans.add(0, FreshCategoryBean("-1",
                            null,
                            "全部",
                            null,
                            id,
                            name,
                            null,
                            null,
                            null,
                            null,
                            FreshCategoryItem.VERTICAL.ordinal
                            , false))

                    // The "all" entry was inserted at index 0, so the list is never empty here and
                    // the fallback below selects "all".
                    var selectIndex = -1

                    //二级
                    linkId.split("-").let { ids ->
                        if (ids.size > 1 && !TextUtils.isEmpty(ids[1])) {
                            beans.filter {
                                TextUtils.equals(it.id, ids[1])
                            }.forEach {
                                // If several entries share the linkId sub id, the last one found
                                // is selected.
                                selectIndex = beans.indexOf(it)
                            }
                        }
                    }

                    if (selectIndex < 0 && beans.isNotEmpty()) {
                        selectIndex = 0
                    }

                    if (selectIndex in 0 until beans.size) {
                        beans[selectIndex].isSelect = true
                    }

                    beans.forEach {
                        // Every entry, including "all", is forced to the vertical item type
                        // whatever the server sent.
                        it.mItemType = FreshCategoryItem.VERTICAL.ordinal
                    }

                    this@FreshMainCategory.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_category_sub).let {
                        (it.adapter as? FreshCategoryAdapter)?.run {
                            setNewData(beans)
                        }
                    }

                    // This loads goods for the highlighted entry, which is the sub category from
                    // linkId when one matched and the "all" entry otherwise.
                    if (selectIndex in 0 until beans.size) {
                        loadDealerAndGoods(beans[selectIndex])
                    }
                }

            }

            // On failure only the spinner is hidden; both lower lists stay empty.
            override fun HttpFail(apiException: ApiException?) {
                this@FreshMainCategory.view?.findViewById<FrameLayout>(R.id.progressBar)?.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * bean_sub is set before the request so that the span lookup and the decoration use the new
     * mode when results arrive. An entry with id "-1" is sent with an empty id and its parentId.
     * For example, id "-1" gives id "" and parentId = bean.parentId, while id "34" gives id "34"
     * and parentId "".
     */
    internal fun loadDealerAndGoods(bean: FreshCategoryBean) {
        cancelHttpRequest()
        bean_sub = bean
        var id = bean.id
        var parentId = ""

        if (TextUtils.equals(id, "-1")) {
            id = ""
            parentId = bean.parentId ?: ""
        }

        this@FreshMainCategory.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_goods).let {
            (it.adapter as? FreshGoodsAdapter)?.run {
                setNewData(arrayListOf())
            }
        }

        this.view!!.findViewById<FrameLayout>(R.id.progressBar).visibility = View.VISIBLE

        // Distance maps to "2" and price to "4"; otherwise, including the default button, the code
        // is "0".
        val sort = if (view!!.findViewById<RadioButton>(R.id.btn_sort_distance).isChecked) "2"
        else if (view!!.findViewById<RadioButton>(R.id.btn_sort_price).isChecked) "4"
        else "0"
        FreshApi.dealerSearch(sort, null, null, parentId, id, object : HttpNewListener<List<FreshGoodsBean>> {
            override fun HttpFail(apiException: ApiException?) {
                this@FreshMainCategory.view!!.findViewById<FrameLayout>(R.id.progressBar).visibility = View.INVISIBLE
            }

            override fun HttpSucceed(data: String,headers:Headers?, beans: List<FreshGoodsBean>?) {
                beans?.let {
                    // This checks the local id. An empty id comes from the "all" entry or a bean
                    // with a null or empty id, and those results become recommended grid items of
                    // span 1. Any other id gives full-width dealer rows.
                    if (TextUtils.isEmpty(id)) {
                        beans.forEach {
                            it.mItemType = FreshGoodsItem.GRID_RECOMMEND.ordinal
                            // Both branches set hideAdd, so the add control is hidden in every
                            // mode.
                            it.hideAdd = true
                        }
                    } else {
                        beans.forEach {
                            it.mItemType = FreshGoodsItem.DEALER.ordinal
                            it.hideAdd = true
                        }
                    }

                    this@FreshMainCategory.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_goods).let {
                        (it.adapter as? FreshGoodsAdapter)?.run {
                            setNewData(beans)
                        }
                    }
                } ?: run {
                    // A null result shows an error toast and leaves the grid empty.
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                }

                // The spinner is hidden whether the result was null or not.
                this@FreshMainCategory.view!!.findViewById<FrameLayout>(R.id.progressBar).visibility = View.INVISIBLE
            }
        })
    }

    override fun loadData() {
        // linkId must be read before the category request, because both success callbacks match
        // against it.
        linkId = arguments?.getString("linkId") ?: ""
        // The timer starts before any goods exist; ticks with no goods with a running sale update
        // nothing.
        countDown()
        FreshApi.category(object : HttpNewListener<List<FreshCategoryBean>> {
            override fun HttpSucceed(data: String, headers:Headers?,beans: List<FreshCategoryBean>?) {
                beans?.let {
                    var selectIndex = -1

                    //一级
                    linkId.split("-").let { ids ->
                        if (!TextUtils.isEmpty(ids[0])) {
                            beans.filter {
                                TextUtils.equals(it.id, ids[0])
                            }.forEach {
                                selectIndex = beans.indexOf(it)
                            }
                        }
                    }

                    // With no match, the first top category is used; an empty list selects nothing
                    // and loads no sub categories.
                    if (selectIndex < 0 && beans.isNotEmpty()) {
                        selectIndex = 0
                    }

                    if (selectIndex in 0 until beans.size) {
                        beans[selectIndex].isSelect = true
                        // The sub category request starts before this list is filled; its results
                        // arrive later through their own callback.
                        loadCategorySub(beans[selectIndex].id?:"",
                                beans[selectIndex].name?:"")
                    }

                    beans.forEach {
                        // Every top category is forced to the horizontal item type.
                        it.mItemType = FreshCategoryItem.HORIZONTAL.ordinal
                    }

                    this@FreshMainCategory.view!!.findViewById<MyRecyclerView>(R.id.recyclerView_category).let {
                        (it.adapter as? FreshCategoryAdapter)?.run {
                            setNewData(beans)
                        }
                    }
                } ?: run {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                }

            }

            // On failure nothing is shown and the top list stays empty.
            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled only here, so it can keep ticking after the view is destroyed;
        // onTick returns early when there is no view.
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
