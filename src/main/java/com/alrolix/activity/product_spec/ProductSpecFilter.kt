/*
 * Lets the user narrow a ProductSpecParams filter by category or supplier, then opens
 * ProductSpecList with it. loadData builds params from the intent and adds two tabs. Selecting a
 * tab shows its fragment through showFragment, which keeps one fragment per tag in fragments. The
 * buttons and fragments share the single params object. Clear nulls the current tab's ids and
 * calls loadFilter, which refreshes the view model's filter data and the count on the confirm
 * button. initView must assign viewModel before viewLoaded observes it.
 */
package com.alrolix.activity.product_spec

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.product_spec.viewmodel.ProductSpecViewModel
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecFilterBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_product_spec_filter.*
import okhttp3.Headers
import java.util.WeakHashMap

class ProductSpecFilter : BaseActivity() {

    /**
     * label is also the tab text, and the tab listener and the clear button match on it. Only
     * CATEGORY and COMPANY get tabs here, so an index of either other value selects no tab.
     */
    enum class Index(val label: String) {
        CATEGORY("类别"),
        COMPANY("供应商"),
        COMPLIANCE_TYPE("合规文件"),
        FILES_EXTENSION("BIM/CAD文件")
    }

    /**
     * Null until loadData runs. After that it is never null, because loadData falls back to empty
     * params.
     */
    private var params: ProductSpecParams? = null
    private lateinit var viewModel: ProductSpecViewModel


    /**
     * Returns the same instance, not a copy. Changes made through it are what clear, confirm and
     * loadFilter use.
     */
    fun getFilterParams(): ProductSpecParams? {
        return params
    }

    /**
     * After recreation, the fragment manager already holds fragments under these tags. Putting
     * them back into fragments lets showFragment show them instead of adding second copies.
     */
    private fun restoredFragment(tag: String) {
        if (TextUtils.isEmpty(tag)) {
            return
        }
        supportFragmentManager.findFragmentByTag(tag)?.let {
            fragments[tag] = it
        }
    }

    private val fragments = WeakHashMap<String, Fragment>()

    private fun showFragment(tag: String) {
        val ft = supportFragmentManager.beginTransaction()
        // All known fragments are hidden in the same transaction before the target is shown or
        // added, so only one of them is visible.
        fragments.forEach { (_, value) ->
            value?.let {
                ft.hide(it)
            }
        }
        var fragment: Fragment? = fragments[tag]
        if (fragment == null) {
            // Only these two tags can create a fragment. Any other tag returns before commit, so
            // the queued hides are dropped as well.
            fragment = when (tag) {
                "ProductSpecFilterCompany" -> {
                    ProductSpecFilterCompany.newInstance()
                }
                "ProductSpecFilterCategory" -> {
                    ProductSpecFilterCategory.newInstance()
                }
                else -> {
                    null
                }
            } ?: return
            fragments[tag] = fragment
            // commitAllowingStateLoss still commits after state has been saved, but the change may
            // then not be restored.
            ft.add(R.id.fragment, fragment, tag)
                .commitAllowingStateLoss()
        } else {
            ft.show(fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_product_spec_filter
    }

    override fun viewLoaded() {
        btn_clear.debounceClick {
            // Only the selected tab's ids are reset. Category clears all three category levels and
            // company clears companyIds. Any other label resets nothing but still reloads.
            when (tabs.getTabAt(tabs.selectedTabPosition)?.text) {
                Index.CATEGORY.label -> {
                    params?.categoryIds = null
                    params?.subCategoryIds = null
                    params?.thirdCategoryIds = null
                }
                Index.COMPANY.label -> {
                    params?.companyIds = null
                }
            }
            loadFilter()
        }
        btn_confirm.debounceClick {
            // Falls back to empty params if none are set, then finishes this screen.
            ProductSpecList.start(
                context,
                params ?: ProductSpecParams()
            )
            baseFinish()
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.text) {
                    Index.CATEGORY.label -> {
                        showFragment("ProductSpecFilterCategory")
                    }
                    Index.COMPANY.label -> {
                        showFragment("ProductSpecFilterCompany")
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // Success only dismisses the loading that loadFilter showed, and an error closes the
        // activity. The count request never changes the loading state.
        viewModel.filterData.observe(
            this,
            Observer<ProductSpecFilterBean> {
                dismissLoading()
            },
            Observer<Throwable> {
                closeActivity()
            })
    }

    override fun initView() {
        viewModel = ViewModelProvider(this).get(ProductSpecViewModel::class.java)
        restoredFragment("ProductSpecFilterCompany")
        restoredFragment("ProductSpecFilterCategory")
    }

    override fun loadData() {
        // A missing extra or one of another type falls back to CATEGORY.
        val index: Index = when (intent.getSerializableExtra("index")) {
            is Index -> {
                intent.getSerializableExtra("index") as Index
            }
            else -> {
                Index.CATEGORY
            }
        }
        val params: ProductSpecParams? =
            AlroLixNewHttpUtils.getBean(
                intent.getStringExtra("params"),
                ProductSpecParams::class.java,
                false
            )
        // Absent or unparseable JSON, for example when start got params = null, gives empty
        // params.
        this.params = params ?: ProductSpecParams()
        // Category is added first, then company. Only the one matching index is selected as it is
        // added.
        tabs.addTab(
            tabs.newTab().setText(Index.CATEGORY.label),
            index == Index.CATEGORY
        )
        tabs.addTab(
            tabs.newTab().setText(Index.COMPANY.label),
            index == Index.COMPANY
        )
    }

    fun loadFilter() {
        showLoading()
        viewModel.getDetails(params)
        // data is the raw response text. Empty data gives the plain label; otherwise the count
        // goes in brackets, so "12" shows 确定(12). A failure restores the plain label.
        ProductSpecApi.filterCount(ProductSpecUtils.createParams(params), object : HttpNewListener<Any?> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                btn_confirm.text = if (TextUtils.isEmpty(data)) "确定" else "确定($data)"
            }

            override fun HttpFail(apiException: ApiException?) {
                btn_confirm.text = "确定"
            }
        })
    }

    companion object {
        /**
         * Null arguments are not put as extras, and loadData then uses its defaults. A null
         * context launches nothing.
         */
        fun start(
            mContext: Context?,
            params: ProductSpecParams? = ProductSpecParams(),
            index: Index? = Index.CATEGORY
        ) {
            if (mContext != null) {
                val intent = Intent(mContext, ProductSpecFilter::class.java)
                index?.let {
                    intent.putExtra("index", index)
                }
                params?.let {
                    intent.putExtra("params", BaseApplication.getGson().toJson(it))
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                (mContext as BaseActivity).openActivityAnim()
            }
        }
    }

}
