/*
 * An Android screen that collects a household profile (adults, children, number of down payers and
 * their annual incomes) and either sends it to a calculation API or forwards it to HouseExpect2.
 * On load, loadData fetches saved details from HouseApi and fills two shared collections: params,
 * with flattened field values, and locations, with area entries. setData then pushes those values
 * into the views. Before each submission, getMap drops the form keys from params and rebuilds them
 * from the views. The budget shortcut opened from btn_input skips the form entirely and forwards
 * only the typed budget with the loaded data.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.gson.JsonElement
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.db.SearchAreaDb
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.HouseExpectParam.adult
import com.alrolix.baseutils.model.HouseExpectParam.annualHouseholdIncomes
import com.alrolix.baseutils.model.HouseExpectParam.child
import com.alrolix.baseutils.model.HouseExpectParam.numberOfDownPayers
import com.alrolix.baseutils.model.HouseExpectParam.purchaseBudget
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogWheel
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_house_expect_1.*
import okhttp3.Headers
import org.json.JSONObject

class HouseExpect1 : BaseActivity() {
    /**
     * The same map instance is handed to HouseExpect2.start and houseExpectCalculate; it holds
     * every loaded server field as a string, and LinkedHashMap keeps insertion order.
     */
    private var params: MutableMap<String, String> = LinkedHashMap()
    /**
     * Area entries built by locationDispose from the regions, districts and suburbs arrays;
     * emptied on each details load.
     */
    private val locations: MutableList<SearchAreaDb> = ArrayList()

    // With isInput only the form values are cleared; otherwise they are refilled from the views
    private fun getMap(isInput: Boolean): MutableMap<String, String> {
        // Removing the five form keys first stops loaded values from surviving when a view is
        // blank; purchaseBudget is never re-added here, so Next and Calculate send no budget.
        params.remove(adult.label)
        params.remove(child.label)
        params.remove(numberOfDownPayers.label)
        params.remove(annualHouseholdIncomes.label)
        params.remove(purchaseBudget.label)
        if (isInput) {
            return params
        }
        // Button text such as "2成人" becomes "2"; an empty button leaves the key absent.
        if (!TextUtils.isEmpty(btn_family_adult.text)) {
            params[adult.label] = btn_family_adult.text.toString().replace("成人", "")
        }
        if (!TextUtils.isEmpty(btn_family_child.text)) {
            params[child.label] = btn_family_child.text.toString().replace("儿童", "")
        }
        // With three payers entering 80000, 60000 and 50000 this yields "80000,60000,50000"; if
        // neither the two- nor three-payer button is checked, one payer is assumed.
        if (btn_people_3.isChecked) {
            params[numberOfDownPayers.label] = "3"
            params[annualHouseholdIncomes.label] = "%s,%s,%s".format(et_income_1.text.toString(), et_income_2.text.toString(), et_income_3.text.toString())
        } else if (btn_people_2.isChecked) {
            params[numberOfDownPayers.label] = "2"
            params[annualHouseholdIncomes.label] = "%s,%s".format(et_income_1.text.toString(), et_income_2.text.toString())
        } else {
            params[numberOfDownPayers.label] = "1"
            params[annualHouseholdIncomes.label] = et_income_1.text.toString()
        }
        return params
    }

    /**
     * The first income is always required, and the second and third only while VISIBLE. An
     * INVISIBLE field fails both checks, so only GONE exempts it; for example, two payers with
     * et_income_2 empty fails.
     */
    private val isVerify: Boolean
        get() {
            val b = !TextUtils.isEmpty(et_income_1.text)
            val b2 = (et_income_2.visibility == View.VISIBLE && !TextUtils.isEmpty(et_income_2.text)) || et_income_2.visibility == View.GONE
            val b3 = (et_income_3.visibility == View.VISIBLE && !TextUtils.isEmpty(et_income_3.text)) || et_income_3.visibility == View.GONE
            return b3 && b2 && b
        }

    override fun getContentViewId(): Int {
        return R.layout.activity_house_expect_1
    }

    override fun initView() {
    }

    override fun initParams() {
        statusBar.notifyHeight()
        btn_input.debounceClick {
            HouseExpectInput.newInstance()
                    .setListener(object : OnStringBackListener {
                        override fun onStringBack(str: String?) {
                            // Form keys are cleared so HouseExpect2 receives the loaded fields,
                            // the locations and only the budget typed in the dialog, added when
                            // non-empty.
                            getMap(true)
                            if (!str.isNullOrEmpty()) {
                                params[purchaseBudget.label] = str
                            }
                            HouseExpect2.start(context, params, locations)
                        }
                    })
                    .show(supportFragmentManager, "HouseExpectInput")
        }
        btn_people_1.debounceClick {
            notifyPeopleNumber(1)
        }
        btn_people_2.debounceClick {
            notifyPeopleNumber(2)
        }
        btn_people_3.debounceClick {
            notifyPeopleNumber(3)
        }
        btn_family_adult.debounceClick {
            // The wheel receives the current text and the suffixed options; the chosen string is
            // written back unchanged, and getMap later strips the suffix.
            DialogWheel(context, btn_family_adult.text.toString(),
                    arrayOf("1成人", "2成人", "3成人"),
                    object : OnStringBackListener {
                        override fun onStringBack(str: String?) {
                            btn_family_adult.text = str
                        }
                    }).show()
        }
        btn_family_child.debounceClick {
            DialogWheel(context, btn_family_child.text.toString(),
                    arrayOf("1儿童", "2儿童", "3儿童", "4儿童", "5儿童"),
                    object : OnStringBackListener {
                        override fun onStringBack(str: String?) {
                            btn_family_child.text = str
                        }
                    }).show()
        }
        // Validation runs before the map is rebuilt, so an incomplete income set never leaves the
        // screen.
        btn_next.debounceClick {
            if (!isVerify) {
                ToastUtil.show("请填写家庭年收入")
                return@debounceClick
            }
            HouseExpect2.start(context, getMap(false), locations)
        }
        btn_calculate.debounceClick {
            if (!isVerify) {
                ToastUtil.show("请填写家庭年收入")
                return@debounceClick
            }
            showLoading()
            // A failure only hides the loading indicator, and the form stays unchanged.
            HouseApi.getInstance().houseExpectCalculate(getMap(false), object : HttpNewListener<Any> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    try {
                        val json = JSONObject(data)
                        // In Kotlin "$%s" keeps the dollar sign literal, because % cannot start a
                        // template name; a missing purchaseBudget key throws and lands in the
                        // catch below.
                        tv_price.text = "$%s".format(PriceUtils.addComma(json.getString("purchaseBudget")))
                        view_10.visibility = View.VISIBLE
                        view_11.visibility = View.VISIBLE
                        tv_price.visibility = View.VISIBLE
                        // Scrolling is posted after 100 ms so the newly shown result views are
                        // laid out before jumping to the bottom.
                        scrollView.postDelayed({ scrollView.fullScroll(View.FOCUS_DOWN) }, 100)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    override fun loadData() {
        showLoading()
        HouseApi.getInstance().houseExpectDetails(object : HttpNewListener<Map<String, JsonElement>> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, json: Map<String, JsonElement>?) {
                dismissLoading()
                // Both collections are reset so a repeated load does not pile up stale values or
                // duplicate areas.
                params.clear()
                locations.clear()
                if (null != json) {
                    for (entry in json.entries) {
                        // Non-empty primitives are stored as strings, and arrays keep their
                        // non-empty primitives joined by commas, e.g. ["a","b"] becomes "a,b".
                        // Arrays holding only objects add nothing to params.
                        if (entry.value.isJsonPrimitive && !TextUtils.isEmpty(entry.value.asString)) {
                            params[entry.key] = entry.value.asString
                        }
                        if (entry.value.isJsonArray && entry.value.asJsonArray.size() > 0) {
                            val temp: MutableList<String> = ArrayList()
                            entry.value.asJsonArray.filter { it.isJsonPrimitive && !TextUtils.isEmpty(it.asString) }
                                    .forEach {
                                        temp.add(it.asString)
                                    }
                            if (temp.isNotEmpty()) {
                                params[entry.key] = TextUtils.join(",", temp)
                            }
                        }
                        // Each entry is offered to all three area keys; only a matching key
                        // produces SearchAreaDb rows.
                        locationDispose(entry, "regions", "region")
                        locationDispose(entry, "districts", "district")
                        locationDispose(entry, "suburbs", "suburb")
                        // setData runs after every entry, so views refresh repeatedly and the
                        // final iteration applies the complete map.
                        setData()
                    }
                }
            }

        })
    }

    /**
     * Each JSON object in the matched array becomes one SearchAreaDb: name goes to label, id to
     * areaId and lvl to level. A missing or non-primitive name or id leaves that property at its
     * default.
     */
    private fun locationDispose(map: Map.Entry<String, JsonElement>, key: String, lvl: String) {
        if (TextUtils.equals(map.key, key)) {
            map.value.asJsonArray.filter { it.isJsonObject }
                    .forEach {
                        val db = SearchAreaDb()
                        it.asJsonObject["name"]?.let {
                            if (it.isJsonPrimitive) {
                                db.label = (it.asString)
                            }
                        }
                        it.asJsonObject["id"]?.let {
                            if (it.isJsonPrimitive) {
                                db.areaId = (it.asString)
                            }
                        }
                        db.level = (lvl)
                        locations.add(db)
                    }
        }
    }

    /**
     * Example: 2 shows the first two tips and et_income_2 and sets the third tip and field to
     * GONE. et_income_1 is never hidden, and the GONE state is what isVerify depends on.
     */
    private fun notifyPeopleNumber(number: Int) {
        tips_income_1.visibility = if (number > 1) View.VISIBLE else View.GONE
        tips_income_2.visibility = if (number > 1) View.VISIBLE else View.GONE
        tips_income_3.visibility = if (number > 2) View.VISIBLE else View.GONE
        et_income_2.visibility = if (number > 1) View.VISIBLE else View.GONE
        et_income_3.visibility = if (number > 2) View.VISIBLE else View.GONE
    }

    private fun setData() {
        // Stored values are bare numbers, so the suffix is appended back to match the wheel
        // options.
        params[child.label]?.let {
            if (!TextUtils.isEmpty(it)) {
                btn_family_child.text = "%s儿童".format(it)
            }
        }
        params[adult.label]?.let {
            if (!TextUtils.isEmpty(it)) {
                btn_family_adult.text = "%s成人".format(it)
            }
        }
        // Any value other than "2" or "3" falls back to one payer. The checked state and the
        // matching income fields are restored together.
        params[numberOfDownPayers.label]?.let {
            when {
                TextUtils.equals(it, "3") -> {
                    btn_people_3.isChecked = true
                    notifyPeopleNumber(3)
                }
                TextUtils.equals(it, "2") -> {
                    btn_people_2.isChecked = true
                    notifyPeopleNumber(2)
                }
                else -> {
                    btn_people_1.isChecked = true
                    notifyPeopleNumber(1)
                }
            }
        }
        // Fields are filled only for the parts present, so "80000" sets only et_income_1 and
        // leaves the others as they were. Parts beyond the third are ignored.
        params[annualHouseholdIncomes.label]?.let {
            val arr = it.split(",")
            if (arr.size >= 3) {
                et_income_3.setText(arr[2])
            }
            if (arr.size >= 2) {
                et_income_2.setText(arr[1])
            }
            if (arr.size >= 1) {
                et_income_1.setText(arr[0])
            }
        }
    }

    companion object {
        /**
         * A null context does nothing. FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of
         * this screen in the task and closes the activities above it, and the transition animation
         * runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.let {
                val intent = Intent(it, HouseExpect1::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.startActivity(intent)
                if (it is BaseActivity) {
                    it.openActivityAnim()
                }
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        // The status bar is hidden and the toolbar is drawn transparent over a white background,
        // with gray title text.
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        }
    }
}
