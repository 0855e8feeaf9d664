/*
 * Shows the same marketplace layout as IdleMallActivity, but as a fragment whose header and
 * per-tab list fragments go through childFragmentManager. loadData adds or re-shows the header,
 * then fetches the menus and shows the first tab's list, and tab changes swap list fragments
 * through the position-keyed cache. An AppBarLayout offset listener turns the scroll distance into
 * a 0-to-1 scale, and notifyToolBarBg uses it to fade the toolbar background from transparent to
 * white.
 */
package com.alrolix.idles.page.mall

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.UsedMallApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.MallMenuBean
import com.alrolix.idles.page.mall.child.IdleMallHeaderFrag
import com.alrolix.idles.page.mall.child.IdleMallListFrag
import com.alrolix.viewpager.RecyclerViewTabStrip
import okhttp3.Headers

/**
 * A simple [Fragment] subclass.
 * Use the [IdleMallFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class IdleMallFragment : BaseFragment() {
    private var header: IdleMallHeaderFrag? = null
    private val listTab: ArrayList<String> = ArrayList()
    /**
     * Filled in the same loop as listTab, so a tab index also indexes this list.
     */
    private val listTabBean: ArrayList<MallMenuBean> = ArrayList()
    private var childManager: FragmentManager? = null
    /**
     * Computed once at construction, this is the scroll distance in pixels at which the toolbar
     * becomes fully white.
     */
    private val heightHeader = ScreenUtil.getPxByDp(180)
    /**
     * Keyed by "Position_<index>", so a fragment built for a position is reused whenever that tab
     * is selected again.
     */
    private val listFrag = mutableMapOf<String, IdleMallListFrag>()

    companion object {
        @JvmStatic
        fun newInstance() = IdleMallFragment()
    }

    private fun addHeader() {
        if (header == null) {
            header = childFragmentManager.findFragmentByTag(
                "idle_mall_header"
            ) as IdleMallHeaderFrag?
        }
        if (header == null) {
            header = IdleMallHeaderFrag()
            childFragmentManager.beginTransaction().add(
                R.id.idle_mall_header, header!!, "idle_mall_header"
            ).commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction().show(header!!).commitAllowingStateLoss()
        }
    }


    /**
     * Builds an #AARRGGBB string with white RGB and alpha scale*255; for scale 0.5, alpha 127.5
     * becomes 127, hex "7f", giving "#7fFFFFFF".
     */
    private fun getColor(scale: Float): String {
        val alpha = scale * 255
        // Hex values below 16 have one digit, so a leading 0 keeps the alpha at two digits; for 12
        // the result is "#0cFFFFFF".
        val tag = if (alpha < 16) {
            String.format("#0%sFFFFFF", Integer.toHexString(alpha.toInt()))
        } else {
            String.format("#%sFFFFFF", Integer.toHexString(alpha.toInt()))
        }
        return tag
    }

    private fun getTagList() {
        showLoading()
        UsedMallApi.getMenuList(object : HttpNewListener<List<MallMenuBean>> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading2()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: List<MallMenuBean>?
            ) {
                dismissLoading2()
                // The lists are refilled before the view check below, so they hold the new menus
                // even if the view is gone.
                listTab.clear()
                listTabBean.clear()
                bean?.forEach {
                    listTab.add(it.label ?: "")
                    listTabBean.add(it)
                }
                // The response may arrive after the view has been destroyed.
                val root = view ?: return
                root.findViewById<RecyclerViewTabStrip?>(
                    R.id.idle_mall_tabLayout
                )?.setViewPager(listTab, 0)

                if (listTabBean.isNotEmpty()) {
                    val data: MallMenuBean = listTabBean[0]
                    showTagListFragment(0, data.slug, data.param_value)
                }
            }
        })
    }

    private fun showTagListFragment(index: Int, slug: String?, paramValue: String?) {
        // The child manager is captured on first use and reused for every later transaction.
        if (childManager == null) {
            childManager = childFragmentManager
        }
        val mTag: String = "Position_$index"
        childManager!!.beginTransaction().apply {
            // Hides all cached lists; the target is shown again by show(frag) in the same
            // transaction.
            listFrag.forEach {
                listFrag[it.key]?.let { frag -> hide(frag) }
            }
            var frag = listFrag[mTag]
            if (frag == null) {
                frag = IdleMallListFrag.newInstance(slug, paramValue)
                listFrag[mTag] = frag
                add(R.id.idle_main_list, frag, mTag)
            } else {
                show(frag)
            }
        }.commitAllowingStateLoss()
    }

    override fun initView() {
        // Back finishes the whole host activity, not only this fragment.
        requireView().findViewById<ImageView?>(R.id.frag_mall_back)?.setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<LinearLayout?>(R.id.idle_mall_tool_bar_lay)?.setOnClickListener {
            MallSearchActivity.start(context, "")
        }

        // verticalOffset is 0 when the bar is expanded and negative while collapsing; with
        // heightHeader at 540 px, an offset of -270 gives 0.5.
        requireView().findViewById<AppBarLayout?>(R.id.idle_mall_app_bar_lay)
            ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                notifyToolBarBg(Math.abs(verticalOffset) / heightHeader.toFloat())
            })

        requireView().findViewById<RecyclerViewTabStrip?>(R.id.idle_mall_tabLayout)
            ?.setOnPageChangeListener {
                if (it < listTab.size && it >= 0) {
                    val data: MallMenuBean = listTabBean[it]
                    showTagListFragment(it, data.slug, data.param_value)
                }
            }
    }

    override fun loadData() {
        addHeader()
        getTagList()
    }

    /*
     * 偏移量
     */
    fun notifyToolBarBg(mOffsetToolBarScale: Float) {
        // Below 0.1 the bar is transparent, at 1 or more it is white, and between them getColor
        // fades it; for example 0.5 gives alpha 0x7f.
        val toolBarColor = when {
            mOffsetToolBarScale.toDouble() < 0.1 -> {
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent)
            }
            mOffsetToolBarScale >= 1f -> {
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite)
            }
            else -> {
                Color.parseColor(getColor(mOffsetToolBarScale))
            }
        }
        // requireView throws if this is called when the fragment has no view.
        requireView().findViewById<LinearLayout>(R.id.idle_mall_tool_bar_lay)
            .setBackgroundColor(toolBarColor)
    }

    override fun setListeners() {}

    /**
     * Inflates the same layout as IdleMallActivity, so both share the view ids used here.
     */
    override fun getContentViewId(): Int {
        return R.layout.idle_frag_mall
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
