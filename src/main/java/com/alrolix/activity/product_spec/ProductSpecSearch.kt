/*
 * Runs a search screen that queries ProductSpecApi with the text typed into the toolbar field and
 * shows product, company and category results in one list. initView must bind the search field
 * before initParams wires the click and search listeners. Every search first cancels any request
 * still running. A successful response has each result tagged with an Item ordinal, gets a title
 * row before each non-empty group, and replaces the adapter data. Tapping a tagged row opens the
 * matching screen and closes this one.
 */
package com.alrolix.activity.product_spec

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.activity.product_spec.adapter.ProductSpecSearchAdapter
import com.alrolix.activity.product_spec.adapter.ProductSpecSearchAdapter.Item
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.bean.ProductSpecSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.SearchEditText
import com.nzme.uikit.R
import okhttp3.Headers
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode

class ProductSpecSearch : BaseActivity() {

    companion object {
        /**
         * The screen starts only when a context is given, and the vertical open animation runs
         * only when the caller is a BaseActivity.
         */
        fun start(mContext: Context?) {
            if (mContext != null) {
                val intent = Intent(mContext, ProductSpecSearch::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) mContext.openActivityAnimVertical()
        }
    }

    private lateinit var et: SearchEditText
    /**
     * The adapter is created on first use with an empty list, and each search replaces its whole
     * data set through setNewData.
     */
    private val adapter: ProductSpecSearchAdapter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ProductSpecSearchAdapter(ArrayList()) }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
        }
    }

    /**
     * Closing uses the vertical animation so it matches the one start applies on open.
     */
    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_product_spec_search
    }

    override fun initParams() {
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).setVertical()
        val recyclerView: RecyclerView = findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView)
        // Title rows and rows with an empty id are ignored, and an Item value with no branch
        // below, such as CASE, also does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val child = adapter.data[position]
            if (child.item != Item.TITLE.ordinal && !TextUtils.isEmpty(child.id)) {
                if (child.item == Item.PRODUCT.ordinal) {
                    ProductSpecDetails.start(context, child.id.toString())
                    baseFinish()
                } else if (child.item == Item.COMPANY.ordinal) {
                    ProductSpecCompany.start(context, child.id.toString())
                    baseFinish()
                } else if (child.item == Item.CATEGORY.ordinal) {
                    // The category id is passed as the categoryIds filter, which
                    // ProductSpecUtils.createParams turns into a request entry.
                    ProductSpecList.start(context, ProductSpecParams(categoryIds = child.id))
                    baseFinish()
                }

            }

        }
        recyclerView.adapter = adapter
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view stays hidden until a search finishes, so the screen shows no placeholder
        // before the first query.
        adapter.isUseEmpty(false)

        et.setOnSearchListener {
            // The pending request is cancelled first so that a slower reply for older text cannot
            // overwrite newer results.
            cancelHttpRequest()
            // Clearing the text empties the list without showing the empty view.
            if (TextUtils.isEmpty(et.text)) {
                adapter.isUseEmpty(false)
                adapter.setNewData(ArrayList())
                return@setOnSearchListener
            }
            ProductSpecApi.search(et.text.toString(), object : HttpNewListener<ProductSpecSearchBean> {
                override fun HttpFail(apiException: ApiException?) {
                    // A failed request shows the empty view over an empty list.
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: ProductSpecSearchBean) {
                    // Tags must be set before the list is built, because the click handler decides
                    // where to go from item.
                    bean.products?.forEach {
                        it.item = Item.PRODUCT.ordinal
                    }
                    bean.companies?.forEach {
                        it.item = Item.COMPANY.ordinal
                    }
                    bean.categories?.forEach {
                        it.item = Item.CATEGORY.ordinal
                    }
                    bean.cases?.forEach {
                        it.item = Item.CASE.ordinal
                    }

                    // Groups are added in a fixed order: products, then companies, then
                    // categories, each led by a title row. For example, 2 products and 1 category
                    // give 5 rows: a title, 2 products, a title and 1 category. Null or empty
                    // groups add nothing, so a response with every group empty shows the empty
                    // view.
                    val list = ArrayList<ProductSpecSearchBean.Child>()

                    if (!bean.products.isNullOrEmpty()) {
                        list.add(ProductSpecSearchBean.Child(title = "产品", item = Item.TITLE.ordinal))
                        list.addAll(bean.products!!)
                    }
                    if (!bean.companies.isNullOrEmpty()) {
                        list.add(ProductSpecSearchBean.Child(title = "供应商", item = Item.TITLE.ordinal))
                        list.addAll(bean.companies!!)
                    }
                    if (!bean.categories.isNullOrEmpty()) {
                        list.add(ProductSpecSearchBean.Child(title = "分类", item = Item.TITLE.ordinal))
                        list.addAll(bean.categories!!)
                    }

                    adapter.isUseEmpty(true)
                    adapter.setNewData(list)
                }
            })
        }
    }

    override fun initView() {
        // This must run before initParams, which attaches the search listener to et.
        et = findViewById(R.id.toolbar_common_et)
    }

    override fun loadData() {
    }

}
