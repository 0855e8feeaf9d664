/*
 * Second screen of the car-finding flow, where the user picks preference options. loadData fills
 * the shared list from CarApi2.getPreferenceOptions and refreshes the adapter. That adapter wraps
 * the same list, with a header view placed above the items. A scroll listener switches the
 * overlaid header bar between transparent and blue. The next button collects field/value pairs
 * from the options' children and opens BuyCarFoundActivityStp3 with them.
 */
package com.alrolix.house.buycar.carlist.help_for_car_found

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.StatusBar
import okhttp3.Headers

class BuyCarFoundActivityStp2 : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context ?: return
            val intent = Intent(context, BuyCarFoundActivityStp2::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * The adapter keeps this same list instance, so loadData must change it in place
     * (clear/addAll) rather than replace it.
     */
    private val list = arrayListOf<CarOptionsBean>()
    private var adapter = CarStp2Adapter(list)
    private val colorTransparent = BaseApplication.getResColor(R.color.colorTransparent)
    private val colorBlue = Color.parseColor("#4a83dc")

    /**
     * Keys are bean.field values, so two children with the same field leave only the later value
     * in the map.
     */
    private fun checkDatas() {
        // Collects field/value pairs of the chosen preference options
        mutableMapOf<String, String>().also { map ->
            list.forEach {
                it.children?.forEach { bean ->
                    if (UText.isEmpty(bean.selected)) {
                        if(UText.isNotEmpty(bean.field) && UText.isNotEmpty(bean.value)){
                            map[bean.field!!] = bean.value!!
                        }
                    }
                }
            }
            // An empty map shows a toast and stays on this screen. Step 3 is never started without
            // at least one pair.
            if (map.isEmpty()) {
                ToastUtil.show("请选择偏好")
                return
            }
            BuyCarFoundActivityStp3.start(this, map)
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_buy_car_found_2

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().also {
        it.statusBarBackgroundColorRes = R.color.colorWhite
        it.isChangeStatusBarTextColor = true
        it.isHiddenStatusBar = true
    }

    override fun initParams() {
        findViewById<TextView>(R.id.bcf_stp2_to_next)
                .setOnClickListener { checkDatas() }
        findViewById<ImageView>(R.id.bcf_stp2_header_back)?.setOnClickListener { finish() }
        // The bar starts transparent, and the scroll listener then keeps it in step with the list
        // position.
        findViewById<LinearLayout>(R.id.bcf_stp2_header_lay)?.setBackgroundColor(colorTransparent)
        findViewById<MyRecyclerView>(R.id.bcf_stp2_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Header turns opaque once the list has scrolled past its first item
                (recyclerView.layoutManager as LinearLayoutManager?)?.apply {
                    // When the list is empty, LinearLayoutManager returns -1 here, so the bar
                    // stays transparent.
                    if (findFirstVisibleItemPosition() > 0) {
                        findViewById<LinearLayout>(R.id.bcf_stp2_header_lay)?.setBackgroundColor(colorBlue)
                    } else {
                        findViewById<LinearLayout>(R.id.bcf_stp2_header_lay)?.setBackgroundColor(colorTransparent)
                    }
                }
            }
        })
    }

    override fun initView() {
        findViewById<StatusBar>(R.id.bcf_stp2_header_tatus_bar)?.notifyHeight()
        findViewById<MyRecyclerView>(R.id.bcf_stp2_list).setVertical()
        // The inflated header has its own status-bar spacer, sized right away so the header
        // content starts below the status bar.
        adapter.addHeaderView(LayoutInflater.from(context).inflate(R.layout.activity_buy_car_found_2_header, null, false)
                .also {
                    it.findViewById<StatusBar>(R.id.bcf_stp2_header_top_tatus_bar).notifyHeight()
                })
        findViewById<MyRecyclerView>(R.id.bcf_stp2_list).adapter = adapter
    }

    override fun loadData() {
        showLoading()
        CarApi2.getPreferenceOptions(object : HttpNewListener<List<CarOptionsBean>> {
            // On failure the list keeps whatever it held before.
            override fun HttpFail(apiException: ApiException?) = dismissLoading()
            override fun HttpSucceed(data: String, headers: Headers?, bean: List<CarOptionsBean>?) {
                dismissLoading()
                // On a null or empty response the list stays cleared and the adapter shows only
                // its header.
                list.clear()
                if (UText.isNotEmpty(bean)) {
                    list.addAll(bean!!)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }
}
