/*
 * Shows one level of an address hierarchy as an alphabetically grouped list fetched for a parent
 * id, and lets the user drill into the next level. newInstance stores id, level and an optional
 * fullName in the arguments. loadData reads them, requests the child entries from FreshApi, adds
 * one header row per first letter, sorts the rows and hands the result to the adapter. viewLoaded
 * wires a sticky letter header, a letter side bar that jumps to the matching group, and row clicks
 * that ask the host FreshChinaAddress activity to show the next level. loadData calls requireView,
 * so it needs the fragment's view to exist already.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alrolix.activity.fresh.adapter.FreshChinaAddressAdapter
import com.alrolix.activity.fresh.bean.FreshChinaAddressBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.sticky.OnStickyChangeListener
import com.alrolix.recyclerview.sticky.StickyHeadContainer
import com.alrolix.recyclerview.sticky.StickyItemDecoration
import com.alrolix.utils.CharacterParser
import com.alrolix.utils.SpellComparator
import com.alrolix.view.WaveSideBar
import com.nzme.uikit.R
import okhttp3.Headers
import java.util.ArrayList
import java.util.Collections

class FreshChinaAddressList : BaseFragment() {

    companion object {
        const val TAG_PROVINCE = "province"
        const val TAG_CITY = "city"
        const val TAG_AREA = "area"
        const val TAG_STREET = "street"

        /**
         * The fullName key is left out when null, so loadData falls back to "" and hides the
         * label, which a top-level list built without a name relies on.
         */
        fun newInstance(id: String, level: String, fullName: String? = null): FreshChinaAddressList {
            return FreshChinaAddressList().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                    putString("level", level)
                    if (null != fullName) {
                        putString("fullName", fullName)
                    }
                }
            }
        }
    }

    /**
     * Empty until loadData copies the "id" argument into it; it is the parent sent with the
     * address request.
     */
    private var parentId: String = ""
    /**
     * Defaults to the top level; onKeyDown compares it against TAG_PROVINCE to decide whether back
     * removes this fragment.
     */
    private var level: String = TAG_PROVINCE
    /**
     * Lazy, so the same instance is bound to the list in viewLoaded and later refilled by
     * loadData.
     */
    private val adapter: FreshChinaAddressAdapter by lazy { FreshChinaAddressAdapter(arrayListOf()) }

    override fun viewLoaded() {
        // The decoration draws the pinned group header inside the stickyContainer view that
        // overlays the list.
        val decoration = StickyItemDecoration(requireView().findViewById(com.alrolix.house.R.id.stickyContainer), 1)
        decoration.enableStickyHead(true)
        decoration.setOnStickyChangeListener(object : OnStickyChangeListener {
            // With no header to pin, the container is reset and hidden; onScrollable shifts it by
            // offset while the next group pushes it up, and shows it again.
            override fun onInVisible() {
                requireView().findViewById<StickyHeadContainer>(com.alrolix.house.R.id.stickyContainer).reset()
                requireView().findViewById<StickyHeadContainer>(com.alrolix.house.R.id.stickyContainer).visibility = View.INVISIBLE
            }

            override fun onScrollable(offset: Int) {
                requireView().findViewById<StickyHeadContainer>(com.alrolix.house.R.id.stickyContainer).scrollChild(offset)
                requireView().findViewById<StickyHeadContainer>(com.alrolix.house.R.id.stickyContainer).visibility = View.VISIBLE
            }
        })
        requireView().findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).addItemDecoration(decoration)
        requireView().findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).setVertical()
        requireView().findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).run {
            adapter = this@FreshChinaAddressList.adapter.apply {
                // Header rows (itemType 1) ignore clicks. Other rows ask the host activity, only
                // if it is a FreshChinaAddress, to open the next level using the row's id, level
                // and fullName, with null values passed as "".
                setOnItemClickListener { _, _, i ->
                    data[i]?.also {
                        if (it.itemType == 1) return@setOnItemClickListener
                        (activity as? FreshChinaAddress)?.showFragment(it.id
                                ?: "", it.level ?: "", it.fullName ?: "")
                    }
                }
            }
        }
        // Receives an adapter position and writes that row's sortLetters into the container's
        // tv_label, so the pinned header always names the current group.
        requireView().findViewById<StickyHeadContainer>(com.alrolix.house.R.id.stickyContainer).setDataCallback {
            adapter.data[it]?.also { sb ->
                requireView().findViewById<StickyHeadContainer>(com.alrolix.house.R.id.stickyContainer).findViewById<TextView>(R.id.tv_label)?.text = sb.sortLetters
            }
        }
        requireView().findViewById<WaveSideBar>(com.alrolix.house.R.id.sideBar).setOnSelectIndexItemListener {
            // Finds the first row with the chosen letter; by the sort order that row is the
            // group's header. A letter with no rows gives -1 and the list does not move.
            val lastIndex = adapter.data.indexOfFirst { fcab ->
                TextUtils.equals(fcab.sortLetters, it)
            }
            if (lastIndex >= 0) {
                requireView().findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).scrollToPositionWithOffset(lastIndex)
            }
        }
    }

    override fun initView() {
        view?.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
    }

    override fun loadData() {
        // Both the default argument and the elvis keep the current value when arguments are null
        // or the key is missing.
        parentId = arguments?.getString("id", parentId) ?: parentId
        level = arguments?.getString("level", level) ?: level
        val fullName = arguments?.getString("fullName") ?: ""
        // The label shows fullName followed by a fixed prompt coloured red, and is hidden entirely
        // when fullName is empty.
        requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_label).text = Html.fromHtml(String.format("%s <font color='#ff3838'>\u8bf7\u9009\u62e9</font>", fullName))
        requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_label).visibility = if (TextUtils.isEmpty(fullName)) View.GONE else View.VISIBLE
        // The loading indicator is dismissed in both the success and the failure callback.
        showLoading()
        FreshApi.chinaAddress(parentId, object : HttpNewListener<List<FreshChinaAddressBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshChinaAddressBean>?) {
                dismissLoading2()
                val buffer = ArrayList<String>()
                val dataList = ArrayList<FreshChinaAddressBean>()
                val characterParser = CharacterParser.getInstance()
                beans?.forEach {
                    // Each row's letter is the upper-cased first character of its spelling: a
                    // spelling starting with "b" gives "B", one starting with "1" fails the [A-Z]
                    // test and gives "#".
                    val selling = characterParser.getSelling(it.name)
                    val sortLetters = selling.substring(0, 1).toUpperCase()
                    if (sortLetters.matches("[A-Z]".toRegex())) {
                        it.sortLetters = sortLetters
                    } else {
                        it.sortLetters = "#"
                    }
                    dataList.add(it)
                    // Keeps each letter once, in first-seen order: rows lettered B, A, B give [B,
                    // A].
                    if (!buffer.contains(it.sortLetters)) {
                        buffer.add(it.sortLetters)
                    }
                }
                // One header item per letter, inserted at the front; the sort keeps the order within
                // a letter, so each header stays above its letter's rows.
                buffer.forEach {
                    // A header row carries only itemType 1 and its letter, no id or name, which is
                    // why the click handler skips it.
                    dataList.add(0, FreshChinaAddressBean().apply {
                        itemType = 1
                        sortLetters = it
                    })
                }
                Collections.sort(dataList, SpellComparator())
                // setNewData replaces the adapter's whole list, so reloading never appends
                // duplicates.
                adapter.setNewData(dataList)
            }

            // A failed request only hides the loading indicator; the list keeps whatever it showed
            // before.
            override fun HttpFail(error: ApiException?) {
                dismissLoading2()
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // At the top level the key is not consumed. At other levels only the BACK key's
        // ACTION_DOWN is consumed, removing this fragment.
        if (TextUtils.equals(level, TAG_PROVINCE)) {
            return false
        }
        return if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            closeFragment()
            true
        } else {
            false
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.fragment_fresh_china_address_list

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each step is skipped if the activity or manager is missing. commitAllowingStateLoss lets the
     * removal commit even after the activity's state was saved.
     */
    private fun closeFragment() {
        activity?.also {
            it.supportFragmentManager?.also { fm ->
                fm.beginTransaction()?.also { ft ->
                    ft.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right)?.remove(this)?.also { removed ->
                        removed.commitAllowingStateLoss()
                    }
                }
            }
        }
    }
}
