/*
 * Runs a multi-step car listing flow inside one container, R.id.content_layout, and shows one step
 * fragment at a time. Assigning releaseState replaces the fragment and names the new back stack
 * entry after a ReleaseState. onBackPressed pops an entry and reads the new top entry's name back
 * into state, so state and the back stack must stay in step. initData sets carBean (the passed
 * bean in edit mode, a new one otherwise), copies it into carLocalBean and starts the dictionary
 * load. initView then shows the first step.
 */
package com.alrolix.house.buycar.releasecar

import android.content.Intent
import android.os.Parcelable
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseAppCompatActivity
import com.alrolix.house.buycar.releasecar.baseparam.BuyCarInputBaseParamFragment
import com.alrolix.house.buycar.releasecar.carplate.BuyCarCarPlateBean
import com.alrolix.house.buycar.releasecar.carplate.BuyCarInputCarPlateFragment
import com.alrolix.house.buycar.releasecar.city_region.BuyCarSelectCityRegionFragment
import com.alrolix.house.buycar.releasecar.highlight.BuyCarSelectHighLightFragment
import com.alrolix.house.buycar.releasecar.make_series_model.BuyCarSelectMakeFragment
import com.alrolix.house.buycar.releasecar.make_series_model.BuyCarSelectSeriesModelFragment

import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties

class BuyCarReleaseCarActivity : BaseAppCompatActivity<BuyCarReleaseCarViewModel>() {
    //车辆编辑的状态
    enum class ReleaseState {
        /**
         * Each constant's name is also used as a back stack entry name, which is how onBackPressed
         * maps the top entry back to a state.
         */
        PRE_RELEASE,
        SEARCH_PLATE,
        SELECT_MAKE,
        SELECT_SERIES_MODEL,
        INPUT_BASE_PARAM,
        SELECT_CITY_REGION,
        SELECT_HIGH_LIGHT
    }

    /**
     * Each step fragment is created once with the activity, and the same instance is shown again
     * every time its step is entered.
     */
    private val buyCarReleaseCarFragment = BuyCarReleaseCarFragment()
    private val buyCarInputCarPlateFragment = BuyCarInputCarPlateFragment()
    private val buyCarSelectMakeFragment = BuyCarSelectMakeFragment()
    private val buyCarSelectSeriesModelFragment = BuyCarSelectSeriesModelFragment()
    private val buyCarInputBaseParamFragment = BuyCarInputBaseParamFragment()
    private val buyCarSelectCityRegionFragment = BuyCarSelectCityRegionFragment()
    private val buyCarSelectHighLightFragment = BuyCarSelectHighLightFragment()

    /**
     * Set only when dictData emits a non-null value after viewModel.dict(); reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dictBean: BuyCarDictBean

    /**
     * Set in initData before any step is shown: the bean from the "arg" extra when editing,
     * otherwise a fresh one.
     */
    lateinit var carBean: BuyCarReleaseCarBean
    /**
     * Filled from carBean by copyValue, which matches properties by name.
     */
    lateinit var carLocalBean: BuyCarReleaseCarLocalBean

    var isCarPlateBeanFresh = false

    var isLinkToSeriesModel = false

    /**
     * The current step. onBackPressed writes it directly, while the releaseState setter also swaps
     * fragments before writing it.
     */
    var state = ReleaseState.PRE_RELEASE

    var carPlateBean: BuyCarCarPlateBean? = null

