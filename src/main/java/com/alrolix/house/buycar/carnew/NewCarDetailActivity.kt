/*
 * Shows one new car model. The id from the start intent goes to five list pages in a tabbed pager
 * and to a detail request, which fills the title and places a header fragment when it returns. A
 * tab can be chosen up front through the start extra or later through a local broadcast. Both
 * paths go through toTab, which looks the action up in TAB_ACTIONS and ignores any other action.
 * The receiver is registered in initView and unregistered in onDestroy.
 */
package com.alrolix.house.buycar.carnew

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarNewApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.carnew.child.NewCarDetailHeaderFrag
import com.alrolix.house.buycar.carnew.child.NewCarDetailListFrag
import com.alrolix.house.buycar.carnew.data.NewCarDetailBean
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * A new car model: header (cover, price, album and parameters) over five tabs of NewCarDetailListFrag: 0 variants,
 * 1 reviews, 2 dealers, 3 used cars, 4 cars of the same class. The broadcasts "broadcast_to_tab_vriants",
 * "broadcast_to_tab_review" and "broadcast_to_tab_dealers" (sent by the list, or given to start) switch the tab.
 */
class NewCarDetailActivity : BaseActivity() {
    companion object {
        /**
         * Maps each broadcast action to a page index. Any action not in the map, including null,
         * leaves the current page alone. The same keys build the receiver's filter, so a new tab
         * action added here is both registered and handled.
         */
        private val TAB_ACTIONS = mapOf("broadcast_to_tab_vriants" to 0, "broadcast_to_tab_review" to 1, "broadcast_to_tab_dealers" to 2)

        /** broadcast: the tab action to open at; newTask: start in a new task (also when context is no Activity). */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, carId: String?, broadcast: String? = null, newTask: Boolean = true) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, NewCarDetailActivity::class.java)
                .putExtra("new_car_id", carId)
                .putExtra("new_car_tab", broadcast)
            // Starting from a non-Activity context, such as an Application, needs
            // FLAG_ACTIVITY_NEW_TASK. From an Activity the flag is skipped even when newTask is
            // true.
            if (newTask && context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    private var carId: String? = null
    private val frags = ArrayList<NewCarDetailListFrag>()
    /**
     * Page titles in page order. Their count of five sets how many list fragments are made and the
     * offscreen page limit.
     */
    private val titles = listOf("车款", "评测", "经销商", "二手车", "同级车")

    /**
     * Each broadcast for a registered action moves the pager to the matching page.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            toTab(intent?.action)
        }
    }

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        statusBarBackgroundColorRes = R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    override fun getContentViewId(): Int = R.layout.new_car_detail_activity

    override fun initView() {
        // May be null when started without the extra. It is passed unchanged to every list
        // fragment and to the detail request.
        carId = intent.getStringExtra("new_car_id")
        findViewById<ImageView>(R.id.ncd_back).setOnClickListener { finish() }
        // Makes one fragment per title, indexes 0 to 4, each given its own tab index and the car
        // id.
        titles.indices.forEach { frags.add(NewCarDetailListFrag.newInstance(it, carId)) }
        val pager = findViewById<ViewPager>(R.id.ncd_vp)
        // Keeps all five pages alive, so switching tabs does not destroy and rebuild them.
        pager.offscreenPageLimit = titles.size
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = frags.size
            override fun getItem(position: Int): Fragment = frags[position]
            // The FragmentManager can hand back a fragment it already holds instead of calling
            // getItem. The list entry is therefore replaced with the instance the pager really
            // shows, so onPageSelected reaches that instance.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also { (it as? NewCarDetailListFrag)?.let { f -> frags[position] = f } }
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Each time a page becomes current, its fragment is asked to refresh through
                // notifyData.
                frags[position].notifyData()
            }
        })
        // Builds the tabs from getPageTitle and keeps them in step with the pager.
        findViewById<TabLayout>(R.id.ncd_tab).setupWithViewPager(pager)
        val filter = IntentFilter()
        TAB_ACTIONS.keys.forEach { filter.addAction(it) }
        // Not exported, so broadcasts from other apps are not delivered to this receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun loadData() {
        // Applies the tab given to start: "broadcast_to_tab_dealers" selects page 2, while null or
        // an unknown value keeps page 0.
        toTab(intent.getStringExtra("new_car_tab"))
        CarNewApi.getNewCarDetail(carId, object : HttpNewListener<NewCarDetailBean> {
            override fun HttpFail(apiException: ApiException?) {
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: NewCarDetailBean?) {
                // The reply can arrive after the screen is closing; no views are touched then.
                if (isFinishing) return
                // A null bean leaves the title empty and passes null on to the header fragment.
                findViewById<TextView>(R.id.ncd_title).text = bean?.title
                // commitAllowingStateLoss lets the header be placed even when the reply lands
                // after the activity's state was saved, where commit would throw.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.ncd_header, NewCarDetailHeaderFrag.newInstance(bean))
                    .commitAllowingStateLoss()
            }
        })
    }

    private fun toTab(action: String?) {
        // Looks the pager up by id on each call, so it works the same from loadData and from the
        // receiver.
        TAB_ACTIONS[action]?.let { findViewById<ViewPager>(R.id.ncd_vp).currentItem = it }
    }

    override fun onDestroy() {
        // Pairs with the registration in initView.
        unregisterReceiver(receiver)
        super.onDestroy()
    }
}
