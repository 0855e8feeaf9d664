/*
 * A bottom-sheet dialog lets the user pick a roommate sex (one choice) and any number of age
 * ranges, then writes those choices back into a MainSearchBean. newInstance puts the bean into the
 * arguments, and initListener reads it back. It builds the three fixed sex options and requests
 * the age options from RoomieApi, pre-selecting entries that match the saved values. Both lists
 * hold FiltersBedBean items whose isSelect flags are changed by the click handlers and redrawn
 * with notifyDataSetChanged. Confirming copies the flags into the bean, calls the listener and
 * dismisses; reset returns each list to its first entry.
 */
package com.alrolix.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.adapter.FiltersBuyBedAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.RoomieApi
import com.alrolix.baseutils.bean.FiltersBedBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.StudentMajorBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import okhttp3.Headers

class DialogRoomieFilter : BaseDialogFragment() {

    /**
     * Assigned in initListener from the arguments; updateSearchBean writes the confirmed choices
     * into it.
     */
    private lateinit var searchBean: MainSearchBean
    /**
     * Single-choice list; index 0 carries null content and stands for no sex filter.
     */
    private val list_sex: MutableList<FiltersBedBean> = ArrayList()
    /**
     * Stays empty until the age request succeeds; index 0 carries null content and stands for no
     * age filter.
     */
    private val list_age: MutableList<FiltersBedBean> = ArrayList()
    private var listener: OnStringBackListener? = null

