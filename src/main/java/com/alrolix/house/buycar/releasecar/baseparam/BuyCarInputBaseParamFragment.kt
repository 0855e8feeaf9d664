/*
 * Shows an editable list of a car's base parameters for the release flow and writes the user's
 * choices into the hosting release activity's carLocalBean. One shared list, baseParamData, is the
 * adapter's data source. updateData copies any fresh plate lookup into the bean once, then
 * rebuilds every row from the bean and refreshes the RecyclerView. Child clicks on a row are
 * routed by its key. Some keys switch the activity's releaseState to another selection step, some
 * open a DialogWheel whose callback writes text and id back to the bean and calls updateData, and
 * the rest do nothing here. The fragment must be hosted by BuyCarReleaseCarActivity, since
 * initData casts to it and every later step reads from it.
 */
package com.alrolix.house.buycar.releasecar.baseparam

import android.widget.Button
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.dialog.DialogWheel
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseSupportedFragment
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.compare.list.BuyCarMultiEntity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarActivity
import java.util.Calendar

class BuyCarInputBaseParamFragment : BaseSupportedFragment<BaseViewModel>() {
    /**
     * Assigned in initData. Reading it earlier throws UninitializedPropertyAccessException, so
     * each handler and onResume depend on initData having run first.
     */
    private lateinit var releaseActivity: BuyCarReleaseCarActivity

    /**
     * Read once when the fragment object is created, so the year list does not move forward while
     * the instance lives.
     */
    private val currYear = Calendar.getInstance().get(Calendar.YEAR)
    private val minYear = currYear - 30
    /**
     * Inclusive range of 31 year strings, from 30 years before the current year up to the current
     * year. For current year Y the wheel shows Y-30 through Y, and the year callback can call
     * toInt on any pick because each entry is digits only.
     */
    private val years = (minYear..currYear).map { "$it" }.toTypedArray()
    /**
     * Seat choices "1" to "9" as strings, parsed back with toInt in the seats callback.
     */
    private val seats = (1..9).map { "$it" }.toTypedArray()

