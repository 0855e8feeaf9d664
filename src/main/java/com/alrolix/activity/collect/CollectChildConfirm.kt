/*
 * Shows a confirm step inside a DialogCollect that collects one house with three on/off options.
 * newInstance stores the house id in the arguments, loadData copies it into houseId, and the next
 * button sends it with the options to HouseApi.collectHouse. A successful reply closes the parent
 * dialog, and the back button pops the dialog's own stack.
 */
package com.alrolix.activity.collect

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import okhttp3.Headers

class CollectChildConfirm : BaseFragment() {
    /**
     * Holds "" until loadData reads the "houseId" argument, and stays "" if that argument is
     * absent.
     */
    private var houseId: String = ""

    override fun getContentViewId(): Int {
        return R.layout.fragment_collect_child_confirm
    }

    override fun initView() {
    }

    override fun setListeners() {
        requireView().findViewById<ImageView>(R.id.btn_back).debounceClick {
            (parentFragment as? DialogCollect)?.popBackStack()
        }
        requireView().findViewById<TextView>(R.id.btn_next).debounceClick {
            showLoading()
            // Each checkbox becomes "1" when checked and "0" otherwise, sent in the order
            // open-home, status, price.
            HouseApi.getInstance().collectHouse(0, houseId,
                    if (requireView().findViewById<CheckBox>(R.id.btn_openHome)!!.isChecked) "1" else "0",
                    if (requireView().findViewById<CheckBox>(R.id.btn_status)!!.isChecked) "1" else "0",
                    if (requireView().findViewById<CheckBox>(R.id.btn_price)!!.isChecked) "1" else "0", object : HttpListener {
                override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, bean: T) {
                    // Loading is dismissed on both success and failure, but only success closes
                    // the parent dialog.
                    dismissLoading2()
                    (parentFragment as? DialogCollect)?.close()
                }

                override fun HttpFail(flag: Int) {
                    // On failure the fragment stays open, so the user can press next again.
                    dismissLoading2()
                }

            })
        }
    }

    override fun loadData() {
        houseId = arguments?.getString("houseId") ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "collect_child_confirm"

        /**
         * Puts houseId under the same "houseId" key that loadData reads back.
         */
        fun newInstance(houseId: String): CollectChildConfirm {
            CollectChildConfirm()
                    .let {
                        it.arguments = Bundle().apply {
                            putString("houseId", houseId)
                        }
                        return it
                    }
        }
    }
}