    override fun initView() {
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_roomie_filter
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The sex adapter is attached later in createSexData; the age adapter is attached here to
        // the still-empty list_age, which loadAges later fills in place.
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_sex).setGridLayout(3)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_age).setGridLayout(3)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_age)
            .addVerticalItemDecoration(
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent),
                ScreenUtil.getPxByDp(10)
            )
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_age)
            .setAdapter(FiltersBuyBedAdapter(R.layout.item_filters_buy_bed, list_age))
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Falls back to a new MainSearchBean when the argument is missing or of another type.
        searchBean = (arguments?.getSerializable("searchBean") as? MainSearchBean) ?: MainSearchBean()
        createSexData()
        loadAges()
    }

    private fun createSexData() {
        list_sex.clear()
        // A null saved sex selects this first entry; TextUtils.equals tolerates null, so a saved
        // "2" selects only the third entry.
        list_sex.add(FiltersBedBean("不限", null, searchBean.getRoomieSex() == null))
        list_sex.add(FiltersBedBean("男", "1", TextUtils.equals(searchBean.getRoomieSex(), "1")))
        list_sex.add(FiltersBedBean("女", "2", TextUtils.equals(searchBean.getRoomieSex(), "2")))
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_sex)
            .setAdapter(FiltersBuyBedAdapter(R.layout.item_filters_buy_bed, list_sex))
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        // The callback receives only an empty string; the choices themselves are stored in
        // searchBean before it fires.
        requireView().findViewById<TextView>(R.id.btn_ok).debounceClick {
            updateSearchBean()
            listener?.onStringBack("")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_reset).debounceClick {
            list_sex.forEach {
                it.isSelect = false
            }
            // Sex is single-choice, so reset leaves exactly the first entry selected.
            list_sex[0].isSelect = true
            requireView().findViewById<MyRecyclerView>(R.id.recyclerView_sex).adapter?.notifyDataSetChanged()
            list_age.forEach {
                it.isSelect = false
            }
            // the age options may not have loaded yet
            if (list_age.isNotEmpty()) {
                list_age[0].isSelect = true
            }
            requireView().findViewById<MyRecyclerView>(R.id.recyclerView_age).adapter?.notifyDataSetChanged()
        }
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_sex)
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    list_sex.forEach {
                        it.isSelect = false
                    }
                    // Clearing all flags first keeps exactly one sex selected.
                    list_sex[position].isSelect = true
                    requireView().findViewById<MyRecyclerView>(R.id.recyclerView_sex).adapter?.notifyDataSetChanged()
                }
            })
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_age)
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // Tapping entry 0 selects only it; tapping a range drops entry 0 and toggles
                    // that range.
                    if (position == 0) {
                        list_age.forEach {
                            it.isSelect = false
                        }
                        list_age[0].isSelect = true
                    } else {
                        list_age[0].isSelect = false
                        list_age[position].isSelect = !list_age[position].isSelect
                        var selectCount = 0
                        list_age.forEach {
                            if (it.isSelect) {
                                selectCount++
                            }
                        }
                        // With entry 0 plus four ranges (size 5), selecting all four gives
                        // selectCount 4 == 5 - 1, so the list collapses back to entry 0 alone.
                        if (selectCount == list_age.size - 1) {
                            list_age.forEach {
                                it.isSelect = false
                            }
                            list_age[0].isSelect = true
                        }
                    }
                    requireView().findViewById<MyRecyclerView>(R.id.recyclerView_age).adapter?.notifyDataSetChanged()
                }
            })
    }

    private fun loadAges() {
        // Saved ages are comma-separated ids; a null value yields an empty list, so no range
        // starts selected.
        val ages = searchBean.getRoomieAge()?.split(",")?.toMutableList() ?: mutableListOf()
        RoomieApi.userAge(object : HttpNewListener<Array<StudentMajorBean>> {
            override fun HttpSucceed(
                data: String,
                headers: Headers,
                beans: Array<StudentMajorBean>?
            ) {
                dismissLoading()
                beans?.let {
                    list_age.clear()
                    list_age.add(FiltersBedBean("不限", null, false))
                    it.forEach {
                        // Null entries in the response are skipped and add no row.
                        if (it == null) return@forEach
                        if (ages.contains(it.getId())) {
                            it.setSelect(true)
                        }
                        // Selection comes from an exact string match between the response id and
                        // the saved ids.
                        val m = FiltersBedBean(it.getLabel(), it.getId(), ages.contains(it.getId()))
                        list_age.add(m)
                    }
                    var selectCount = 0
                    list_age.forEach {
                        if (it.isSelect) {
                            selectCount++
                        }
                    }
                    // When none of the saved ids matched, entry 0 is selected so the list never
                    // starts with nothing selected.
                    if (selectCount == 0) {
                        list_age[0].isSelect = true
                    }
                    // Uses view? rather than requireView because the response can arrive after the
                    // dialog's view has been destroyed.
                    view?.findViewById<MyRecyclerView>(R.id.recyclerView_age)?.adapter?.notifyDataSetChanged()
                }
            }

            // On failure list_age keeps its previous contents, empty on the first load; reset and
            // updateSearchBean both check for that.
            override fun HttpFail(apiException: ApiException) {
                dismissLoading()
            }
        })
    }

    private fun updateSearchBean() {
        // Only one sex entry is selected, so this stores its content: null for entry 0, "1" or "2"
        // otherwise.
        list_sex.filter { it.isSelect }.map {
            searchBean.setRoomieSex(it.getContent())
        }
        // The emptiness check matters when the age request failed or has not returned; the saved
        // ages are then kept as they were.
        if (list_age.isNotEmpty() && list_age[0].isSelect) {
            searchBean.setRoomieAge(null)
            searchBean.setRoomieAgeNames(null)
        } else if (list_age.isNotEmpty()) {
            // Example: if ranges with ids "2" and "3" and titles A and B are selected, ids become
            // "2,3" and names become "A,B".
            val ageRangeIds = StringBuilder()
            val ageRangeNames = StringBuilder()
            list_age.filter { it.isSelect }.map {
                // A comma is added before every item except the first, so there is no leading or
                // trailing separator.
                if (ageRangeIds.isNotEmpty()) {
                    ageRangeIds.append(",")
                    ageRangeNames.append(",")
                }
                ageRangeIds.append(it.getContent())
                ageRangeNames.append(it.getTitle())
            }
            searchBean.setRoomieAge(ageRangeIds.toString())
            searchBean.setRoomieAgeNames(ageRangeNames.toString())
        }
    }

    override fun onStart() {
        super.onStart()
        (dialog)?.run {
            window?.let {
                it.setGravity(Gravity.BOTTOM)
                it.setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the dialog itself so it can be chained after newInstance.
     */
    fun setListener(listener: OnStringBackListener?): DialogRoomieFilter {
        this.listener = listener
        return this
    }

    companion object {
        const val TAG = "Dialog_Roomie_Filter"
        /**
         * Stores the bean under the same "searchBean" key that initListener reads back.
         */
        fun newInstance(searchBean: MainSearchBean): DialogRoomieFilter {
            val filter = DialogRoomieFilter()
            val bundle = Bundle()
            bundle.putSerializable("searchBean", searchBean)
            filter.arguments = bundle
            return filter
        }
    }
}
