/*
 * Shows the two-car comparison as a three-column grid under four category tabs. setupContrastView
 * builds placeholder data made of sections, each opening with one titled and two blank headers and
 * followed by rows of a key cell and two value cells. It then attaches the sectioned adapter, the
 * grid layout, and both vertical and horizontal dividers.
 */
package com.alrolix.house.buycar.carcompare

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.alrolix.house.R
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.buycar_avt_compare_car_detail.*

class BuyCarCompareCarDetailActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buycar_avt_compare_car_detail)
        StatusBarUtil.setColor(this, Color.WHITE)
        val toolbar = toolbar as Toolbar
        toolbar.title = ""
        toolbar.setNavigationIcon(R.mipmap.icon_back_gray)
        setSupportActionBar(toolbar)
        toolbar.findViewById<TextView>(R.id.header_tv).text = "车辆对比"

        setupContrastView()
    }

    private fun setupContrastView()
    {
        contrast_tabLayout.addTab(contrast_tabLayout.newTab().setText("主要信息"))
        contrast_tabLayout.addTab(contrast_tabLayout.newTab().setText("基本参数"))
        contrast_tabLayout.addTab(contrast_tabLayout.newTab().setText("发动机参数"))
        contrast_tabLayout.addTab(contrast_tabLayout.newTab().setText("亮点配置"))

        val data: MutableList<CompareSectionEntity> = ArrayList()
        // Produces 120 items in four sections of 30; e.g. i = 30 starts the second section, so the
        // list holds 4 × 33 = 132 entries.
        for (i in 0..119)
        {
            if (i % 30 == 0)
            {
                data.add(CompareSectionEntity(true, "主要信息"))
                // Two blank headers follow the titled one, so each section opens with three header
                // entries.
                data.add(CompareSectionEntity(true, ""))
                data.add(CompareSectionEntity(true, ""))
            }
            // i % 3 cycles through key, highlighted value and normal value, so each 30-item
            // section forms ten rows of a key and two values in the three-column grid.
            when (i % 3)
            {
                0 -> data.add(CompareSectionEntity(BuyCarCompareItemType.KEY.ordinal, ""))
                1 -> data.add(CompareSectionEntity(BuyCarCompareItemType.VALUE_HIGHLIGHT.ordinal, ""))
                2 -> data.add(CompareSectionEntity(BuyCarCompareItemType.VALUE_NORMAL.ordinal, ""))
            }
        }
        contrast_rv.adapter = BuyCarCompareCarDetailAdapter<CompareSectionEntity>(R.layout.buycar_compare_car_detail_header, data)
        contrast_rv.layoutManager = GridLayoutManager(this, 3)
        contrast_rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                .apply { setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6)) })
        contrast_rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
                .apply { setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6)) })
    }
}
