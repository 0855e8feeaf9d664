/*
 * Shows a dealer's delivery fee details in a full-width dialog anchored to the bottom of the
 * screen. newInstance stores the dealer bean as JSON under "json". initListener reads it back,
 * fills in the fee, time lines and remark, then requests the delivery note text from the server
 * using the dealer id and the current location id. If the bean cannot be read back, an error toast
 * is shown and the dialog closes. initView sets the window's position, animation and transparent
 * background, and onStart widens the window.
 */
package com.alrolix.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.nzme.uikit.R
import okhttp3.Headers

/**
 * 配送费用
 */
class FreshFreight : BaseDialogFragment() {

    companion object {
        const val TAG = "FreshFreight"
        /**
         * A null bean leaves "json" out of the arguments, so getBean in initListener is given a
         * null string.
         */
        fun newInstance(bean: FreshDealerBean?): FreshFreight {
            val freight = FreshFreight()
            val bundle = Bundle()
            bean?.let {
                bundle.putString("json", BaseApplication.getGson().toJson(bean))
            }
            freight.arguments = bundle
            return freight
        }
    }

    override fun initView() {
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.popupAnimation)
            it.setBackgroundDrawableResource(R.color.colorTransparent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Every view lookup below uses requireView(), which throws if the fragment's view has not
        // been created yet.
        val bean: FreshDealerBean? = AlroLixNewHttpUtils.getBean(
            arguments?.getString("json"), FreshDealerBean::class.java, false
        )
        bean?.let {
            // The fee is shown as the fixed label followed by defaultFreight passed through
            // FreshPriceUtils.formatPrice.
            requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_freight).text =
                String.format("基础配送费用%s", FreshPriceUtils.formatPrice(it.defaultFreight))
            // Each description line becomes its own line of text. A null list leaves tv_time with
            // whatever text the layout already holds.
            it.deliverTimeDescriptionLines?.let { lines ->
                requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_time).text =
                    TextUtils.join("\n", lines)
            }
            requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_remark).text = it.deliverRemark
            // A missing dealer id is sent as an empty string rather than skipping the request.
            loadFreshFreightText(it.id ?: "")
        } ?: run {
            ToastUtil.show(R.string.tips_Error)
            dismissAndCancel()
        }
    }

    /**
     * 读取送货说明
     * @param dealerId 经销商ID
     */
    private fun loadFreshFreightText(dealerId: String) {
        // When FreshLocationHelper has no location, an empty location id is sent.
        FreshApi.dealerFreightText(dealerId,
            FreshLocationHelper.getLocation()?.id ?: "",
            object : HttpNewListener<List<String>?> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<String>?
                ) {
                    // A reply that arrives after the view is destroyed is ignored; a
                    // null list leaves the content text unchanged.
                    beans?.let {
                        view?.findViewById<TextView>(com.alrolix.house.R.id.tv_content)?.text =
                            TextUtils.join("\n", it)
                    }
                }

                // Failures are ignored, so tv_content keeps its layout text and no error is shown.
                override fun HttpFail(apiException: ApiException?) {

                }

            })
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_close).debounceClick {
            dismissAndCancel()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // This runs after super.onStart(), when the dialog's window exists, and sets it to
            // full width and content height.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.fragment_fresh_freight
}
