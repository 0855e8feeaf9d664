/*
 * Drives one step of a multi-screen form. It loads option groups from HouseApi, shows them in a
 * list inside a scroll view, and ticks the options whose values the incoming params map already
 * holds. The params map arrives in the launch Intent, is edited in place by the next or skip
 * button, and is then handed to HouseExpect4. Scrolling fades the status bar and toolbar from
 * transparent to white over the first picHeight pixels, and swaps the back icon, title and
 * status-bar text colour along the way.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import com.alrolix.activity.house.adapter.HouseExpectAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseExpectBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.view.StatusBar
import java.io.Serializable
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_house_expect_3.*
import okhttp3.Headers

class HouseExpect3 : BaseActivity() {
    private lateinit var layout_toolBar: View
    private lateinit var btn_close: ImageView

    /**
     * Scroll distance in pixels over which the bars fade; the offset is scrollY divided by this,
     * so 1 means fully opaque.
     */
    private val picHeight = ScreenUtil.getPxByDp(240)
    /**
     * The adapter holds this same list, so it is refilled in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val list = arrayListOf<HouseExpectBean>()
    private val adapter = HouseExpectAdapter(list)
    /**
     * Reused on each call and cleared at the start of getColor.
     */
    private val str = StringBuilder()

    // White colour whose alpha follows the scroll offset, as "#AAFFFFFF"
    private fun getColor(offset: Float): String {
        str.setLength(0)
        str.append("#")
        // Offset is between 0 and 1 here; for example 0.05 gives 12.75, which truncates to 12, hex
        // "c", padded to "#0cFFFFFF", while 0.5 gives 127 and "#7fFFFFFF".
        val alpha = 255 * offset
        // Pads a single hex digit so the string keeps the eight digits Color.parseColor expects
        // for alpha plus RGB.
        if (alpha < 16) {
            str.append("0").append(Integer.toHexString(alpha.toInt()))
        } else {
            str.append(Integer.toHexString(alpha.toInt()))
        }
        str.append("FFFFFF")
        return str.toString()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_house_expect_3
    }

    private fun loadOptions() {
        showLoading()
        HouseApi.getInstance().houseExpectOptions(object : HttpNewListener<List<HouseExpectBean>?> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            // setData flags earlier choices before the adapter refreshes, so the first bind
            // already shows them; a null body leaves the list empty.
            override fun HttpSucceed(data: String, headers: Headers?, bean: List<HouseExpectBean>?) {
                dismissLoading()
                list.clear()
                bean?.let { list.addAll(it) }
                setData()
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun initView() {
        layout_toolBar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout)
        btn_close = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left)
    }

    override fun viewLoaded() {
        statusBar.notifyHeight()
        recyclerView.setVertical()
        recyclerView.setAdapter(adapter)
        // The fade fraction is scrollY over picHeight; for example, scrolling half the picture
        // height gives 0.5.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            notifyToolBarBg(abs(scrollY).toFloat() / picHeight)
        })
        // Next writes the ticked options into params, while skip only removes this screen's
        // fields, so neither forwards stale choices from an earlier visit.
        btn_next.debounceClick {
            updateParams(false)
            HouseExpect4.start(context, params)
        }
        btn_skip.debounceClick {
            updateParams(true)
            HouseExpect4.start(context, params)
        }
    }

    private fun notifyToolBarBg(offset: Float) {
        // Stops early if the layout has no status bar view.
        if (findViewById<StatusBar>(R.id.statusBar) == null) return
        when {
            // At the top both bars go fully transparent, and the method returns before the alpha
            // blending below.
            offset <= 0 -> {
                changeStatusBarTextColor(false)
                btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_white)
                statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent))
                layout_toolBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent))
                return
            }
            // Up to 0.7 the title stays blank, with a white icon and light status text; past 0.7
            // the title appears, with a gray icon and dark status text.
            offset <= 0.7f -> {
                setToolTitle("")
                changeStatusBarTextColor(false)
                btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_white)
            }
            else -> {
                setToolTitle("为您精选")
                changeStatusBarTextColor(true)
                btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
            }
        }
        // From a full picture height on, the bars are solid white and the toolbar gets a
        // bottom-line drawable; between 0 and 1 both share the same translucent white.
        if (offset >= 1) {
            changeStatusBarTextColor(true)
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
            statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite))
            layout_toolBar.setBackgroundResource(com.nzme.uikit.R.drawable.line_bottom_white)
        } else {
            val color = Color.parseColor(getColor(offset))
            statusBar.setBackgroundColor(color)
            layout_toolBar.setBackgroundColor(color)
        }
    }

    private lateinit var params: MutableMap<String, String>
    override fun loadData() {
        (intent.getSerializableExtra("params") as? MutableMap<String, String>)?.let { params = it } ?: error()
        if (!this::params.isInitialized) return
        loadOptions()
    }

    // Marks the options already present in params as selected
    private fun setData() {
        // For each group whose field has a non-empty value in params, the value is split on commas
        // and each option whose value appears is flagged; for example, "a,c" ticks options a and
        // c. Flags are only set here, never cleared.
        list.filter { params.containsKey(it.field) && !TextUtils.isEmpty(params[it.field]) }
                .map {
                    params[it.field]?.split(",")?.let {
                        selected ->
                        it.list?.filter { option -> selected.contains(option.value) }?.map { option -> option.isSelect = true }
                    }
                }
    }

    private fun updateParams(isOnlyClear: Boolean) {
        // Every field shown on this screen is removed first, so a group the user deselected leaves
        // no old value behind.
        list.forEach { params.remove(it.field) }
        if (isOnlyClear) return
        list.forEach {
            val list = arrayListOf<String>()
            // Collects the selected options that have a non-empty field and value. A group with
            // nothing selected gets no key; otherwise its values are comma-joined, so ["a","c"]
            // becomes "a,c".
            it.list.filter { !it.field.isNullOrEmpty() && !it.value.isNullOrEmpty() && it.isSelect }.map { list.add(it.value!!) }
            if (list.isNotEmpty())
                params[it.field!!] = TextUtils.join(",", list)
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        }
    }

    companion object {
        /**
         * A null context is ignored. With CLEAR_TOP, if an instance already exists in the task,
         * the activities above it are finished. params must be Serializable at runtime, or the
         * cast throws.
         */
        fun start(mContext: Context?, params: Map<String, String>) {
            if (null == mContext) return
            val intent = Intent(mContext, HouseExpect3::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("params", params as Serializable)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
