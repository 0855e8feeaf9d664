/*
 * Shows a dealer's header: its title, follower count, logo, background picture and a
 * follow/unfollow button. The dealer id comes from the fragment arguments. The header data comes
 * from detailsData of a BuyCarDealerViewModel scoped to the host activity, so whatever fills that
 * view model also fills this header. setData stores the bean, and the button ignores taps until a
 * bean has arrived. A tap calls dealerLink or dealerLinkCancel depending on isFav, and on success
 * it flips isFav and redraws the button through notifyLink.
 */
package com.alrolix.house.buycar.dealer

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.CarApi
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils
import okhttp3.Headers

class BuyCarDealerHeader : BaseFragment() {

    /**
     * Stays null until detailsData delivers its first non-null value, and every later value
     * replaces it.
     */
    private var bean: BuyCarDealerBean? = null
    private var dealerId: String? = null
    private lateinit var viewModel: BuyCarDealerViewModel

    override fun getContentViewId(): Int {
        return R.layout.fragment_buy_car_dealer_header
    }

    override fun initView() {}

    override fun setListeners() {
        setOnClickListener(R.id.feed_item_btn_link) {
            // The bean is needed to know whether the tap means follow or unfollow, and without a
            // dealer id there is nothing to send.
            if (activity == null || view == null || bean == null) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(dealerId)) {
                return@setOnClickListener
            }
            // The tap is dropped whenever UserConfig.isLogin returns false.
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@setOnClickListener
            }

            // Each callback, success or failure, ends with dismissLoading2, so the loading
            // indicator is closed either way.
            showLoading()
            if (bean!!.isFav) {
                CarApi.dealerLinkCancel(
                    dealerId,
                    object : HttpListener {
                        override fun HttpFail(flag: Int) {
                            dismissLoading2()
                        }

                        override fun <T : Any?> HttpSucceed(
                            flag: Int,
                            data: String?,
                            headers: Headers?,
                            b: T
                        ) {
                            dismissLoading2()
                            // The response can arrive after the view is gone or the fragment is
                            // detached, so the same guard runs again before any views are touched.
                            if (activity == null || view == null || bean == null) {
                                return
                            }
                            // isFav changes only after the server confirms, so after a failed
                            // request the button keeps its old state.
                            bean!!.isFav = false
                            notifyLink()
                        }
                    }
                )
            } else {
                CarApi.dealerLink(
                    dealerId,
                    object : HttpListener {
                        override fun HttpFail(flag: Int) {
                            dismissLoading2()
                        }

                        override fun <T : Any?> HttpSucceed(
                            flag: Int,
                            data: String?,
                            headers: Headers?,
                            b: T
                        ) {
                            dismissLoading2()
                            if (activity == null || view == null || bean == null) {
                                return
                            }
                            bean!!.isFav = true
                            notifyLink()
                        }
                    }
                )
            }
        }
    }

    override fun loadData() {
        arguments?.apply {
            dealerId = getString("dealerId")
        }

        activity?.let {
            // ViewModelProviders.of(activity) returns the instance owned by the activity, so this
            // fragment reads the same data other parts of that activity load. The observer is tied
            // to the activity's lifecycle, not the fragment view's.
            viewModel =
                ViewModelProviders.of(activity!!).get(BuyCarDealerViewModel::class.java)
            viewModel.apply {
                detailsData.observe(it, Observer { bean ->
                    bean ?: return@Observer
                    setData(bean)
                })
            }
        }

    }

    /**
     * Needs a non-null bean, which both callers ensure: setData has just stored one, and the
     * callbacks checked it.
     */
    private fun notifyLink() {
        if (bean!!.isFav) {
            setText(R.id.feed_item_btn_link, BaseApplication.getResString(R.string.feed_link_yes))
            findViewById<View>(R.id.feed_item_btn_link)
                .setBackgroundResource(R.drawable.drawable_feed_link_yes)
        } else {
            setText(R.id.feed_item_btn_link, BaseApplication.getResString(R.string.feed_link))
            findViewById<View>(R.id.feed_item_btn_link)
                .setBackgroundResource(R.drawable.drawable_feed_link)
        }
    }

    private fun setData(bean: BuyCarDealerBean) {
        this.bean = bean

        setText(R.id.title, bean.label)
        // favCount is dropped into the follower-count text, so a count of 12 gives "12人关注".
        setText(R.id.label, String.format("%s人关注", bean.favCount))


        val logo = findViewById<ImageView>(R.id.pic_logo)
        logo.loadUrl(ImageUrlUtils.ImageUrlFormat(bean.logo, 200))

        // A null or empty bgImage falls back to the bundled car picture instead of loading a URL.
        if (bean.bgImage.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.pic_bg)
                .setImageResource(R.drawable.buycar_car_pic)
        } else {
            val pic = findViewById<ImageView>(R.id.pic_bg)
            pic.loadUrl(ImageUrlUtils.ImageUrlFormat(bean.bgImage, 720))
        }

        notifyLink()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun newInstance(dealerId: String?): BuyCarDealerHeader {
            return BuyCarDealerHeader().apply {
                val bundle = Bundle()
                // A null or empty id is left out of the bundle, so loadData reads null and the
                // follow button never sends a request.
                if (!TextUtils.isEmpty(dealerId)) {
                    bundle.putString("dealerId", dealerId)
                }
                arguments = bundle
            }
        }
    }
}
