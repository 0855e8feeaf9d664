/*
 * Shows two cars side by side. The two brief beans passed in the intent fill the top cards, their
 * ids are joined and sent through the view model, and the returned details are flattened into one
 * list. A three-column grid renders that list as rows of label, first value and second value. The
 * list, adapter and layout manager are shared by initView, initEvent and initData. Selecting a tab
 * scrolls the grid to the section header whose text equals the tab title.
 */
package com.alrolix.house.buycar.compare.detail

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.base.BaseAppCompatActivity
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.compare.list.BuyCarMultiEntity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.extension.loadUrl
import io.reactivex.Observable
import kotlinx.android.synthetic.main.buycar_avt_compare_car_detail.*

class BuyCarCompareCarDetailActivity : BaseAppCompatActivity<BuyCarComparedCarDetailViewModel>() {

    // The adapter holds this same list instance, so the list is filled in place and then
    // notifyDataSetChanged is called.
    private val comparedCarDetailData = mutableListOf<BuyCarMultiEntity<String>>()
    private val buyCarCompareCarDetailAdapter =
        BuyCarCompareCarDetailAdapter(
            R.layout.buycar_compare_car_detail_header,
            comparedCarDetailData
        )
    // These strings are both the tab labels and the section header text; the tab listener finds a
    // section by comparing against them, so the two uses must stay identical.
    private val tabTitle: List<String> = mutableListOf(
        "主要信息",
        "基本参数"
    )
    // Set in initData from the intent; indices 0 and 1 are read there and in the try-drive click
    // handlers.
    private lateinit var comparedCarBriefBean: ArrayList<BuyCarMotorsBriefBean>
    // Assigned in initView and used by the tab listener to scroll.
    private lateinit var layoutManager: GridLayoutManager

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white
        config.titleColorResId = R.color.colorGrayMore_1a
        config.title = "车辆对比"
        config.backgroundDrawableResource = R.color.colorGray_bg
        config.navigateId = R.mipmap.icon_back_gray
        return config
    }

    override fun initEvent() {
        //根据tab标题跳转至对应的title
        contrast_tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // indexOfFirst gives the position of the header entry whose header equals the tab
                // text, or -1 when none matches; offset 0 puts that entry at the top.
                layoutManager.scrollToPositionWithOffset(
                    comparedCarDetailData.indexOfFirst {
                        tab.text == it.header
                    },
                    0
                )
            }
        })
        // Opens the car detail screen for the first car, passing its id as a string under "arg";
        // the second button does the same for index 1.
        try_drive1_tv.debounceClick {
            startActivity(
                Intent(
                    this,
                    BuyCarCarDetailActivity::class.java
                ).putExtra("arg", "${comparedCarBriefBean[0].id}")
            )
        }
        try_drive2_tv.debounceClick {
            startActivity(
                Intent(
                    this,
                    BuyCarCarDetailActivity::class.java
                ).putExtra("arg", "${comparedCarBriefBean[1].id}")
            )
        }

    }

    override fun initView() {
        tabTitle.forEach {
            contrast_tabLayout.addTab(contrast_tabLayout.newTab().setText(it))
        }
        // Three spans match the three entries that addData adds for each row: the label, the first
        // car's value and the second car's value.
        layoutManager = GridLayoutManager(this, 3)
        contrast_rv.layoutManager = layoutManager
        contrast_rv.adapter = buyCarCompareCarDetailAdapter
        // Vertical and horizontal dividers together draw lines between the grid cells.
        contrast_rv.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL).apply {
            setDrawable(
                resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6)
            )
        })
        contrast_rv.addItemDecoration(DividerItemDecoration(this, RecyclerView.HORIZONTAL).apply {
            setDrawable(
                resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6)
            )
        })
    }

    override fun initData() {
        viewModel = ViewModelProviders.of(this).get(BuyCarComparedCarDetailViewModel::class.java)
        // The caller must pass a serializable ArrayList of brief beans under "arg", and it must
        // have at least two elements, because indices 0 and 1 are read below.
        comparedCarBriefBean =
            intent.getSerializableExtra("arg") as ArrayList<BuyCarMotorsBriefBean>
        compared_car1_iv.loadUrl(comparedCarBriefBean[0].images?.get(0))
        compared_car1_name_tv.text = comparedCarBriefBean[0].title
        compared_car2_iv.loadUrl(comparedCarBriefBean[1].images?.get(0))
        compared_car2_name_tv.text = comparedCarBriefBean[1].title
        // Joins the ids with a trailing comma and then strips it: ids 12 and 34 give "12,34," and
        // then "12,34".
        val ids = StringBuilder()
        comparedCarBriefBean.forEach {
            ids.append(it.id)
            ids.append(',')
        }
        viewModel.comparedMotors(
            ids.toString().removeSuffix(",")
        ).observe(this@BuyCarCompareCarDetailActivity, Observer {
            // Resets the SHOW_LOADING_DIALOG state that the view model set, both on success and on
            // the null value it sends after an error.
            viewModel.viewStateLiveData.value = WorkStateEnum.IDLE
            // A null list, which is what the view model posts on failure, or fewer than two
            // details shows the failure toast; any details after the second are ignored.
            if (it != null && it.isNotEmpty() && it.size >= 2) {
                val carDetailFirst = it[0]
                val carDetailSecond = it[1]
                comparedCarDetailData.apply {
                    // Section header for the main information; its text matches the first tab
                    // title.
                    add(BuyCarMultiEntity(true, tabTitle[0]))
                    addData("价格", carDetailFirst.price, carDetailSecond.price)
                    addData("里程数", carDetailFirst.mileage, carDetailSecond.mileage)
                    addData("年份", carDetailFirst.year, carDetailSecond.year)
                    addData("变速箱", carDetailFirst.transmission, carDetailSecond.transmission)
                    addData("颜色", carDetailFirst.color, carDetailSecond.color)
                    // engineSize is turned into a string through a template, while the other
                    // fields are passed as they are.
                    addData(
                        "排量",
                        "${carDetailFirst.engineSize}",
                        "${carDetailSecond.engineSize}"
                    )
                    // The basic parameters section is added only when both cars have non-empty
                    // general specifications.
                    if (carDetailFirst.specifications?.general?.isNotEmpty() == true
                        && carDetailSecond.specifications?.general?.isNotEmpty() == true
                    ) {
                        add(BuyCarMultiEntity(true, tabTitle[1]))
                        // zip pairs entries by iteration position, not by key: each row's label
                        // comes from the first car's entry, and the row count equals the smaller
                        // map's size, so 8 and 6 entries give 6 rows. No scheduler is applied
                        // here, so the rows are added synchronously, before notifyDataSetChanged.
                        Observable.zip(
                            Observable.fromIterable(carDetailFirst.specifications.general.entries),
                            Observable.fromIterable(carDetailSecond.specifications.general.entries)
                        ) { g1: MutableMap.MutableEntry<String, String>, g2: MutableMap.MutableEntry<String, String> ->
                            Triple(
                                g1.key,
                                g1.value,
                                g2.value
                            )
                        }.subscribe { addData(it.first, it.second, it.third) }
                    }
                }
                //刷新列表
                buyCarCompareCarDetailAdapter.notifyDataSetChanged()
            } else Toast.makeText(this, "比较失败", Toast.LENGTH_SHORT).show()
        })
    }

    // Appends one grid row as three entries: a KEY label followed by both values as
    // VALUE_HIGHLIGHT, which fills the three spans exactly.
    private fun MutableList<BuyCarMultiEntity<String>>.addData(
        key: String,
        data1: String,
        data2: String
    ) {
        add(BuyCarMultiEntity(BuyCarCompareItemType.KEY.ordinal, key))
        add(BuyCarMultiEntity(BuyCarCompareItemType.VALUE_HIGHLIGHT.ordinal, data1))
        add(BuyCarMultiEntity(BuyCarCompareItemType.VALUE_HIGHLIGHT.ordinal, data2))
    }

    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_compare_car_detail
    }

}
