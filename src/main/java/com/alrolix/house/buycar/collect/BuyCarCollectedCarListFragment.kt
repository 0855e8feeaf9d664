/*
 * Shows the user's collected cars in a RecyclerView with a header holding three status filter
 * buttons and a headline text, plus an edit mode for deleting entries. initView builds the
 * adapter's header and empty views and assigns the lateinit header widgets, which initData's
 * observers and initEvent's listeners use later. Loads go through the view model. Each result
 * refills collectedMotorsData, rebuilds the adapter's selts flags to the same length and sets the
 * headline from a Base64 "headline" response header. publishStatus, chosen by the filter buttons,
 * is sent with every refresh, and clickedItemId carries the item tapped for compare over to the
 * compare response observers.
 */
package com.alrolix.house.buycar.collect

import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.base.BaseSupportedFragment
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import kotlin.text.Charsets
import okhttp3.Headers
import retrofit2.Response

class BuyCarCollectedCarListFragment : BaseSupportedFragment<BuyCarCollectedCarListViewModel>(),
    View.OnClickListener {
    private var clickedItemId: String? = null
    /**
     * Doubles as a mode marker: when edit_tv_num shows exactly this text, the delete button sends
     * every loaded id instead of only the selected ones.
     */
    private val deleteAllStr = "将要删除全部"
    /**
     * The adapter is built over this same list, so it is cleared and refilled in place and never
     * replaced.
     */
    private val collectedMotorsData = arrayListOf<BuyCarMotorsBriefBean>()
    private var collectedMotorsAdapter = BuyCarCollectedListAdapter(
        R.layout.buycar_collected_car_list_item,
        collectedMotorsData
    )

    private lateinit var btn_all: RadioButton
    private lateinit var btn_online: RadioButton
    private lateinit var btn_offline: RadioButton
    private lateinit var textShow: TextView
    /**
     * Status filter sent with each load: "0" for all, "1" and "2" for the other two header
     * buttons. onClick sets it before refreshing.
     */
    private var publishStatus: String = "0"

    private fun checkCounts(count: Int, state: String) {
        if (count > 0) {
            textShow.visibility = View.VISIBLE
            textShow.text = Html.fromHtml(
                String.format(
                    when (state) {
                        "1" -> "收藏待售<b>%s</b>辆"
                        "2" -> "收藏已下架<b>%s</b>辆"
                        else -> "总共收藏<b>%s</b>辆车"
                    }, count
                )
            )
        } else {
            textShow.visibility = View.GONE
        }
    }

    private fun getMotors() {
        viewModel.getCollectedMotors(publishStatus, object : HttpNewListener<List<BuyCarMotorsBriefBean>> {
            override fun HttpFail(apiException: ApiException?) {
                requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                textShow.visibility = View.GONE
                collectedMotorsData.clear()
                collectedMotorsAdapter.selts = MutableList(collectedMotorsData.size) { false }
                collectedMotorsAdapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: List<BuyCarMotorsBriefBean>?) {
                requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                collectedMotorsData.clear()
                collectedMotorsAdapter.isUseEmpty(true)
                if (bean != null) {
                    collectedMotorsData.addAll(bean)
                    if (bean.size < 10) {
                        collectedMotorsAdapter.loadMoreEnd()
                    } else {
                        collectedMotorsAdapter.loadMoreComplete()
                    }
                }
                collectedMotorsAdapter.selts = MutableList(collectedMotorsData.size) { false }
                collectedMotorsAdapter.notifyDataSetChanged()

                try {
                    textShow.setText(
                        String(
                            Base64Utils.decode(headers?.get("headline") ?: ""),
                            Charsets.UTF_8
                        )
                    )
                    textShow.visibility = View.VISIBLE
                } catch (e: Exception) {
                    textShow.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Creates the view model, wires its LiveData observers, then starts the first load with
     * autoRefresh. It calls requireView and uses textShow, so the view and initView's header must
     * already exist.
     */
    override fun initData() {
        viewModel =
            ViewModelProviders.of(this).get(BuyCarCollectedCarListViewModel::class.java)
        // After a delete, returns the work state to idle, resets the delete label to delete-all
        // and reloads, and the reload rebuilds selts for the new list.
        viewModel.deleteCollectedResponse.observe(this, { response: Response<*>? ->
            viewModel.viewStateLiveData.setValue(WorkStateEnum.IDLE)
            collectedMotorsAdapter.selts.map { false }
            requireView().findViewById<TextView>(R.id.edit_tv_num).text = deleteAllStr
            requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).autoRefresh()
        })
        viewModel.compareResponse.observe(this, {
            viewModel.viewStateLiveData.setValue(WorkStateEnum.IDLE)
            Toast.makeText(requireActivity(), "添加比较成功", Toast.LENGTH_SHORT).show()
            // clickedItemId is set by the child-click handler before compareMotor is called; the
            // item is looked up by id so a refresh in between cannot mark a different item.
            collectedMotorsData.firstOrNull { it.id.toString() == clickedItemId }?.isCompared = true
            collectedMotorsAdapter.notifyDataSetChanged()
        })
        viewModel.deleteComparedResponse.observe(this, {
            viewModel.viewStateLiveData.setValue(WorkStateEnum.IDLE)
            Toast.makeText(requireActivity(), "取消比较成功", Toast.LENGTH_SHORT).show()
            collectedMotorsData.firstOrNull { it.id.toString() == clickedItemId }?.isCompared = false
            collectedMotorsAdapter.notifyDataSetChanged()
        })

        // The first callback handles a response and the second shows its argument's text as a
        // toast.
        viewModel.motorData.observe(
            this,
            { res: Response<List<BuyCarMotorsBriefBean>>? ->
                requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                collectedMotorsData.clear()
                collectedMotorsAdapter.isUseEmpty(true)
                if (res != null) {
                    val list = res.body()
                    if (list != null) {
                        collectedMotorsData.addAll(list)
                        // Fewer than 10 items, e.g. 4, calls loadMoreEnd. Ten or more, e.g. 10,
                        // calls loadMoreComplete instead.
                        if (list.size < 10) {
                            collectedMotorsAdapter.loadMoreEnd()
                        } else {
                            collectedMotorsAdapter.loadMoreComplete()
                        }
                    }
                }
                // selts gets one false per loaded item so the index-based lookups in selectItem
                // and the delete handler line up with collectedMotorsData. A list of 3 cars gives
                // [false, false, false].
                collectedMotorsAdapter.selts = MutableList(collectedMotorsData.size) { false }
                collectedMotorsAdapter.notifyDataSetChanged()

                // The headline is the "headline" response header, Base64-decoded and read as
                // UTF-8. A null response or missing header falls back to an empty string, and any
                // exception while decoding hides textShow.
                try {
                    var headline = ""
                    if (res != null) {
                        headline = res.headers().get("headline") ?: ""
                    }
                    headline = String(
                        Base64Utils.decode(headline),
                        Charsets.UTF_8
                    )
                    textShow.setText(headline)
                    textShow.visibility = View.VISIBLE
                } catch (e: Exception) {
                    textShow.visibility = View.GONE
                }
            },
            {
                Toast.makeText(requireActivity(), it.toString(), Toast.LENGTH_SHORT).show()
            },
            {
                // An empty result clears the list, enables the empty view and notifies the adapter.
                requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                textShow.visibility = View.GONE
                collectedMotorsAdapter.isUseEmpty(true)
                collectedMotorsData.clear()
                collectedMotorsAdapter.selts = MutableList(collectedMotorsData.size) { false }
                collectedMotorsAdapter.notifyDataSetChanged()
            })
        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).autoRefresh()
    }

    override fun initEvent() {
        // In edit mode a tap toggles the item's selection. Otherwise it opens
        // BuyCarCarDetailActivity with the item's id as the "arg" extra. Positions at or past the
        // data size are ignored.
        collectedMotorsAdapter.setOnItemClickListener { adapter, view, position ->
            if (position >= collectedMotorsData.size) return@setOnItemClickListener
            if (collectedMotorsAdapter.editStateFlag) {
                selectItem(view, position)
            } else {
                startActivity(
                    Intent(
                        context,
                        BuyCarCarDetailActivity::class.java
                    ).putExtra("arg", collectedMotorsData[position].id.toString())
                )
            }

        }
        // clickedItemId is stored before the view model call so the compare observers can find the
        // same item by id. getOrNull leaves it null for an out-of-range position.
        collectedMotorsAdapter.setOnItemChildClickListener { adapter, view, position ->
            clickedItemId = collectedMotorsData.getOrNull(position)?.id?.toString()
            when (view.getId()) {
                R.id.compare_ib -> {
                    // An item not yet compared is added and one already compared is removed.
                    // isCompared itself only changes in the response observers.
                    if (!collectedMotorsData[position].isCompared) viewModel.compareMotor(
                        collectedMotorsData[position].id.toString()
                    )
                    else viewModel.deleteComparedMotor(collectedMotorsData[position].id.toString())
                }
                R.id.select_tv -> {
                    selectItem(view, position)

                }
            }
        }

        // Builds a comma-separated id string: ids 7 and 9 become "7,9," and then "7,9" after
        // removeSuffix. With the delete-all label every loaded item is sent. Otherwise only items
        // whose selts flag is true are sent.
        requireView().findViewById<TextView>(R.id.edit_btn_del).setOnClickListener {
            val ids = StringBuilder()
            if (requireView().findViewById<TextView>(R.id.edit_tv_num).text == deleteAllStr) {
                collectedMotorsData.forEach {
                    ids.append(it.id).append(',')
                }
            } else {
                collectedMotorsAdapter.selts!!.forEachIndexed { index, isSelected ->
                    if (isSelected) ids.append(collectedMotorsData[index].id).append(',')
                }
            }
            viewModel.deleteCollectedMotors(ids.removeSuffix(",").toString())
        }
        // btn_all, btn_online and btn_offline are assigned in initView, so this must run after it.
        btn_all.setOnClickListener(this)
        btn_online.setOnClickListener(this)
        btn_offline.setOnClickListener(this)
        // Each pull-to-refresh reloads with the current publishStatus.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            viewModel.getCollectedMotors(publishStatus)
        }
    }

    /**
     * Flips the view's selected state, stores it in selts at the same position and updates the
     * label. With 3 items, selecting 1 shows the count label with 1. Selecting all 3, or none,
     * puts back deleteAllStr, so the delete button then sends every loaded id.
     */
    private fun selectItem(view: View, position: Int) {
        view.isSelected = !view.isSelected
        collectedMotorsAdapter.selts!![position] = view.isSelected
        val selectNum =
            collectedMotorsAdapter.selts.filter { isSelected -> isSelected }.size
        if (selectNum != 0 && selectNum != collectedMotorsAdapter.selts!!.size) {
            requireView().findViewById<TextView>(R.id.edit_tv_num).text =
                "当前选中" + selectNum.toString() + "个,将要删除"
        } else requireView().findViewById<TextView>(R.id.edit_tv_num).text = deleteAllStr
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.collected_car_rv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.collected_car_rv).adapter = collectedMotorsAdapter
        // The header carries the filter buttons and textShow. setHeaderAndEmpty(true) keeps it
        // shown together with the empty view.
        val headView: View =
            LayoutInflater.from(activity).inflate(R.layout.header_collect_house, null, false)
        collectedMotorsAdapter.addHeaderView(headView)
        collectedMotorsAdapter.setHeaderAndEmpty(true)
        btn_all = headView.findViewById(R.id.btn_all)
        btn_online = headView.findViewById(R.id.btn_online)
        btn_offline = headView.findViewById(R.id.btn_offline)
        textShow = headView.findViewById(R.id.tv_headline)
        val emptyView: View = LayoutInflater.from(
            activity
        ).inflate(R.layout.include_no_data, null, false)
        collectedMotorsAdapter.setEmptyView(emptyView)
        // The empty view stays off until a load result arrives, and each result callback then
        // turns it on.
        collectedMotorsAdapter.isUseEmpty(false)

    }


    override fun getContentViewId() = R.layout.buycar_collected_car_frag

    /**
     * Each filter button sets its status code, checks itself and triggers autoRefresh.
     * publishStatus is set before autoRefresh so the reload uses the new filter.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_all -> {
                publishStatus = "0"
                btn_all.isChecked = true
                requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).autoRefresh()
            }
            R.id.btn_online -> {
                publishStatus = "1"
                btn_online.isChecked = true
                requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).autoRefresh()
            }
            R.id.btn_offline -> {
                publishStatus = "2"
                btn_offline.isChecked = true
                requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeLayout).autoRefresh()
            }
        }

    }

    /**
     * Edit mode is held only by the adapter, and this property forwards both reads and writes to
     * it.
     */
    var editStateFlag: Boolean
        get() = collectedMotorsAdapter.editStateFlag
        set(value) {
            collectedMotorsAdapter.editStateFlag = value
        }

    /**
     * Toggles edit mode and shows edit_Layout only while edit mode is on. It then notifies the
     * adapter so every row redraws for the new mode.
     */
    fun changeEditState() {
        editStateFlag = !editStateFlag
        if (editStateFlag) requireView().findViewById<View>(R.id.edit_Layout).setVisibility(View.VISIBLE) else requireView().findViewById<View>(
            R.id.edit_Layout
        ).setVisibility(View.GONE)
        collectedMotorsAdapter.notifyDataSetChanged()
    }


}
