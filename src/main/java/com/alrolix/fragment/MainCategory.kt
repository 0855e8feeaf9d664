/*
 * Builds a category screen whose buttons each open another screen, mostly passing a search filter
 * or a tab tag. One advert-driven button also gets its visibility and target from a network
 * request. setListeners styles the toolbar and wires every click through debounceClick, while
 * loadData sets the white background and fetches adverts. The fetched advert is kept in remitBean,
 * which the remit button's click handler reads later, so a click made before a successful response
 * does nothing.
 */
package com.alrolix.fragment

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alrolix.activity.agent.AgentMain
import com.alrolix.activity.fresh.FreshMain
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.activity.news.Information
import com.alrolix.activity.property.PropertyHome
import com.alrolix.activity.suburb_analyze.SuburbMain
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.R
import com.alrolix.house.buycar.buycarhome.home.BuyCarHomeActivity
import com.alrolix.house.buycar.buycarhome.valuation.CarValuationActivity
import com.alrolix.house.buycar.carnew.NewCarListActivity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.releasecar.BuyCarReleaseLandingActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.page.mall.IdleMallActivity
import com.alrolix.utils.AdIntentUtils
import com.alrolix.view.StatusBar
import okhttp3.Headers

class MainCategory : BaseFragment() {

    override fun getContentViewId(): Int = R.layout.fragment_category
    override fun initView() {}

