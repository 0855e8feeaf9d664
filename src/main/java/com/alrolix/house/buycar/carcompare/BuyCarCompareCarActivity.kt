/*
 * Shows a list of cars the user picks two of for a side-by-side comparison, then opens the
 * comparison screen. onCreate sets up the toolbar and calls setupCompareList, which fills the list
 * with eleven placeholder rows and attaches a child-click handler. The handler toggles the clicked
 * row's selected state. It then uses the size of selectedCars as the selection count to set the
 * button's text and enabled state, and to refuse a third pick.
 */
package com.alrolix.house.buycar.carcompare

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.widget.TextView
import android.widget.Toast

import com.alrolix.house.R
import com.igexin.sdk.GTServiceManager
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.buycar_avt_compare_car.*

class BuyCarCompareCarActivity : AppCompatActivity()
{
    // Only its size matters: each entry is an empty string marking one selected row, so it holds 0
    // to 2 entries.
    val selectedCars: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buycar_avt_compare_car)
        StatusBarUtil.setColor(this, Color.WHITE)
        val toolbar = toolbar as Toolbar
        toolbar.title = ""
        toolbar.setNavigationIcon(R.mipmap.icon_back_gray)
        setSupportActionBar(toolbar)
        toolbar.findViewById<TextView>(R.id.header_tv).text = "车辆对比"
        setupCompareList()
    }

    private fun setupCompareList()
    {
        compare_tv.setOnClickListener { startActivity(Intent(this, BuyCarCompareCarDetailActivity::class.java)) }
        compare_rv.layoutManager = LinearLayoutManager(GTServiceManager.context)
        // (0..10) yields eleven placeholder items, and the adapter never reads their content.
        val adapter = BuyCarCompareCarAdapter<Any>(R.layout.buycar_compare_car_list_item,
                (0..10).map { Any() }.toMutableList())
        // The state is flipped first, so the branches below read isSelected as the state after
        // this click; e.g. with one car chosen, picking a second finds size 1 and isSelected true,
        // which enables the button.
        adapter.setOnItemChildClickListener { _, itemView, _ ->
            itemView.isSelected = !itemView.isSelected
            //已选数量
            when (selectedCars.size)
            {
                0 ->
                {
                    compare_tv.text = "请再选择1辆车开始对比"
                    selectedCars.add("")
                }
                1 ->
                {
                    if (itemView.isSelected)
                    {
                        compare_tv.isEnabled = true
                        compare_tv.text = "开始比较"
                        selectedCars.add("")
                    } else
                    {
                        compare_tv.isEnabled = false
                        compare_tv.text = "请选择2辆车开始对比"
                        selectedCars.removeAt(selectedCars.size - 1)
                    }
                }
                2 ->
                {
                    if (itemView.isSelected)
                    {
                        Toast.makeText(this, "暂只支持两辆车比较", Toast.LENGTH_SHORT).show()
                        // Flips the row back so a third car does not stay marked as selected while
                        // the count stays at 2.
                        itemView.isSelected = !itemView.isSelected
                    } else
                    {
                        compare_tv.isEnabled = false
                        selectedCars.removeAt(selectedCars.size - 1)
                        compare_tv.text = "请再选择1辆车开始对比"
                    }
                }
            }
        }
        compare_rv.adapter = adapter
        compare_rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                .apply { setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6)) })
    }
}
