/*
 * Shows a bargaining dialog for one car: the caller passes a car id and a list of price points,
 * and the user picks an offer on a SeekBar that interpolates between those points. The user then
 * enters a name, phone and email and submits the offer through CarApi.bargainPost. The base class
 * drives the setup: initListener reads the arguments and validates them before initEvent wires the
 * SeekBar, so the listeners' !! accesses on bargainList rely on that check having passed. The
 * contact fields are saved in ConfigManager when the user submits and are pre-filled on the next
 * open.
 */
package com.alrolix.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.api.CarApi
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import okhttp3.Headers
import java.io.Serializable

/**
 * currentPrice holds the offer in raw units. Labels show it divided by 10000 with the 万 suffix, so
 * 255000 is shown as 25.50万.
 */
class DialogCarBargain : BaseDialogFragment() {
    private var listener: CarBargainListener? = null
    private var carId: String? = null
    private var bargainList: List<Float>? = null
    private var currentPrice = 0f

    companion object {
        val TAG = "car_bargain"

        /**
         * The arguments are stored in a Bundle so they survive fragment re-creation. A null
         * bargainList is simply not stored, which makes initListener reject the dialog later.
         */
        fun newInstance(carId: String, bargainList: List<Float>?): DialogCarBargain {
            return DialogCarBargain().apply {
                arguments = Bundle().apply {
                    putString("carId", carId)
                    bargainList?.let { putSerializable("bargainList", it as Serializable) }
                }
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_car_bargain
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // Pins the dialog to the top of the screen; onStart later stretches it to full screen
        // width.
        dialog?.window?.setGravity(Gravity.TOP)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        arguments?.apply {
            bargainList = getSerializable("bargainList") as List<Float>?
            carId = getString("carId")
        }
        // Five price points are required because the SeekBar handler indexes bargainList[0]
        // through [4]. Without them the dialog shows an error toast and closes before any view is
        // filled.
        if (TextUtils.isEmpty(carId) || bargainList == null || bargainList!!.size < 5) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            dismissAndCancel()
            return
        }
        // The offer starts at the first price point, matching SeekBar progress 0.
        currentPrice = bargainList!![0]
        requireView().findViewById<TextView>(R.id.tv_price).text = String.format("%.2f万", bargainList!![0] / 10000f)

        val priceContainer: ViewGroup = findViewById<LinearLayout>(R.id.layout_price)
        var index = 0
        // Each TextView child of layout_price takes the next price point in order. Children that
        // are not TextViews are skipped and do not use up an entry.
        for (i in 0 until priceContainer.childCount) {
            (priceContainer.getChildAt(i) as? TextView)?.apply {
                text = String.format("%.2f万", bargainList!![index++] / 10000f)
            }
        }

        // Pre-fills the contact fields with the values saved by the last submit, if any.
        ConfigManager.getInstance().loadString("enquiry_name")?.let {
            findViewById<EditText>(R.id.edt_name).setText(it)
        }
        ConfigManager.getInstance().loadString("enquiry_phone")?.let {
            findViewById<EditText>(R.id.edt_phone).setText(it)
        }
        ConfigManager.getInstance().loadString("enquiry_email")?.let {
            findViewById<EditText>(R.id.edt_email).setText(it)
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        requireView().findViewById<CheckedTextView>(R.id.btn_switch).apply {
            // The trade-in switch only toggles its own checked state here; submit reads that state
            // as tradeIn.
            debounceClick(this) {
                isChecked = !isChecked
            }
        }
        requireView().findViewById<ImageView>(R.id.btn_close).apply {
            debounceClick(this) {
                dismissAndCancel()
            }
        }

        requireView().findViewById<TextView>(R.id.btn_submit).apply {
            debounceClick(this) {
                (activity ?: return@debounceClick).also { activity ->
                    if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                        val name = this@DialogCarBargain.findViewById<EditText>(R.id.edt_name).text
                        val email = this@DialogCarBargain.findViewById<EditText>(R.id.edt_email).text
                        val phone = this@DialogCarBargain.findViewById<EditText>(R.id.edt_phone).text
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.show("请输入姓名")
                            return@debounceClick
                        } else if (TextUtils.isEmpty(phone)) {
                            ToastUtil.show("请输入电话")
                            return@debounceClick
                        } else if (TextUtils.isEmpty(email)) {
                            ToastUtil.show("请输入邮箱")
                            return@debounceClick
                        }
                        // The contact details are saved before the request is sent, so they are
                        // kept for pre-filling even if the post fails.
                        ConfigManager.getInstance().putString("enquiry_name", name.toString())
                        ConfigManager.getInstance().putString("enquiry_phone", phone.toString())
                        ConfigManager.getInstance().putString("enquiry_email", email.toString())

                        showLoading()
                        // The request sends the car id (empty if null), the interpolated offer as
                        // a float string, tradeIn as "1" or "0", and the contact fields.
                        val map = HashMap<String, String>().apply {
                            put("id", carId ?: "")
                            put("price", "$currentPrice")
                            put("tradeIn", if (requireView().findViewById<CheckedTextView>(R.id.btn_switch).isChecked) {
                                "1"
                            } else {
                                "0"
                            })
                            put("email", email.toString())
                            put("name", name.toString())
                            put("phoneNumber", phone.toString())
                        }
                        CarApi.bargainPost(map, object : HttpListener {
                            // On failure only the loading indicator is hidden, so the dialog stays
                            // open for another try.
                            override fun HttpFail(flag: Int) {
                                dismissLoading()
                            }

                            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, t: T) {
                                // On success the listener is notified before the dialog is
                                // dismissed.
                                listener?.carBargain()
                                ToastUtil.show(com.nzme.uikit.R.string.tips_succeed)
                                dismissLoading()
                                dismissAndCancel()
                            }
                        })
                    }
                }
            }
        }

