/*
 * A picker for choosing several goods to link, which returns the full chosen list as JSON. The
 * goods chosen earlier come in as a JSON extra and fill adapter_select. When no dealer id is
 * given, search() uses the general link search and turns its listings into FreshGoodsBean rows.
 * Otherwise it uses FreshApi.search for that dealer. Tapping a search row toggles it: its id goes
 * into or out of list_select_ids, and the bean is appended to or removed from adapter_select.
 * Later results use list_select_ids to set their selected flag again. The OK button serializes
 * adapter_select.data back under "json" with RESULT_CODE.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.gson.reflect.TypeToken
import com.alrolix.activity.fresh.adapter.FreshEvaluatingGoodsAdapter
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshSearchArrayBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.VerticalDecoration
import kotlinx.android.synthetic.main.activity_fresh_evaluting_link_goods.*
import okhttp3.Headers

class FreshEvaluatingLinkGoods : BaseActivity() {
    companion object {
        const val RESULT_CODE = -7
        /**
         * The dealerId extra is only put when non-null, and loadData reads a missing value as "".
         */
        fun start(mContext: Context?, dealerId: String?, json: String) {
            (mContext as? BaseActivity)?.startActivityForResult(
                Intent(
                    mContext, FreshEvaluatingLinkGoods::class.java
                ).apply {
                    putExtra("json", json)
                    dealerId?.let { putExtra("dealerId", it) }
                }, 0
            )
            (mContext as? BaseActivity)?.openActivityAnimVertical()
        }
    }

    /**
     * An empty value sends search() down the general link-search path instead of the dealer-scoped
     * one.
     */
    private var dealerId = ""
    private var adapter_search = FreshGoodsAdapter(arrayListOf())
    /**
     * Holds the ids of goods picked by tapping search rows. It is read when building each new
     * result list, so a picked item shows as selected again after another search.
     */
    private val list_select_ids = mutableListOf<String>()
    private val adapter_select = FreshEvaluatingGoodsAdapter(arrayListOf())
    override fun getContentViewId(): Int = R.layout.activity_fresh_evaluting_link_goods
    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    override fun initView() {
        et.hint = "搜索你要关联的内容"
    }

    override fun loadData() {
        dealerId = intent.getStringExtra("dealerId") ?: ""
        // If the JSON cannot be turned into a list and the result is null, the chosen list simply
        // starts empty.
        AlroLixNewHttpUtils.getBean<List<FreshGoodsBean>>(
            intent.getStringExtra("json"),
            object : TypeToken<List<FreshGoodsBean>>() {}.type,
            false
        )
            ?.let { adapter_select.setNewData(it) }
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun initParams() {

        recyclerView.run {
            setVertical()
        }
        adapter_search.run {
            setEmptyView(EmptyView.inflater(getContext()))
            isUseEmpty(false)
            recyclerView.adapter = adapter_search
            // Example: tapping an unselected row with id "x" adds "x" to the ids, appends the bean
            // to the chosen list, sets selected to true and redraws only that row. Tapping it
            // again undoes each step.
            setOnItemClickListener { adapter, view, position ->
                adapter_search.data[position].let {
                    if (it.selected) {
                        list_select_ids.remove(it.id)
                        // The lookup uses the bean's equality. A bean that is not found gives -1,
                        // which the guard skips, so the flag still flips.
                        val index = adapter_select.data.indexOf(it)
                        if (index >= 0) adapter_select.remove(index)
                    } else {
                        // A bean with a null id is still added to the chosen list but is not
                        // tracked in the ids, so later searches will not mark it selected.
                        it.id?.let { id -> list_select_ids.add(id) }
                        adapter_select.addData(it)
                    }
                    it.selected = !it.selected
                    adapter_search.notifyItemChanged(position)
                }
            }
        }

        recyclerView_select.run {
            setVertical()
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
            adapter = adapter_select
        }
        adapter_select.run {

            setOnItemClickListener { adapter, view, position ->
                adapter_select.data[position].let {
                    // A missing store falls back to an empty store id when opening the goods
                    // details.
                    FreshDealerDetails.start(
                        this@FreshEvaluatingLinkGoods.getContext(),
                        it.storeInfo?.id ?: "",
                        it.id,
                        FreshDealerTask.OPEN_GOODS_DETAILS
                    )
                }
            }
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    // Deleting from the chosen list does not reset the selected flag on the
                    // matching search row; its id is dropped, so later searches show it unselected.
                    com.nzme.uikit.R.id.item_btn_delete -> {
                        list_select_ids.remove(adapter_select.data[position].id)
                        adapter.remove(position)
                    }
                }
            }
        }
        et.setOnSearchListener {
            search()
        }
        // The whole chosen list is returned, including goods that came in through the starting
        // JSON, not just those picked during this visit.
        btn_ok.debounceClick {
            val intent = Intent()
            intent.putExtra("json", BaseApplication.getGson().toJson(adapter_select.data))
            setResult(RESULT_CODE, intent)
            closeActivity()
        }
    }

    private fun search() {
        cancelHttpRequest()
        val s = et?.text?.toString() ?: ""
        // The old results are replaced with a new empty list and the empty view is hidden while
        // the new request is pending.
        adapter_search.run {
            isUseEmpty(false)
            setNewData(arrayListOf())
        }
        // Unlike the single-pick screen, any non-empty query is searched here; for example, "a"
        // sends a request.
        if (TextUtils.isEmpty(s) || s.length < 1) {
            recyclerView.visibility = View.GONE
            return
        }
        recyclerView.visibility = View.VISIBLE
        // Without a dealer, goods are looked up through the general link search
        if (TextUtils.isEmpty(dealerId))
            EventApi.linkSearch(s, object : HttpNewListener<EventLinkSearchBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: EventLinkSearchBean?
                ) {
                    // Each link-search listing is copied into a new FreshGoodsBean with the DEALER
                    // item type. The listing's store id and name are wrapped in a FreshDealerBean
                    // so the details screen can open it.
                    val list = arrayListOf<FreshGoodsBean>()
                    bean?.listings?.forEach {
                        val goods = FreshGoodsBean(
                            id = it.id,
                            title = it.pureLabel,
                            mItemType = FreshGoodsItem.DEALER.ordinal
                        )
                        goods.showSelect = true
                        goods.showDealer = true
                        goods.selected = list_select_ids.contains(it.id)
                        goods.cover = it.cover
                        goods.purePrice = it.price
                        goods.purePrevPrice = it.prevPrice
                        val dealer = FreshDealerBean()
                        dealer.id = it.storeId
                        dealer.name = it.storeName
                        goods.storeInfo = dealer
                        list.add(goods)
                    }
                    adapter_search.run {
                        isUseEmpty(true)
                        setNewData(list)
                    }
                }

                // The results were emptied in search(), so turning the empty view on here shows it
                // after a failure.
                override fun HttpFail(apiException: ApiException?) {
                    adapter_search.run {
                        isUseEmpty(true)
                        notifyDataSetChanged()
                    }
                }
            })
        else
            FreshApi.search(s,dealerId, object : HttpNewListener<FreshSearchArrayBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshSearchArrayBean?
                ) {
                    // Dealer-scoped results are already FreshGoodsBean objects, so they are only
                    // flagged for display and selection, not copied.
                    bean?.listings?.forEach {
                        it.showDealer = true
                        it.mItemType = FreshGoodsItem.DEALER.ordinal
                        it.showSelect = true
                        it.selected = list_select_ids.contains(it.id)
                    }
                    adapter_search.run {
                        isUseEmpty(true)
                        setNewData(bean?.listings)
                    }

                }

                // As with the other path, the cleared list plus the enabled empty view leaves the
                // empty state showing after a failure.
                override fun HttpFail(apiException: ApiException?) {
                    adapter_search.run {
                        isUseEmpty(true)
                        notifyDataSetChanged()
                    }
                }
            })


    }


}