    /**
     * requireView() throws when the fragment has no view, so every lookup in this method assumes
     * the layout has already been inflated.
     */
    override fun setListeners() {
        initToolBar()

        // These seven buttons all open Information and differ only in the TAB_TAG value they pass.
        requireView().findViewById<TextView>(R.id.btn_news).debounceClick {
            Information.start(activity, Information.TAB_TAG.NEWS)
        }
        requireView().findViewById<TextView>(R.id.btn_fm).debounceClick {
            Information.start(activity, Information.TAB_TAG.FM)
        }
        requireView().findViewById<TextView>(R.id.btn_knowledge).debounceClick {
            Information.start(activity, Information.TAB_TAG.KNOWLEDGE)
        }
        requireView().findViewById<TextView>(R.id.btn_feed).debounceClick {
            Information.start(activity, Information.TAB_TAG.FEED)
        }
        requireView().findViewById<TextView>(R.id.btn_topic).debounceClick {
            Information.start(activity, Information.TAB_TAG.TOPIC)
        }
        requireView().findViewById<TextView>(R.id.btn_live).debounceClick {
            Information.start(activity, Information.TAB_TAG.LIVE)
        }
        requireView().findViewById<TextView>(R.id.btn_vote).debounceClick {
            Information.start(activity, Information.TAB_TAG.VOTE)
        }

        // Each house-list button builds a new MainSearchBean rather than sharing one, so fields
        // set for one button never leak into another button's search.
        requireView().findViewById<TextView>(R.id.btn_buy).debounceClick {
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "1"
            })
        }
        requireView().findViewById<TextView>(R.id.btn_estimate).debounceClick {
            PropertyHome.start(activity)
        }
        requireView().findViewById<TextView>(R.id.btn_sold).debounceClick {
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "-99"
            })
        }
        requireView().findViewById<TextView>(R.id.btn_rent_whole).debounceClick {
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "5"
            })
        }
        requireView().findViewById<TextView>(R.id.btn_rent_single).debounceClick {
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "-1"
            })
        }
        // This uses the same typeId "5" as btn_rent_whole, and only the added searchType
        // "list_roomie" tells the two searches apart.
        requireView().findViewById<TextView>(R.id.btn_roomie).debounceClick {
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "5"
                searchType = "list_roomie"
            })
        }
        requireView().findViewById<TextView>(R.id.btn_farm).debounceClick {
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "3"
            })
        }
        requireView().findViewById<TextView>(R.id.btn_commercial_buy).debounceClick {
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "2"
            })
        }
        requireView().findViewById<TextView>(R.id.btn_commercial_rent).debounceClick {
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "6"
            })
        }
        // This shares typeId "1" with btn_buy, and isProject = true is the only difference between
        // the two searches.
        requireView().findViewById<TextView>(R.id.btn_project).debounceClick {
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "1"
                isProject = true
            })
        }

        requireView().findViewById<TextView>(R.id.btn_agent).debounceClick {
            AgentMain.start(activity)
        }
        requireView().findViewById<TextView>(R.id.btn_suburb).debounceClick {
            SuburbMain.start(activity)
        }

        // 汽车
        requireView().findViewById<TextView>(R.id.btn_car_home).debounceClick {
            // The car buttons start their screens only when an activity is attached, so a click
            // while detached is ignored. The earlier buttons instead pass the nullable activity
            // straight on.
            activity?.also { ac ->
                ac.startActivity(Intent(ac, BuyCarHomeActivity::class.java))
            }
        }
        requireView().findViewById<TextView>(R.id.btn_car_new).debounceClick {
            activity?.also { ac ->
                NewCarListActivity.start(ac, null)
            }
        }
        requireView().findViewById<TextView>(R.id.btn_car_publish).debounceClick {
            activity?.also { ac ->
                ac.startActivity(Intent(ac, BuyCarReleaseLandingActivity::class.java))
            }
        }
        requireView().findViewById<TextView>(R.id.btn_car_estimate).debounceClick {
            activity?.also { ac ->
                CarValuationActivity.start(ac)
            }
        }

        // 其他
        requireView().findViewById<TextView>(R.id.btn_fresh).debounceClick {
            FreshMain.start(activity)
        }
        requireView().findViewById<TextView>(R.id.btn_idles).debounceClick {
            IdleMallActivity.start(activity)
        }

        // The remit button is a FrameLayout rather than a TextView. Its click does nothing until
        // loadData has stored an advert in remitBean. After that, it hands the advert's type, id,
        // url, title and ad_id to AdIntentUtils.
        requireView().findViewById<FrameLayout>(R.id.btn_remit).debounceClick {
            remitBean?.also {
                AdIntentUtils.adIntent(activity, it.type, it.id, it.url, it.title, it.ad_id)
            }
        }
    }

    override fun loadData() {
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorWhite)

        // This requests adverts for the fixed id "1069", and the response decides both whether the
        // remit button shows and what it opens.
        HouseApi.getInstance()
            .adDetails("1069", object : HttpNewListener<List<ADBean>> {
                // On failure the button is hidden, but remitBean keeps whatever an earlier
                // successful response stored.
                override fun HttpFail(apiException: ApiException?) {
                    // view?. skips the update if the callback arrives after the view is gone.
                    view?.findViewById<FrameLayout>(R.id.btn_remit)?.visibility = View.GONE
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<ADBean>?
                ) {
                    // Only the first advert is used. For example, if two adverts come back, the
                    // second is ignored. A null or empty list sets remitBean to null and hides the
                    // button.
                    remitBean = beans?.firstOrNull()
                    view?.findViewById<FrameLayout>(R.id.btn_remit)?.visibility =
                        if (beans.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initToolBar() {
        // This returns early when the fragment has no view or is detached, because requireView and
        // the toolbar styling below need both.
        view ?: return
        activity ?: return

        requireView().findViewById<StatusBar>(R.id.statusBar).notifyHeight()

        // The unqualified findViewById comes from BaseFragment, and its result is null-checked, so
        // a layout without the common toolbar views simply skips this styling.
        findViewById<TextView>(com.nzme.uikit.R.id.toolbar_common_title)
            ?.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore))
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_layout)
            ?.setBackgroundResource(com.nzme.uikit.R.drawable.line_bottom_white)
        setToolTitle(getString(R.string.main_tab_category))
    }

    /**
     * This holds the first advert from the latest successful response. It is null before any
     * response arrives and after an empty list, and while it is null, clicks on the remit button
     * have no effect.
     */
    private var remitBean: ADBean? = null
}
