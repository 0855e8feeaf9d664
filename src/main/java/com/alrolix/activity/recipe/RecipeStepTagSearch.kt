/*
 * Lets the user search for a listing to link to a recipe step tag, and returns the tag as JSON to
 * the activity that opened it. loadData parses the incoming JSON into bean. Each search request
 * maps the returned listings into dealer-style goods rows. Tapping a row stores its title and ids
 * on bean and finishes. Tapping btn_text stores only the typed text. Both click paths write to
 * bean, so they rely on loadData having parsed it; if parsing fails, error() runs and bean is
 * never assigned.
 */
package com.alrolix.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.RecipeStepTagBean
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_recipe_step_tag_search.*
import okhttp3.Headers

class RecipeStepTagSearch : BaseActivity() {

    private lateinit var bean: RecipeStepTagBean

    private var adapter_search = FreshGoodsAdapter(ArrayList())

    companion object {

        // Only a BaseActivity context can launch this; anything else returns silently. The caller
        // gets the result with request code 0 and result code FreshResultCode.RECIPE_TAG_SEARCH.
        fun start(mContext: Context?, json: String) {
            val mAct = (mContext as? BaseActivity) ?: return
            val intent = Intent(mAct, RecipeStepTagSearch::class.java)
            intent.putExtra("json", json)
            mAct.startActivityForResult(intent, 0)
            mAct.openActivityAnimVertical()
        }
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        adapter_search.setEmptyView(EmptyView.inflater(this))
        // The empty view stays hidden until a search succeeds, so the blank list on first open
        // does not show an empty state.
        adapter_search.isUseEmpty(false)
        recyclerView.adapter = adapter_search
        adapter_search.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // The tapped row's title becomes body. The listing gets the row id plus its store
                // id, which is null when the row has no storeInfo.
                val data = adapter_search.data[i]
                setResult(FreshResultCode.RECIPE_TAG_SEARCH, Intent().apply {
                    bean.body = data.title
                    bean.listing = RecipeStepTagBean.Listing(
                            data.id,
                            data.storeInfo?.id
                    )
                    putExtra("json", BaseApplication.getGson().toJson(bean))
                })
                closeActivity()
            }
        }
        et.setOnSearchListener {
            search()
        }
        btn_text.debounceClick {
            // Free-text result: only body changes, so listing keeps whatever value arrived in the
            // launching JSON.
            setResult(FreshResultCode.RECIPE_TAG_SEARCH, Intent().apply {
                bean.body = et.text.toString()
                putExtra("json", BaseApplication.getGson().toJson(bean))
            })
            closeActivity()
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_text.text = et.text
                // The button echoes the typed text and hides when the field is empty, so this path
                // never returns an empty body.
                btn_text.visibility = if (TextUtils.isEmpty(et.text)) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initView() {
        et.hint = "搜索你要关联的内容"
    }

    override fun loadData() {
        // If parsing yields null, error() runs and bean stays uninitialised.
        val bean = AlroLixNewHttpUtils.getBean(intent.getStringExtra("json"), RecipeStepTagBean::class.java, false)
        if (bean == null) {
            error()
            return
        }
        this.bean = bean
    }

    private fun search() {
        cancelHttpRequest()
        val content = et?.text?.toString() ?: ""
        // The old results are cleared and the empty view is hidden before the query, so stale rows
        // disappear while a new search is pending or when the text is empty.
        adapter_search.isUseEmpty(false)
        adapter_search.setNewData(ArrayList())
        if (TextUtils.isEmpty(content) || content.length < 1) {
            adapter_search.isUseEmpty(false)
            adapter_search.setNewData(ArrayList())
            return
        }
        EventApi.linkSearch(
                content,
                object : HttpNewListener<EventLinkSearchBean> {
                    override fun HttpSucceed(
                            data: String?,
                            headers: Headers?,
                            bean: EventLinkSearchBean?
                    ) {
                        // Each listing becomes a DEALER item with its add button hidden. Its store
                        // id and name go into a FreshDealerBean so the row click can read
                        // storeInfo.id.
                        val goods = arrayListOf<FreshGoodsBean>()
                        bean?.listings?.forEach {
                            goods.add(FreshGoodsBean(
                                    id = it.id,
                                    title = it.pureLabel,
                                    mItemType = FreshGoodsItem.DEALER.ordinal
                            ).apply {
                                hideAdd = true
                                cover = it.cover
                                purePrice = it.price
                                purePrevPrice = it.prevPrice
                                storeInfo = FreshDealerBean(mItemType = 0).apply {
                                    id = it.storeId
                                    name = it.storeName
                                }
                            })
                        }
                        // The empty view is enabled only here, so a successful search with zero
                        // listings shows it.
                        adapter_search.isUseEmpty(true)
                        adapter_search.setNewData(goods)
                    }

                    // On failure the list stays cleared and the empty view stays hidden.
                    override fun HttpFail(apiException: ApiException?) {
                    }
                }
        )
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_recipe_step_tag_search
    }

}