        requireView().findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress values 0, 100, 200, 300 and 400 map exactly to price points 0 to 4.
                // Values between two of them interpolate linearly between those neighbouring
                // points.
                when (progress) {
                    0 -> currentPrice = bargainList!![0]
                    100 -> currentPrice = bargainList!![1]
                    200 -> currentPrice = bargainList!![2]
                    300 -> currentPrice = bargainList!![3]
                    400 -> currentPrice = bargainList!![4]
                    else -> {
                        // The else branches are reached only for progress values that are not
                        // multiples of 100, so the overlapping range ends never matter. For
                        // example, with points 300000 and 280000 at progress 25, p0 = 20000 × 75 /
                        // 100 = 15000, giving an offer of 295000.
                        if (progress in 0 until 101) {
                            val p0 = (bargainList!![0] - bargainList!![1]) * (100 - progress) / 100f
                            currentPrice = bargainList!![1] + p0
                        } else if (progress in 100 until 201) {
                            val p1 = (bargainList!![1] - bargainList!![2]) * (200 - progress) / 100f
                            currentPrice = bargainList!![2] + p1
                        } else if (progress in 200 until 301) {
                            val p2 = (bargainList!![2] - bargainList!![3]) * (300 - progress) / 100f
                            currentPrice = bargainList!![3] + p2
                        } else if (progress in 300 until 401) {
                            val p3 = (bargainList!![3] - bargainList!![4]) * (400 - progress) / 100f
                            currentPrice = bargainList!![4] + p3
                        }
                    }
                }
                // The price label is refreshed on every progress change, whether the user or code
                // moved the SeekBar.
                requireView().findViewById<TextView>(R.id.tv_price).text = String.format("%.2f万", currentPrice / 10000f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Full screen width, and -2 is WRAP_CONTENT for the height. This runs in onStart, after
        // the dialog's window exists.
        dialog?.window?.setLayout(ScreenUtil.getScreenWidth(), -2)
    }

    /**
     * Returns the dialog itself so the call can be chained after newInstance.
     */
    fun setOnCarBargainListener(listener: CarBargainListener?): BaseDialogFragment {
        this.listener = listener
        return this
    }
}
