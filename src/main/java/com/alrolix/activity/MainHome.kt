package com.alrolix.activity

import android.view.View
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R

/**
 * 首页: 顶部地区, 首页头部 (MainHomeHeader), 以及 房产 / 资讯 / 建材 三个标签页。
 */
class MainHome : BaseFragment() {

    companion object {
        private const val HEADER = "MAIN_HOME_HEADER"

        fun newInstance(): MainHome {
            return MainHome()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_main_home
    }

    override fun initView() {
        if (childFragmentManager.findFragmentByTag(HEADER) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.main_home_header, MainHomeHeader(), HEADER).commitAllowingStateLoss()
        }
    }

    override fun setListeners() {
        requireView().findViewById<RadioGroup>(R.id.main_home_tabs).setOnCheckedChangeListener { _, id ->
            showFragment(
                when (id) {
                    R.id.main_home_tab_news -> MainHomeNews.TAG
                    R.id.main_home_tab_product_spec -> MainHomeProductSpec.TAG
                    else -> MainHomeHouse.TAG
                }
            )
        }
    }

    override fun loadData() {
        requireView().findViewById<RadioGroup>(R.id.main_home_tabs).check(R.id.main_home_tab_house)
    }

    private fun showFragment(tag: String) {
        // The header (taller than the screen) heads the 房产 page only: the other pages start under the tabs
        requireView().findViewById<View>(R.id.main_home_header).visibility = if (tag == MainHomeHouse.TAG) View.VISIBLE else View.GONE
        requireView().findViewById<NestedScrollView>(R.id.main_home_scroll).scrollTo(0, 0)
        val transaction = childFragmentManager.beginTransaction()
        listOf(MainHomeHouse.TAG, MainHomeNews.TAG, MainHomeProductSpec.TAG).forEach {
            childFragmentManager.findFragmentByTag(it)?.let { f -> transaction.hide(f) }
        }
        val fragment: Fragment? = childFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            val created = when (tag) {
                MainHomeNews.TAG -> MainHomeNews.newInstance()
                MainHomeProductSpec.TAG -> MainHomeProductSpec.newInstance()
                else -> MainHomeHouse.newInstance()
            }
            transaction.add(R.id.main_home_container, created, tag)
        } else {
            transaction.show(fragment)
        }
        // Now, not later: RadioGroup.check() reports the checked tab twice, and the second call must find this fragment
        transaction.commitNowAllowingStateLoss()
    }

    fun setAddressTv(name: String?) {
        setText(R.id.main_home_tv_address, name)
    }

    /**
     * 0 is a transparent toolbar, 1 fully opaque; values outside are clamped.
     */
    fun notifyToolBarBg(alpha: Float) {
        findViewById<View>(R.id.main_home_toolbar)?.background?.mutate()?.alpha =
            (255 * alpha.coerceIn(0f, 1f)).toInt()
    }

    /**
     * The local news list has been read, so the unread news count shown by MainActivity is reset.
     */
    fun updateNewsNum() {
        (activity as? MainActivity)?.updateNewsNum("0")
    }

    /**
     * MainHomeHeader asks for location through this fragment; the result goes back to it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        childFragmentManager.findFragmentByTag(HEADER)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