    /**
     * The same list instance is handed to the adapter below. updateAdapterData must clear and
     * refill it in place rather than replace it, or the adapter would keep showing the old list.
     */
    private val baseParamData: MutableList<BuyCarMultiEntity<BuyCarSelectBaseParamAdapter.AdapterBean>> = mutableListOf()
    private val baseParamAdapter = BuyCarSelectBaseParamAdapter(baseParamData)

    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_input_base_param
    }


    override fun initData() {
        // Throws ClassCastException if the fragment is attached to any other activity.
        releaseActivity = activity as BuyCarReleaseCarActivity
    }

    override fun initEvent() {
        view!!.findViewById<Button>(R.id.confirm_btn).debounceClick {
            // Only changes the activity's state. Nothing in this fragment validates the bean
            // before moving on.
            releaseActivity.releaseState =
                BuyCarReleaseCarActivity.ReleaseState.PRE_RELEASE
        }
        view!!.findViewById<Button>(R.id.reset_btn).debounceClick {
            // Clears every base-parameter field, both ids and display texts, so no stale id stays
            // paired with a cleared label. The fresh-plate flag is left as it is, so an already
            // consumed plate lookup is not copied in again.
            releaseActivity.carLocalBean.apply {
                makeId = null
                makeText = null
                seriesId = null
                seriesText = null
                modelId = null
                modelText = null
                bodyStyleId = null
                bodyStyleText = null
                seats = null
                imported = null
                importedText = null
                ownerNum = null
                year = null
                mileage = null
                color = null
                colorText = null
                plate = null
                engineSize = null
                transmissionId = null
                transmissionText = null
                fuelTypeId = null
                fuelTypeText = null
                wdId = null
                wdText = null
                parentAreaId = null
                parentAreaText = null
                areaId = null
                areaText = null
            }
            // Rebuilds the rows so each one falls back to its empty value.
            updateData()
        }

        baseParamAdapter.setOnItemChildClickListener { _, _, position ->
            val itemKey = baseParamData[position].t.key
            when (itemKey) {
                "makeSeries" -> {
                    releaseActivity.releaseState =
                        BuyCarReleaseCarActivity.ReleaseState.SELECT_MAKE
                }

                "model" -> {
                    // The flag is set before the state change, so it is already in place by the
                    // time the activity reacts to SELECT_SERIES_MODEL.
                    releaseActivity.isLinkToSeriesModel = true
                    releaseActivity.releaseState =
                        BuyCarReleaseCarActivity.ReleaseState.SELECT_SERIES_MODEL
                }

                "bodyStyle" -> {
                    // The wheel is preselected with the current text and offered all dictionary
                    // labels. On pick, the callback stores the label and then finds its id by a
                    // reverse lookup over the same map.
                    DialogWheel(
                        releaseActivity,
                        releaseActivity.carLocalBean.bodyStyleText,
                        releaseActivity.dictBean.bodyStyle.values.toTypedArray()
                    ) {
                        releaseActivity.carLocalBean.bodyStyleText = it
                        // Reverse lookup from label to id: keep entries whose value equals the
                        // picked label, take their keys, convert them to Int and use the first.
                        // For example, with {"3" to "A", "7" to "B"}, picking "B" gives
                        // bodyStyleId 7. The label came from this map's values, so at least one
                        // entry matches. If two ids share a label, the first in map iteration
                        // order wins.
                        releaseActivity.carLocalBean.bodyStyleId =
                            releaseActivity.dictBean.bodyStyle.filter { entry ->
                                entry.value == it
                            }.toMutableMap().keys.toList().map { key ->
                                key.toInt()
                            }.take(1)[0]
                        // Each dialog callback ends by rebuilding the rows so the picked label
                        // shows at once.
                        updateData()
                    }.show()
                }

                "fuelType" -> {
                    // Same label-to-id pattern as bodyStyle, applied to the fuel type dictionary
                    // and the fuelType fields.
                    DialogWheel(
                        releaseActivity,
                        releaseActivity.carLocalBean.fuelTypeText,
                        releaseActivity.dictBean.fuelType.entries.map { entry ->
                            entry.value
                        }.toTypedArray()
                    ) {
                        releaseActivity.carLocalBean.fuelTypeText = it
                        releaseActivity.carLocalBean.fuelTypeId =
                            releaseActivity.dictBean.fuelType.filter { entry ->
                                entry.value == it
                            }.toMutableMap().keys.toList().map { key ->
                                key.toInt()
                            }.take(1)[0]
                        updateData()
                    }.show()
                }

                "seats" -> {
                    // The wheel's initial text is built by string interpolation of the stored Int,
                    // since the seat list holds strings.
                    DialogWheel(
                        releaseActivity,
                        "${releaseActivity.carLocalBean.seats}",
                        seats
                    ) {
                        // Safe to parse because the seats array holds only digit strings.
                        releaseActivity.carLocalBean.seats = it.toInt()
                        updateData()
                    }.show()
                }

                "imported" -> {
                    // Same label-to-id pattern, writing imported and importedText.
                    DialogWheel(
                        releaseActivity,
                        releaseActivity.carLocalBean.importedText,
                        releaseActivity.dictBean.imported.entries.map { entry ->
                            entry.value
                        }.toTypedArray()
                    ) {
                        releaseActivity.carLocalBean.importedText = it
                        releaseActivity.carLocalBean.imported =
                            releaseActivity.dictBean.imported.filter { entry ->
                                entry.value == it
                            }.toMutableMap().keys.toList().map { key ->
                                key.toInt()
                            }.take(1)[0]
                        updateData()
                    }.show()
                }

                "year" -> {
                    // Like seats, the stored Int is interpolated to match the years array of
                    // strings.
                    DialogWheel(
                        releaseActivity,
                        "${releaseActivity.carLocalBean.year}",
                        years
                    ) {
                        releaseActivity.carLocalBean.year = it.toInt()
                        updateData()
                    }.show()
                }

                "color" -> {
                    // Same label-to-id pattern, writing color and colorText.
                    DialogWheel(
                        releaseActivity,
                        releaseActivity.carLocalBean.colorText,
                        releaseActivity.dictBean.color.entries.map { entry ->
                            entry.value
                        }.toTypedArray()
                    ) {
                        releaseActivity.carLocalBean.colorText = it
                        releaseActivity.carLocalBean.color =
                            releaseActivity.dictBean.color.filter { entry ->
                                entry.value == it
                            }.toMutableMap().keys.toList().map { key ->
                                key.toInt()
                            }.take(1)[0]
                        updateData()
                    }.show()
                }

                "transmission" -> {
                    // Same label-to-id pattern, writing transmissionId and transmissionText.
                    DialogWheel(
                        releaseActivity,
                        releaseActivity.carLocalBean.transmissionText,
                        releaseActivity.dictBean.transmission.entries.map { entry ->
                            entry.value
                        }.toTypedArray()
                    ) {
                        releaseActivity.carLocalBean.transmissionText = it
                        releaseActivity.carLocalBean.transmissionId =
                            releaseActivity.dictBean.transmission.filter { entry ->
                                entry.value == it
                            }.toMutableMap().keys.toList().map { key ->
                                key.toInt()
                            }.take(1)[0]
                        updateData()
                    }.show()
                }

                "wd" -> {
                    // Same label-to-id pattern, writing wdId and wdText.
                    DialogWheel(
                        releaseActivity,
                        releaseActivity.carLocalBean.wdText,
                        releaseActivity.dictBean.wd.entries.map { entry ->
                            entry.value
                        }.toTypedArray()
                    ) {
                        releaseActivity.carLocalBean.wdText = it
                        releaseActivity.carLocalBean.wdId =
                            releaseActivity.dictBean.wd.filter { entry ->
                                entry.value == it
                            }.toMutableMap().keys.toList().map { key ->
                                key.toInt()
                            }.take(1)[0]
                        updateData()
                    }.show()
                }

                "cityRegion" -> {
                    // City and region are picked in another release step. This row only shows
                    // parentAreaText and areaText, which are combined in updateAdapterData.
                    releaseActivity.releaseState =
                        BuyCarReleaseCarActivity.ReleaseState.SELECT_CITY_REGION
                }
            }
        }
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.base_param_rv).run {
            // A vertical linear layout, which matches the VERTICAL divider added below.
            layoutManager = LinearLayoutManager(context)
            adapter = baseParamAdapter
            // Add divider to the recycler view, which is in 0.5 dp and color is gray.
            addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the rows on every resume, so changes made to carLocalBean while this fragment
        // was not showing appear in the list.
        updateData()
    }

    /**
     * The plate data must be copied before the rows are rebuilt, or the first rebuild after a
     * lookup would show the old values. notifyDataSetChanged runs last because the list was
     * cleared and refilled in place.
     */
    private fun updateData() {
        updateCarPlateData()
        updateAdapterData()
        baseParamAdapter.notifyDataSetChanged()
    }

    private fun updateCarPlateData() {
        // Copy freshly fetched plate data into the local bean only once.
        if (releaseActivity.isCarPlateBeanFresh) {
            // The flag is cleared before copying, so later updateData calls, including the one
            // after reset, never overwrite the user's edits with the same lookup again. It is
            // cleared even when carPlateBean is null, in which case nothing is copied.
            releaseActivity.isCarPlateBeanFresh = false
            releaseActivity.carPlateBean?.apply {
                // Overwrites the bean's identity and spec fields with the lookup result. The
                // parent area and area fields are not touched.
                releaseActivity.carLocalBean.seriesId = series.id
                releaseActivity.carLocalBean.seriesText = series.name
                releaseActivity.carLocalBean.makeId = make.id
                releaseActivity.carLocalBean.makeText = make.name
                releaseActivity.carLocalBean.modelId = model.id
                releaseActivity.carLocalBean.modelText = model.name
                releaseActivity.carLocalBean.bodyStyleId = bodyStyleId
                releaseActivity.carLocalBean.bodyStyleText = bodyStyle
                releaseActivity.carLocalBean.seats = seats
                releaseActivity.carLocalBean.imported = imported
                releaseActivity.carLocalBean.importedText = history
                // A null or non-numeric owner count is stored as 0 rather than null, so the
                // ownerNum row then shows "0" instead of an empty field.
                releaseActivity.carLocalBean.ownerNum = ownerNum?.toIntOrNull() ?: 0
                releaseActivity.carLocalBean.year = year.toInt()
                // Keeps only the digit characters before parsing. For example "12,345 km" becomes
                // "12345" and then 12345. A string with no digits would leave "" and make toInt
                // throw NumberFormatException.
                releaseActivity.carLocalBean.mileage = mileage.filter(Char::isDigit).toInt()
                releaseActivity.carLocalBean.color = colorId
                releaseActivity.carLocalBean.colorText = color
                releaseActivity.carLocalBean.plate = plate
                releaseActivity.carLocalBean.engineSize = engineSize.toInt()
                releaseActivity.carLocalBean.transmissionId = transmissionId
                releaseActivity.carLocalBean.transmissionText = transmission
                releaseActivity.carLocalBean.fuelTypeId = fuelTypeId
                releaseActivity.carLocalBean.fuelTypeText = fuelType
                releaseActivity.carLocalBean.wdId = wdId
                releaseActivity.carLocalBean.wdText = wd
            }
        }
    }

    private fun updateAdapterData() {
        val carLocalBean = releaseActivity.carLocalBean
        // Clears the shared list first so each call yields exactly the 15 rows below, with no
        // duplicates from earlier calls.
        baseParamData.clear()
        // Gives the adapter the current bean, so it works on the same object this fragment reads
        // and the reset button clears.
        baseParamAdapter.carLocalBean = carLocalBean
        baseParamData.apply {
            // The first AdapterBean argument is the key the click listener switches on. SELECT
            // rows are chosen through a dialog or another step, INPUT rows are typed in. The last
            // argument is the shown value, which is "" when the bean field is null.
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "makeSeries",
                        "",
                        "品牌",
                        "请选择品牌车系",
                        combineTwoProperties(
                            carLocalBean.makeText,
                            carLocalBean.seriesText
                        )
                    )
                )
            )
            // Model is a separate row from make and series, and clicking it goes to the
            // series-model step with isLinkToSeriesModel set.
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "model",
                        "",
                        "型号细节",
                        "请选择型号",
                        carLocalBean.modelText ?: ""
                    )
                )
            )
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "bodyStyle",
                        "",
                        "车型",
                        "请选择车型",
                        carLocalBean.bodyStyleText ?: ""
                    )
                )
            )
            // A set seat count gets a suffix appended, so 5 is shown as "5座". A null count shows
            // an empty value.
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "seats",
                        "",
                        "座位数",
                        "请选择座位数",
                        carLocalBean.seats?.let { "${it}座" } ?: ""
                    )
                )
            )
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "imported",
                        "",
                        "进口记录",
                        "请选择进口国家",
                        carLocalBean.importedText ?: ""
                    )
                )
            )
            // Typed in, not picked, so it has no case in the click listener. Its shown value is
            // the Int's toString.
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.INPUT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "ownerNum",
                        "",
                        "前任车主数量",
                        "请输入前任车主数量",
                        carLocalBean.ownerNum?.toString() ?: ""
                    )
                )
            )
            // The year gets a suffix the same way as seats, so a stored year Y is shown as Y
            // followed by "年".
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "year",
                        "",
                        "年份",
                        "请选择年份",
                        carLocalBean.year?.let { "${it}年" } ?: ""
                    )
                )
            )
            // The bean keeps only the number, so the hint asks for digits without the unit.
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.INPUT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "mileage",
                        "",
                        "里程数(km)",
                        "例如 5000km，请输入5000",
                        carLocalBean.mileage?.toString() ?: ""
                    )
                )
            )
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "color",
                        "",
                        "颜色",
                        "请选择颜色",
                        carLocalBean.colorText ?: ""
                    )
                )
            )
            // Plate text is shown as stored, with no reformatting.
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.INPUT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "plate",
                        "",
                        "车牌号",
                        "请输入车牌号",
                        carLocalBean.plate ?: ""
                    )
                )
            )
            // The engine size Int is shown through toString. Null shows an empty field.
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.INPUT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "engineSize",
                        "",
                        "排量(cc)",
                        "请输入排量",
                        carLocalBean.engineSize?.toString() ?: ""
                    )
                )
            )
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "transmission",
                        "",
                        "变速箱",
                        "请选择变速箱",
                        carLocalBean.transmissionText ?: ""
                    )
                )
            )
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "fuelType",
                        "", "燃料方式",
                        "请选择燃料类型",
                        carLocalBean.fuelTypeText ?: ""
                    )
                )
            )
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "wd",
                        "",
                        "驱动方式",
                        "请选择驱动方式",
                        carLocalBean.wdText ?: ""
                    )
                )
            )
            // Last row. Its value joins parent area and area through combineTwoProperties, like
            // the make and series row.
            add(
                BuyCarMultiEntity(
                    BuyCarSelectBaseParamAdapter.ContentType.SELECT.ordinal,
                    BuyCarSelectBaseParamAdapter.AdapterBean(
                        "cityRegion",
                        "",
                        "城区",
                        "请选择城区",
                        combineTwoProperties(
                            carLocalBean.parentAreaText,
                            carLocalBean.areaText
                        )
                    )
                )
            )
        }
    }

    /**
     * Joins two optional labels with a comma. ("A", "B") gives "A,B", ("A", null) gives "A", and
     * two null or empty inputs give "". The comma is appended together with backProp, so (null,
     * "B") gives ",B".
     */
    private fun combineTwoProperties(
        frontProp: String?,
        backProp: String?
    ): String {
        val sb = StringBuilder()
        if (!frontProp.isNullOrEmpty()) {
            sb.append(frontProp)
        }
        if (!backProp.isNullOrEmpty()) {
            sb.append(",").append(backProp)
        }
        return sb.toString()
    }
}
