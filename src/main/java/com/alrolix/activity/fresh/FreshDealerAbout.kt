/*
 * Shows a dealer's description and an ad carousel, both filled from the details data of a
 * FreshViewModel shared across the host activity. initView must assign adPager before setListeners
 * runs. setListeners binds the pager and the HTML view to the fragment lifecycle, attaches the
 * indicator row and then subscribes. Each FreshDealerBean that arrives goes to setData, which
 * shows or hides the ad card and reloads the HTML. newInstance stores the dealer id in the
 * arguments that loadData reads back.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.media.viewmodel.FreshViewModel
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.view.HtmlView
import com.alrolix.view.SearchAdPager

class FreshDealerAbout : BaseFragment() {
    private lateinit var adPager: SearchAdPager
    private var dealerId = ""

    private fun setData(bean: FreshDealerBean) {
        val ads = bean.ads

        // The card is hidden when the outer ads list is null or empty, or when its first entry
        // holds no ads; only that first entry's ads are ever shown.
        if (ads.isNullOrEmpty()) {
            view!!.findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
        } else {
            if (bean.ads?.get(0)?.ads.isNullOrEmpty()) {
                view!!.findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
            } else {
                bean.ads?.get(0)?.ads?.let { list ->
                    view!!.findViewById<CardView>(R.id.layout_ad).visibility = View.VISIBLE
                    adPager.setData(list)
                    // Runs on every update that carries ads, after the pager has received its new
                    // list.
                    adPager.startImageTimerTask()
                }
            }
        }

        // A null description is passed on as an empty string.
        view!!.findViewById<HtmlView>(R.id.tv_content)
            .loadHtmlCode(bean.description ?: "", true)
    }

    override fun getContentViewId() = R.layout.fragment_fresh_dealer_about

    override fun initView() {
        adPager = findViewById(R.id.ad_pager) as SearchAdPager
    }

    override fun loadData() {
        // Keeps the current value when the argument is absent.
        dealerId = arguments?.getString("dealerId") ?: dealerId
    }

    override fun setListeners() {
        lifecycle.addObserver(adPager)
        lifecycle.addObserver(view!!.findViewById<HtmlView>(R.id.tv_content))

        adPager.setIndicatorLayout(view!!.findViewById<LinearLayout>(R.id.ad_indicator))

        // The ViewModel is scoped to the activity, so this fragment reads the same detailsData
        // instance as other fragments of that activity.
        activity?.let {
            // Observed with the fragment's view as owner, so updates stop when this fragment's
            // view is destroyed.
            ViewModelProviders.of(it).get(FreshViewModel::class.java).detailsData.observe(
                viewLifecycleOwner, Observer {
                    setData(it)
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FreshDealerAbout"

        fun newInstance(dealerId: String): FreshDealerAbout {
            val fragment = FreshDealerAbout()

            val bundle = Bundle()
            bundle.putString("dealerId", dealerId)
            fragment.arguments = bundle

            return fragment
        }
    }
}
