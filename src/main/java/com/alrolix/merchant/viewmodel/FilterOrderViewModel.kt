/*
 * Supplies the option lists for an order filter screen. Order status, pay type and delivery type
 * are fixed lists, while dealers and users are loaded from UserRepository into ResourceLiveData.
 * Each option is a SelectionDisplay that pairs a key with a label. It also converts picked areas
 * to and from SelectionDisplay<Int> and joins their labels into one line.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertStream
import com.alrolix.basecore.helper.PreferHelper
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.Area
import com.alrolix.merchant.repository.OrderRepository
import com.alrolix.merchant.repository.UserRepository
import com.alrolix.merchant.ui.display.SelectionDisplay

class FilterOrderViewModel : BaseTaskViewModel() {
    private val orderRepository = OrderRepository().also { addAutoClear(it) }
    private val userRepository = UserRepository().also { addAutoClear(it) }

    val dealersData = ResourceLiveData<List<SelectionDisplay<String>>>()
    val usersData = ResourceLiveData<List<SelectionDisplay<String>>>()
    /**
     * The stored KEY_SUPER_ADMIN flag is read once, at construction.
     */
    val userVisibilityData = liveOfBoolean().apply {
        value = PreferHelper.getBoolean("KEY_SUPER_ADMIN", false)
    }
    /**
     * Unlike the pay and delivery lists, this list has no leading catch-all entry.
     */
    val orderStatusData = mutableListOf(
        SelectionDisplay("paid", "待处理"),
        SelectionDisplay("picking", "待发货"),
        SelectionDisplay("delivered", "待收货"),
        SelectionDisplay("done", "已完成")
    )
    val payTypeData = mutableListOf(
        SelectionDisplay("", "全部"),
        SelectionDisplay("alipay", "支付宝"),
        SelectionDisplay("wechat", "微信"),
        SelectionDisplay("poli", "POLI"),
        SelectionDisplay("credit_card", "信用卡"),
        SelectionDisplay("wallet", "钱包"),
    )
    val deliveryTypeData = mutableListOf(
        SelectionDisplay("", "全部"),
        SelectionDisplay("delivery", "配送"),
        SelectionDisplay("pickup", "自提"),
    )

    fun getDealers() {
        // A fixed first entry goes ahead of the loaded dealers. A null result leaves only that
        // entry, and a null name becomes empty text.
        DataConvertStream.create(userRepository.getAllDealers())
            .convertData {
                val displays = ArrayList<SelectionDisplay<String>>()
                displays.add(SelectionDisplay("", "全部"))
                it?.forEach {
                    displays.add(SelectionDisplay(it.id.toString(), it.name ?: ""))
                }
                displays
            }
            .mapLiveResource(dealersData)
    }

    fun getUsers() {
        // Same shape as getDealers, fed by getUsersBySuper.
        DataConvertStream.create(userRepository.getUsersBySuper())
            .convertData {
                val displays = ArrayList<SelectionDisplay<String>>()
                displays.add(SelectionDisplay("", "全部"))
                it?.forEach {
                    displays.add(SelectionDisplay(it.id.toString(), it.name ?: ""))
                }
                displays
            }
            .mapLiveResource(usersData)
    }

    fun getCities(areas: List<Area>): List<SelectionDisplay<Int>> {
        val cities = ArrayList<SelectionDisplay<Int>>()
        areas.forEach {
            cities.add(SelectionDisplay(it.id, it.label))
        }
        return cities
    }

    /**
     * Labels are joined by single spaces with none trailing; e.g. A and B give "A B". The
     * StringBuilder itself is returned as the CharSequence.
     */
    fun displayCities(districts: List<SelectionDisplay<Int>>): CharSequence {
        val result = StringBuilder()
        districts.forEachIndexed { innerIndex, city ->
            result.append(city.display)
            if (innerIndex != districts.lastIndex) {
                result.append(" ")
            }
        }
        return result
    }

    /**
     * Inverse of getCities: the key becomes the id and the display becomes the label, and any
     * other Area fields take their defaults.
     */
    fun getSelectionAreas(districts: List<SelectionDisplay<Int>>): ArrayList<Area> {
        val areas = ArrayList<Area>()
        districts.forEach {
            areas.add(Area(id = it.unique, label = it.display))
        }
        return areas
    }

}
