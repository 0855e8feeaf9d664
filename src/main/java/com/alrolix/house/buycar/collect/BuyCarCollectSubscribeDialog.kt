/*
 * Centre popup where the user picks a price-drop alert threshold for a favourited car. show()
 * stores the asking price and builds the XPopup view once; later calls reuse the same views.
 * initDataToView derives a default threshold of 90% of the asking price, and the seek bar then
 * moves it in single-unit steps. Prices are kept twice: as the raw integer in price, and as a
 * one-decimal 万 value in selectedPrice, which getSelectedPrice converts back for the submit
 * handler.
 */
package com.alrolix.house.buycar.collect

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.search.BuyCarListBaseActivity
import com.jaygoo.widget.RangeSeekBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import kotlin.math.pow

/**
 * 类描述：收藏车辆，降价提醒
 */
class BuyCarCollectSubscribeDialog(val context: Context) {

    private lateinit var popupView: CenterPopupView

    private lateinit var priceRemindTv: TextView
    private lateinit var bidPriceTv: TextView

    private lateinit var closeIv: ImageView
    private lateinit var seekBar: RangeSeekBar
    private lateinit var submitBtn: Button

    /**
     * Raw asking price as passed to show(); the text shown divides it by 10000 to express it in 万.
     */
    private var price: Int = 0

    /**
     * Threshold in 万, truncated to one decimal place.
     */
    private var selectedPrice: Float = 0F

    private fun initDataToView() {
        // Example: price 123456 → 111110.4 / 10000 × 10 = 111.11 → toInt 111 → 11.1万. Truncation,
        // not rounding.
        selectedPrice = ((price * 0.9 / 10000 * 10.0.pow(1)).toInt().toFloat() / 10.0.pow(1)).toFloat()//价格-下调10%
        updateRemindPriceText()

        // Integer division comes first: 123456 / 1000 = 123, then / 10 = 12.3, shown as 12.3万.
        val price = (this.price / 1000).toFloat() / 10.0.pow(1).toFloat()
        bidPriceTv.text = "买家标价：${price}万"
        seekBar.setRange(0f, this.price.toFloat())
        seekBar.setValue(selectedPrice * 10000)

        seekBar.setRules(0f, this.price.toFloat(), 1F, 1)
        seekBar.setOnRangeChangedListener(object : BuyCarListBaseActivity.SimpleOnRangeChangedListener() {
            override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                // On later shows the listener already exists, so the setValue in initDataToView
                // fires it as well; skipping non-user changes keeps the 90% default.
                if (!isFromUser) return
                // Example: slider at 87654 → 8.7654 × 10 = 87.65 → 87 → 8.7万.
                selectedPrice = ((seekBar.currentRange[0] / 10000f) * 10.0.pow(1)).toInt().toFloat() / 10.0.pow(1).toFloat()
                updateRemindPriceText()
            }
        })
    }

    private fun updateRemindPriceText() {
        val priceStr = "${selectedPrice}万"
        val string = SpannableString("降到 $priceStr 通知我")
        // Colours from index 2 up to the final three characters, so the space after 降到, the price
        // and the space before 通知我 are all orange.
        string.setSpan(ForegroundColorSpan(0xFFFF8500.toInt()), 2, string.length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceRemindTv.text = string
    }

    fun dismiss() {
        popupView.dismiss()
    }

    /**
     * Converts the one-decimal 万 value back to the raw unit by multiplying by 10000 and
     * truncating.
     */
    fun getSelectedPrice() = (selectedPrice * 10000).toInt()

    /**
     * False before the first show(), since the popup is created lazily.
     */
    fun isShow() = ::popupView.isInitialized && popupView.isShow

    fun show(price: Int, submitClickListener: View.OnClickListener) {
        this.price = price

        // The first show builds the popup; its onCreate wires the views and fills them in.
        if (!::popupView.isInitialized) {
            popupView = XPopup.Builder(context).asCustom(object : CenterPopupView(context) {

                override fun getImplLayoutId(): Int {
                    return R.layout.buycar_popup_collect_subscribe
                }

                override fun onCreate() {
                    priceRemindTv = findViewById<TextView>(R.id.price_remind_tv)
                    bidPriceTv = findViewById<TextView>(R.id.bid_price_tv)
                    seekBar = findViewById<RangeSeekBar>(R.id.range_seek_bar)
                    submitBtn = findViewById<Button>(R.id.submit_btn)
                    closeIv = findViewById<ImageView>(R.id.close_iv)
                    closeIv.setOnClickListener { dismiss() }
                    submitBtn.setOnClickListener(submitClickListener)

                    initDataToView()
                }

            }) as CenterPopupView
        } else {
            // Later shows rebind the submit listener because each call may pass a different one,
            // then refresh with the new price.
            submitBtn.setOnClickListener(submitClickListener)
            initDataToView()
        }
        popupView.show()
    }
}
