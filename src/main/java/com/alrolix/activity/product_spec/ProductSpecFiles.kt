/*
 * Shows the files attached to one ProductSpecBean, split into up to three tabs and grouped by file
 * group inside each tab. start sends the bean as JSON with an Index extra, and loadData parses it
 * back into bean. loadData then adds a tab for each non-empty file list. The tab listener set in
 * viewLoaded reads bean, groups the chosen list with addFiles and gives the groups to the adapter.
 * Tabs are told apart only by their text, so the labels in loadData and in the listener must match
 * exactly.
 */
package com.alrolix.activity.product_spec

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.product_spec.adapter.ProductSpecFilesAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.recyclerview.VerticalDecoration
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.activity_product_spec_files.*

class ProductSpecFiles : BaseActivity() {

    // Tells loadData which tab to select. It travels as a Serializable intent extra. Tabs are
    // added in TECHNICAL, CAD, COMPLIANCE order, whatever the order of this enum.
    enum class Index {
        CAD,
        TECHNICAL,
        COMPLIANCE
    }

    // Null until loadData parses the intent JSON. The tab listener reads it again on every
    // selection.
    private var bean: ProductSpecBean? = null

    private val adapter: ProductSpecFilesAdapter by lazy {
        ProductSpecFilesAdapter(arrayListOf())
    }

    // Groups the files by their file group; files without a group go under "Details"
    private fun addFiles(list: MutableList<Pair<String, MutableList<ProductSpecBean.FileBean>>>, files: MutableList<ProductSpecBean.FileBean>?) {
        // A null list adds nothing, so the adapter gets an empty list and shows its empty view.
        if (files != null) {
            files.forEach { file ->
                val tag = if (TextUtils.isEmpty(file.fileGroup)) "Details" else file.fileGroup!!
                // Adding to a matching group returns a Boolean, so the whole expression is null
                // only when no group has this tag. Groups keep the order in which their tag first
                // appears: files in groups A, none, A give [("A",[f1,f3]),("Details",[f2])].
                val needCreate = list.firstOrNull { source -> TextUtils.equals(source.first, tag) }
                    ?.second?.add(file) == null
                if (needCreate) {
                    addNewGroup(list, tag, file)
                }
            }
        }
    }

    private fun addNewGroup(
        list: MutableList<Pair<String, MutableList<ProductSpecBean.FileBean>>>,
        tag: String,
        file: ProductSpecBean.FileBean
    ) {
        list.add(Pair(tag, mutableListOf(file)))
    }

    override fun loadData() {
        // The cast needs the Index extra, which start always puts.
        val index = intent.getSerializableExtra("index") as Index
        val json = intent.getStringExtra("json")
        bean = AlroLixNewHttpUtils.getBean(json, ProductSpecBean::class.java, false)
        // When getBean returns null, error() is called and no tabs are added.
        bean ?: let {
            error()
            return
        }

        // A tab is selected as it is added only if it matches index. If the requested list is
        // empty, no tab is selected and the adapter keeps its empty data.
        if (bean?.technical.isNullOrEmpty().not()) {
            findViewById<TabLayout>(com.alrolix.house.R.id.tabs).addTab(
                findViewById<TabLayout>(com.alrolix.house.R.id.tabs).newTab().setText("技术文件"),
                index == Index.TECHNICAL
            )
        }
        if (bean?.cad.isNullOrEmpty().not()) {
            findViewById<TabLayout>(com.alrolix.house.R.id.tabs).addTab(
                findViewById<TabLayout>(com.alrolix.house.R.id.tabs).newTab().setText("CAD文件"),
                index == Index.CAD
            )
        }
        if (bean?.compliance.isNullOrEmpty().not()) {
            findViewById<TabLayout>(com.alrolix.house.R.id.tabs).addTab(
                findViewById<TabLayout>(com.alrolix.house.R.id.tabs).newTab().setText("合规文件"),
                index == Index.COMPLIANCE
            )
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "建筑汇"
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_product_spec_files
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15)))
        adapter.setEmptyView(EmptyView.inflater(context))
        adapter.isUseEmpty(true)
        recyclerView.adapter = adapter
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A new list is built on each selection, so switching tabs replaces the groups
                // instead of adding to them. Text that matches no label gives an empty list.
                val list = arrayListOf<Pair<String, MutableList<ProductSpecBean.FileBean>>>()
                if (tab?.text == "技术文件") {
                    addFiles(list, bean?.technical)
                } else if (tab?.text == "CAD文件") {
                    addFiles(list, bean?.cad)
                } else if (tab?.text == "合规文件") {
                    addFiles(list, bean?.compliance)
                }
                adapter.setNewData(list as List<Pair<String, List<ProductSpecBean.FileBean>>>)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun initView() {
    }

    companion object {
        /**
         * A null context launches nothing and plays no animation. CLEAR_TOP closes any activities
         * above an existing instance in the task.
         */
        fun start(mContext: Context?, bean: ProductSpecBean, index: Index) {
            if (mContext != null) {
                val intent = Intent(mContext, ProductSpecFiles::class.java)
                intent.putExtra("json", BaseApplication.getGson().toJson(bean))
                intent.putExtra("index", index)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                (mContext as BaseActivity).openActivityAnim()
            }
        }


    }

}
