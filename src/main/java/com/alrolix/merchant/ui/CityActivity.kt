/*
 * Lets the user pick districts from a two-column province and district list and hands the picked
 * areas back to whoever listens on the event bus. Loading regions fills the province list,
 * preselects the first province and requests its districts. Each districts reply is shown only if
 * its id is among the province adapter's selected ids. Checked districts are tracked in the view
 * model, whose selectionIds the district adapter is given. Confirm publishes sectionAreas under
 * "SELECTION_AREAS" and closes the screen.
 */
package com.alrolix.merchant.ui

import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.CityAdapter
import com.alrolix.merchant.ui.adapter.ProvinceAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.CityViewModel

import kotlinx.android.synthetic.main.activity_city.*

class CityActivity : BaseActivity() {

    private val viewModel by viewModels<CityViewModel>()

    private val provinceAdapter = ProvinceAdapter()
    private val cityAdapter = CityAdapter()

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.title = "选择城区"
    }

    override fun observeData() {
        super.observeData()
        viewModel.regionsData.observe(this) {
            LoadStatusHelper.loading(it,
                startLoad = {
                    provinceAdapter.setList(null)
                    progress_province.isVisible = true
                },
                endLoad = {
                    it?.firstOrNull()?.let { area ->
                        val id = area.id
                        // Preselecting the first province fills the district column on open; a
                        // null or empty region list skips this and the district request.
                        provinceAdapter.selectionIds = mutableListOf(id)
                        viewModel.getDistricts(id)
                    }
                    provinceAdapter.setList(it)
                    progress_province.isGone = true
                })
        }
        viewModel.districtsData.observe(this) {
            LoadStatusHelper.loading(
                resource = it,
                startLoad = {
                    cityAdapter.setList(null)
                    progress_city.isVisible = true
                },
                endLoad = { display ->
                    display?.areas?.let {
                        // Only show districts that belong to a currently selected province
                        for (id in provinceAdapter.selectionIds) {
                            // A reply whose id matches no selected province leaves the district
                            // list unchanged, though the spinner is still hidden.
                            if (id == display.id) {
                                // Giving the adapter the view model's selection ids makes
                                // districts already picked show as checked for this province too.
                                cityAdapter.selectionIds = viewModel.selectionIds
                                cityAdapter.setList(it)
                                break
                            }
                        }
                    }
                    progress_city.isGone = true
                })
        }
        // Starts the chain: regions load first, and their arrival triggers the first districts
        // request.
        viewModel.getRegions()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_city
    }

    override fun bindListeners() {
        super.bindListeners()
        tv_reset.setOnClickListener {
            viewModel.cleanSectionAreas()
            // Reassigned after clearing so the district adapter shows the emptied selection.
            cityAdapter.selectionIds = viewModel.selectionIds
        }
        tv_confirm.debounceClick {
            LiveDataBus.publish("SELECTION_AREAS", viewModel.sectionAreas)
            finish()
        }

        provinceAdapter.setCheckItemListener { position, isChecked ->
            if (isChecked){
                // Unchecking a province sends no request.
                viewModel.getDistricts(provinceAdapter.getItem(position).id)
            }
        }

        cityAdapter.setCheckItemListener { position, isChecked ->
            viewModel.actionArea(cityAdapter.getItem(position), isChecked)
        }
    }

    override fun initView() {
        rv_province.adapter = provinceAdapter
        rv_city.adapter = cityAdapter
    }
}