    /**
     * True only when initData received a BuyCarReleaseCarBean under "arg".
     */
    var isEdit = false

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_start_sale_car
    }

    override fun initData() {
        // Images passed at launch go to the main fragment before it is attached; a missing extra
        // is skipped.
        intent.getStringArrayListExtra("images")?.apply {
            buyCarReleaseCarFragment.appendImgData(this)
        }

        viewModel = ViewModelProviders.of(this).get(BuyCarReleaseCarViewModel::class.java)

        (intent.getParcelableExtra<Parcelable>("arg") as? BuyCarReleaseCarBean)?.let {
            isEdit = true
            carBean = it

        } ?: let {
            carBean = BuyCarReleaseCarBean()
        }
        //本地车辆信息
        carLocalBean = BuyCarReleaseCarLocalBean()
        copyValue(carBean, carLocalBean)

        // The observer is registered before dict() so it receives that call's result; null
        // emissions leave dictBean untouched.
        viewModel.dictData.observe(this, Observer {
            it?.apply {
                dictBean = this
            }
        })
        viewModel.dict()

    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The title is blanked so that only header_tv shows text.
        toolbar.title = ""
        toolbar.setNavigationIcon(R.mipmap.icon_back_gray)
        setSupportActionBar(toolbar)
        // Toolbar back goes through onBackPressed, so it follows the same state rules as the
        // system back key.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.header_tv).text = "车辆信息"
        // This goes through the setter, so it commits the main fragment with its PRE_RELEASE back
        // stack entry.
        releaseState = ReleaseState.PRE_RELEASE
    }


    /**
     * The positive choice only calls savedToDraft on the main fragment and does not finish here;
     * the negative one closes the activity without saving.
     */
    private fun closeTips() = AlertDialog.Builder(context)
        .setMessage("您即将退出发布汽车页面，是否将已编辑信息存为草稿？")
        .setPositiveButton("是") { _, _ -> buyCarReleaseCarFragment.savedToDraft() }
        .setNegativeButton("否") { _, _ -> finish() }
        .show()


    override fun onBackPressed() {
        // On the main page, back never pops; it asks whether to save a draft.
        if (state == ReleaseState.PRE_RELEASE) {
            closeTips()
        } else {
            // super pops the top entry first, so the name read below belongs to the entry now on
            // top.
            super.onBackPressed()
            // Example: with [PRE_RELEASE, SEARCH_PLATE, SELECT_MAKE] and state SELECT_MAKE, back
            // pops SELECT_MAKE, the top becomes SEARCH_PLATE, and state becomes SEARCH_PLATE. The
            // city region and highlight entries are named INPUT_BASE_PARAM, so leaving them sets
            // INPUT_BASE_PARAM.
            ReleaseState.values().filter {
                supportFragmentManager.getBackStackEntryAt(this.supportFragmentManager.backStackEntryCount - 1).name == it.name
            }.take(1).also {
                state = it[0]
            }

        }


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            // A new intent without the extra appends an empty list.
            buyCarReleaseCarFragment.appendImgData(getStringArrayListExtra("images") ?: ArrayList())
        }

    }

    /**
     * Setting this moves between steps: it commits the fragment change and then records the step
     * in state.
     */
    var releaseState: ReleaseState
        get() = state
        set(state) {
        // Inside the setter, state is the new value and shadows the field, which is why the field
        // is written through this.state at the end.
        when (state) {

            //返回阶段，则清除之前回退栈内退出发布，编辑，输入参数，选择列表界面
            ReleaseState.PRE_RELEASE -> {
                (supportFragmentManager.popBackStack(
                    ReleaseState.SELECT_SERIES_MODEL.name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                ))

                (supportFragmentManager.popBackStack(
                    ReleaseState.SELECT_MAKE.name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                ))

                (supportFragmentManager.popBackStack(
                    ReleaseState.SEARCH_PLATE.name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                ))

                (supportFragmentManager.popBackStack(
                    ReleaseState.INPUT_BASE_PARAM.name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                ))

                // The popBackStack calls are queued ahead of this commit, so the step entries are
                // removed before the main fragment comes back on top with a fresh PRE_RELEASE
                // entry.
                supportFragmentManager.beginTransaction().setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                ).addToBackStack(
                    ReleaseState.PRE_RELEASE.name
                ).also {
                    it.replace(R.id.content_layout, buyCarReleaseCarFragment)
                    it.commit()
                }

            }

            //录入车牌的阶段
            ReleaseState.SEARCH_PLATE -> {
                // The plate, make and series steps only push; their entries are cleared later when
                // INPUT_BASE_PARAM or PRE_RELEASE is set.
                supportFragmentManager.beginTransaction().setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                ).addToBackStack(
                    ReleaseState.SEARCH_PLATE.name
                ).also {
                    it.replace(R.id.content_layout, buyCarInputCarPlateFragment)
                    it.commit()
                }
            }

            //选择品牌的阶段
            ReleaseState.SELECT_MAKE -> {
                supportFragmentManager.beginTransaction().addToBackStack(
                    ReleaseState.SELECT_MAKE.name
                ).setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                ).also {

                    it.replace(R.id.content_layout, buyCarSelectMakeFragment)
                    it.commit()

                }
            }

            //选择系列或车型的阶段
            ReleaseState.SELECT_SERIES_MODEL -> {
                supportFragmentManager.beginTransaction().addToBackStack(
                    ReleaseState.SELECT_SERIES_MODEL.name
                ).setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                ).also {

                    it.replace(R.id.content_layout, buyCarSelectSeriesModelFragment)
                    it.commit()

                }
            }

            //输入基础参数阶段
            ReleaseState.INPUT_BASE_PARAM -> {
                (supportFragmentManager.popBackStack(
                    ReleaseState.SELECT_SERIES_MODEL.name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                ))

                (supportFragmentManager.popBackStack(
                    ReleaseState.SELECT_MAKE.name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                ))
                (supportFragmentManager.popBackStack(
                    ReleaseState.SEARCH_PLATE.name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                ))
                // Example: [PRE_RELEASE, SEARCH_PLATE, SELECT_MAKE, SELECT_SERIES_MODEL] becomes
                // [PRE_RELEASE] after the three pops, then [PRE_RELEASE, INPUT_BASE_PARAM], so
                // back from the parameter page returns to the main page.
                supportFragmentManager.beginTransaction().addToBackStack(
                    ReleaseState.INPUT_BASE_PARAM.name
                ).setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                ).also {

                    it.replace(R.id.content_layout, buyCarInputBaseParamFragment)
                    it.commit()

                }
            }
            //选择城市分区的阶段
            ReleaseState.SELECT_CITY_REGION -> {
                // The entry is named INPUT_BASE_PARAM, not SELECT_CITY_REGION, so back from here
                // restores state INPUT_BASE_PARAM. A later PRE_RELEASE inclusive pop of
                // INPUT_BASE_PARAM also removes this entry.
                supportFragmentManager.beginTransaction().addToBackStack(
                    ReleaseState.INPUT_BASE_PARAM.name
                ).setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                ).also {

                    it.replace(R.id.content_layout, buyCarSelectCityRegionFragment)
                    it.commit()

                }
            }

            //选择亮点的阶段
            ReleaseState.SELECT_HIGH_LIGHT -> {
                // This step shares the INPUT_BASE_PARAM entry name with the city region step, so
                // back behaves the same way.
                supportFragmentManager.beginTransaction().addToBackStack(
                    ReleaseState.INPUT_BASE_PARAM.name
                ).setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                ).also {

                    it.replace(R.id.content_layout, buyCarSelectHighLightFragment)
                    it.commit()

                }
            }
            else -> {
            }
        }
        this.state = state
    }

    /**
     * 从一个bean的属性拷贝到另一个上,属性的值相匹配
     */
    fun copyValue(fromBean: Any, toBean: Any) {
        val fromKCls = fromBean::class
        fromKCls.declaredMemberProperties.forEach { fromProperty ->
            // 遍历目标 bean的每个属性,比对名称,相等且可写时为其赋值
            toBean::class.declaredMemberProperties.forEach toBean@{ toProperty ->
                if (fromProperty.name == toProperty.name && toProperty is KMutableProperty<*>) {
                    @Suppress("UNCHECKED_CAST")
                    toProperty.setter.call(toBean, (fromProperty as KProperty1<Any, *>).get(fromBean))
                    // This returns from the current lambda call only, like continue; the loops go
                    // on with the remaining properties.
                    return@toBean
                }
            }
        }
    }

}
