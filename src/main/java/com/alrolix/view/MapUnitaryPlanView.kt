/*
 * Shows a collapsible list of unitary-plan layers and an optional Achiland report entry above a
 * map. At construction it inflates its layout, wires the expand button and item taps, and requests
 * the layers from PlaceApi. A successful response replaces the shared `list` with all layers
 * checked and pushes it to the listener. Tapping a row flips that layer's check and pushes the
 * list again. setAchilandReport reveals the report image and a tips panel that swaps with the
 * content panel.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.house.AchilandReportContact
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.PlaceApi
import com.alrolix.baseutils.bean.UnitaryPlanBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.ImageUrlUtils
import com.nzme.uikit.R
import okhttp3.Headers

class MapUnitaryPlanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Backing store shared by the adapter, the click handler, the network callback and getLayers,
     * so it is mutated in place rather than replaced.
     */
    private val list = mutableListOf<UnitaryPlanBean>()
    private val adapter = MapUnitaryPlanAdapter(list)
    private lateinit var btn: TextView
    private lateinit var recyclerView: MyRecyclerView
    private var listener: UnitaryPlanViewListener? = null
    /**
     * Becomes true on the first setAchilandReport call with a non-null image and is never reset
     * here.
     */
    var isSetAchilandReport = false
        private set

    init {
        init(context)
    }

    /**
     * Toggles on the button label: if it reads "收起" the list is hidden and the label becomes "展开"
     * with the down arrow; any other label shows the list with the up arrow.
     */
    private fun expand() {
        if (TextUtils.equals(btn.text, "收起")) {
            btn.text = "展开"
            recyclerView.visibility = View.GONE
            btn.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.icon_indicator_bottom_blue,
                0
            )
        } else {
            btn.text = "收起"
            recyclerView.visibility = View.VISIBLE
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_indicator_top_blue, 0)
        }
    }


    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(com.alrolix.house.R.layout.layout_map_unitary_plan, this)
        btn = findViewById(com.alrolix.house.R.id.map_unitary_plan_btn)
        recyclerView = findViewById(com.alrolix.house.R.id.map_unitary_plan_recyclerView)

        btn.debounceClick(100L) { expand() }
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Guards against a tap position beyond the current list, for example after a
                // refresh has shrunk it.
                if (position >= list.size) return
                val bean = list[position]
                // The bean is toggled in place, so getLayers and the listener both see the new
                // state without copying.
                bean.isCheck = !bean.isCheck
                adapter?.notifyItemChanged(position)
                refreshLayers()
            }
        })

        PlaceApi.unitaryPlanLayers(
            Array<UnitaryPlanBean>::class.java,
            object : HttpListener {
                override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                    if (context != null) {
                        if (context is BaseActivity) {
                            if (context.isDestroyed) return
                        }
                        if (adapter == null) return
                        // A response that is not an array of beans is ignored and leaves the
                        // current list untouched.
                        val beans = b as? Array<UnitaryPlanBean> ?: return
                        list.clear()
                        // Every layer from the server starts checked, so all layers are reported
                        // as active on the first refresh.
                        for (i in beans.indices) {
                            beans[i].isCheck = true
                        }
                        list.addAll(beans)
                        adapter.notifyDataSetChanged()
                        refreshLayers()
                    }
                }

                override fun HttpFail(flag: Int) {}
            }
        )
        // Fires the button's click handler once at construction, so the label, arrow and list
        // visibility are set by expand from the start.
        btn.performClick()
    }

    private fun refreshLayers() {
        // Layers are only pushed while this view is visible; a hidden view's toggles stay local
        // until the next refresh while visible.
        if (visibility == View.VISIBLE) {
            listener?.refreshLayers(list)
        }
    }

    /**
     * Returns the same mutable list the view edits, so callers see later toggles and clears.
     */
    fun getLayers() = list

    fun setAchilandReport(
        id: String,
        ad_id: String?,
        title: String?,
        address: String?,
        image_url: String?
    ) {
        // A null image URL leaves the whole report section as the layout inflated it and the flag
        // unchanged.
        if (image_url != null) {
            isSetAchilandReport = true
            findViewById<View>(com.alrolix.house.R.id.map_unitary_plan_line)?.visibility = View.VISIBLE
            findViewById<ImageView>(com.alrolix.house.R.id.map_unitary_plan_achiland_report)?.let { view ->
                view.visibility = View.VISIBLE
                GlideLoadUtils.getInstance()
                    .load(view, ImageUrlUtils.ImageUrlFormat(image_url, 320), view)
                view.debounceClick {
                    // Opening the report requires a logged-in user; otherwise only a toast is
                    // shown.
                    if (!UserConfig.isLogin(view.context, LoginActivity::class.java)) {
                        ToastUtil.show(R.string.noLogin)
                        return@debounceClick
                    }
                    AchilandReportContact.start(view.context, id, ad_id, title, address)
                }
            }

            // Exactly one of the tips panel and the content panel is visible, chosen by
            // AchilandReportConfig.
            if (AchilandReportConfig.isShowTips()) {
                findViewById<View>(com.alrolix.house.R.id.map_unitary_plan_layout_tips).visibility = View.VISIBLE
                findViewById<View>(com.alrolix.house.R.id.map_unitary_plan_layout_content).visibility = View.GONE
            } else {
                findViewById<View>(com.alrolix.house.R.id.map_unitary_plan_layout_tips).visibility = View.GONE
                findViewById<View>(com.alrolix.house.R.id.map_unitary_plan_layout_content).visibility = View.VISIBLE
            }

            findViewById<View>(com.alrolix.house.R.id.map_unitary_plan_btn_tips).debounceClick {
                // Closing the tips is stored in AchilandReportConfig, then the panels are swapped
                // to show the content.
                AchilandReportConfig.closeTips()
                findViewById<View>(com.alrolix.house.R.id.map_unitary_plan_layout_tips).visibility = View.GONE
                findViewById<View>(com.alrolix.house.R.id.map_unitary_plan_layout_content).visibility = View.VISIBLE
            }
        }
    }

    fun setListener(listener: UnitaryPlanViewListener) {
        this.listener = listener
    }

}
