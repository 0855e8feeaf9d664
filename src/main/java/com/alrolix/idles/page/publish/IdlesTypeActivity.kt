/*
 * Runs a category picker: loadData fills list from UsedApi.usedCategoryList and redraws the single
 * adapter, while initParams marks the category id passed in as selected. Tapping an entry returns
 * its id and label under RESULT_CODE and closes the screen. The list is replaced on each
 * successful load and left untouched on failure.
 */
package com.alrolix.idles.page.publish

import android.content.Intent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleTypeAdapter
import com.alrolix.idles.bean.IdleTypeBean
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.nzme.uikit.R
import okhttp3.Headers

class IdlesTypeActivity : BaseActivity() {

    companion object {
        /**
         * Passed to setResult in place of a standard result code, so the caller must check for
         * 156; the area picker uses 158.
         */
        const val RESULT_CODE = 156
        const val Idle_Mall_Type_Id = "Idle_Mall_Type_Id"
        const val Idle_Mall_Type_Name = "Idle_Mall_Type_Name"
    }

    private val list: MutableList<IdleTypeBean> = mutableListOf()
    private var adapter = IdleTypeAdapter(list)

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back_gray
            title = "分类"
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_idles_type
    }

    override fun initParams() {
        intent?.apply {
            // The id received from the caller marks which category shows as selected.
            adapter.setIdSelect(UText.isNull(getStringExtra(Idle_Mall_Type_Id)))
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until list.size) {
                val bean = list[position]
                val intent = Intent()
                intent.putExtra(Idle_Mall_Type_Id, bean.id)
                intent.putExtra(Idle_Mall_Type_Name, bean.label)
                setResult(RESULT_CODE, intent)
                finish()
            }
        }
    }


    override fun initView() {
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.idle_mall_type_list).apply {
            setVertical()
            addVerticalItemDecoration()
            // Qualified so the activity's adapter field is passed, not a same-named member of the
            // list view inside the apply block.
            setAdapter(this@IdlesTypeActivity.adapter)
        }
    }

    override fun loadData() {
        showLoading()
        UsedApi.usedCategoryList(object : HttpNewListener<MutableList<IdleTypeBean>?> {
            override fun HttpSucceed(data: String, headers: Headers?, model: MutableList<IdleTypeBean>?) {
                dismissLoading()
                // The list is cleared first, so a null or empty reply leaves no categories shown.
                list.clear()
                if (!UText.isEmpty(model)) {
                    list.addAll(model!!)
                }
                adapter.notifyDataSetChanged()
            }

            override fun HttpFail(e: ApiException?) {
                // On failure the list and adapter are left as they were.
                dismissLoading()
            }
        })
    }
}
