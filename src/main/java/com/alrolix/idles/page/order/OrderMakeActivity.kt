/*
 * Runs the screen where a buyer orders a listed item: it reads the goods bean passed in by start,
 * fills in the item, delivery and payment views, and lets the buyer set a quantity and delivery
 * mode. The fields orderNumber, goodsNumber, priceOne, pricePost and priceAll are shared state:
 * the quantity buttons, the text watcher and the delivery toggles all change them and then call
 * checkNumBtnState, which recomputes the total. checkDatas validates the form and posts the order,
 * and showSuccess then offers either the order detail screen or a return to the caller carrying
 * the order id.
 */
package com.alrolix.idles.page.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedOrderApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.GoodsDetailBean
import com.alrolix.idles.bean.IdleAddressBean
import com.alrolix.idles.bean.OrderBean
import com.alrolix.idles.page.address.IdlesAddressActivity
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.UUnit
import com.alrolix.utils.ImageUrlUtils
import okhttp3.Headers

class OrderMakeActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val Mall_Goods_Bean_Key = "mall_goods_detail_to_order_mk"

        const val REQUEST_CODE = 9010
        const val RESULT_CODE = 159

        /**
         * Shows a toast and opens nothing if either argument is null; otherwise starts this screen
         * for a result under REQUEST_CODE, so the caller can receive RESULT_CODE and the "orderId"
         * extra from the cancel button of the success dialog.
         */
        @JvmStatic
        fun start(context: Activity?, mallBean: GoodsDetailBean?) {
            if (context == null || mallBean == null) {
                ToastUtil.show("数据异常")
                return
            }
            val intent = Intent(context, OrderMakeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(Mall_Goods_Bean_Key, mallBean)
            context.startActivityForResult(intent, REQUEST_CODE)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Request code for the address picker; onActivityResult accepts an address only when both this
     * code and the picker's RESULT_CODE match.
     */
    private val requestCode = 128
    private var goodsNumber = 0
    private var priceOne = 0f
    private var pricePost = 0f
    private var priceAll = 0f
    /**
     * Starts at 1, so the quantity field and the first total assume one item.
     */
    private var orderNumber = 1
    /**
     * True only when the listing offers exactly two delivery modes; with one mode, its toggle
     * stays fixed.
     */
    private var canPick = false
    private var goodsId = ""
    private var locationBean: IdleAddressBean? = null

    /**
     * Single place that keeps the quantity controls, remaining stock, total and address block in
     * step with orderNumber and the cb2 state. Example: priceOne 10, orderNumber 3, pricePost 5
     * with cb2 selected gives priceAll 30 + 5 = 35; with cb2 cleared it stays 30.
     */
    private fun checkNumBtnState() {
        if (orderNumber > 1) {
            findViewById<TextView>(R.id.odmk_num_less).setTextColor(Color.parseColor("#18202C"))
        } else {
            // Forces any quantity below 1 back to 1, so the total never uses zero or a negative
            // count.
            orderNumber = 1
            findViewById<TextView>(R.id.odmk_num_less).setTextColor(Color.parseColor("#D0D4E0"))
        }
        if (orderNumber < goodsNumber) {
            findViewById<TextView>(R.id.odmk_num_more).setTextColor(Color.parseColor("#18202C"))
        } else {
            findViewById<TextView>(R.id.odmk_num_more).setTextColor(Color.parseColor("#D0D4E0"))
        }
        findViewById<TextView>(R.id.odmk_num_has).text = "(商品剩余${goodsNumber - orderNumber})"
        // The total is rebuilt from priceOne each time, so postage cannot be added twice across
        // repeated calls.
        priceAll = priceOne * orderNumber
        findViewById<TextView>(R.id.odmk_all_tip).text = if (
                findViewById<TextView>(R.id.odmk_trade_cb2).isSelected) {
            priceAll += pricePost
            if (pricePost > 0) {
                "(含运费$${UUnit.fotmatMax(pricePost)})"
            } else {
                "(含运费$0)"
            }
        } else {
            "(含运费$0.0)"
        }
        findViewById<TextView>(R.id.odmk_all_price).text = "$${UUnit.fotmatMax(priceAll)}"
        // The address block is shown only for delivery mode 2, which is also the only mode that
        // sends an addressId.
        findViewById<LinearLayout>(R.id.odmk_address_lay).visibility =
                if (findViewById<TextView>(R.id.odmk_trade_cb2).isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Stops at the first missing input with a toast and sends nothing. isShown is true only when
     * the address layout and its parents are visible, so the address is required only while mode 2
     * is shown.
     */
    private fun checkDatas() {
        if (locationBean == null && findViewById<LinearLayout>(R.id.odmk_address_lay).isShown) {
            ToastUtil.show("请补充收货地址")
            return
        }
        if (!findViewById<TextView>(R.id.odmk_trade_cb1).isSelected &&
                !findViewById<TextView>(R.id.odmk_trade_cb2).isSelected) {
            ToastUtil.show("请补充配送方式")
            return
        }
        // Remember the chosen address for the next order
        if (locationBean != null) {
            // Stored as JSON under the key that loadData reads, so the next order starts with this
            // address.
            ConfigManager.getInstance().putString("SP_Address_Default",
                    BaseApplication.getGson().toJson(locationBean))
        }

        val params = mutableMapOf<String, String>()
        params["listingId"] = goodsId
        params["num"] = orderNumber.toString()
        // Sends the total as shown, including postage when mode 2 is selected.
        params["orderPrice"] = priceAll.toString()
        // Builds the delivery value from the selected modes: "1", "2" or "1,2".
        val builder = StringBuilder()
        if (findViewById<TextView>(R.id.odmk_trade_cb1).isSelected) {
            builder.append("1")
        }
        if (findViewById<TextView>(R.id.odmk_trade_cb2).isSelected) {
            if (builder.isNotEmpty()) {
                builder.append(",")
            }
            builder.append("2")
            params["addressId"] = UText.isNull(locationBean?.id.toString(), "0")
        }
        params["delivery"] = builder.toString()

        showLoading()
        UsedOrderApi.postOrder(params, object : HttpNewListener<OrderBean> {
            // The success dialog appears only when the response parsed into an OrderBean; a null
            // body just hides the loading view.
            override fun HttpSucceed(data: String, headers: Headers?, t: OrderBean?) {
                dismissLoading()
                t?.let {
                    showSuccess(it.order_id)
                }
            }

            // Failure only hides the loading view, so the form stays as it was and can be sent
            // again.
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        })
    }
    private fun showErrorState() {
        ToastUtil.show("数据异常")
    }

    private fun showSuccess(order_id: String?) {
        findViewById<FrameLayout>(R.id.odmk_dia_lay)?.visibility = View.VISIBLE
        // Opens the order detail and closes this screen without setting a result.
        findViewById<TextView>(R.id.odmk_dia_confirm)?.setOnClickListener {
            OrderDetailActivity.start(this, order_id)
            finish()
        }
        findViewById<TextView>(R.id.odmk_dia_cancel)?.setOnClickListener {
            // Returns the new order id to the caller that used start.
            val intent = Intent()
            intent.putExtra("orderId", order_id)
            setResult(RESULT_CODE, intent)
            finish()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_order_make
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            title = "购买宝贝"
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun initParams() {
        // Setting the text inside afterTextChanged fires the watcher again, so each correction
        // re-enters this method and ends once the text is in range. Empty or non-numeric input, or
        // a number too large for Int, throws in toInt and falls back to "1".
        findViewById<EditText>(R.id.odmk_num_edt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                orderNumber = try {
                    // This local shadows the field, so the assignment in the upper-bound branch
                    // changes only the local value, and the field is set from the result of the
                    // whole try expression.
                    var orderNumber = s.toString().toInt()
                    if (orderNumber < 1) {
                        findViewById<EditText>(R.id.odmk_num_edt).setText("1")
                        findViewById<EditText>(R.id.odmk_num_edt).setSelection(1)
                        1
                    } else if (orderNumber > goodsNumber.coerceAtLeast(1)) {
                        // Clamps the entry to stock. If goodsNumber is 0, the limit is 1, so an
                        // entry of "1" is kept and the field settles on "1" even though no stock
                        // remains.
                        findViewById<EditText>(R.id.odmk_num_edt).setText(goodsNumber.toString())
                        findViewById<EditText>(R.id.odmk_num_edt).setSelection(findViewById<EditText>(R.id.odmk_num_edt).length())
                        orderNumber = goodsNumber
                        orderNumber
                    } else {
                        orderNumber
                    }
                } catch (e: Exception) {
                    findViewById<EditText>(R.id.odmk_num_edt).setText("1")
                    findViewById<EditText>(R.id.odmk_num_edt).setSelection(1)
                    1
                }
                checkNumBtnState()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * The success overlay starts hidden and is shown only by showSuccess.
     */
    override fun initView() {
        findViewById<TextView>(R.id.odmk_num_less).setOnClickListener(this)
        findViewById<TextView>(R.id.odmk_num_more).setOnClickListener(this)
        findViewById<TextView>(R.id.odmk_address).setOnClickListener(this)
        findViewById<TextView>(R.id.odmk_to_want).setOnClickListener(this)
        findViewById<TextView>(R.id.odmk_trade_cb1).setOnClickListener(this)
        findViewById<TextView>(R.id.odmk_trade_cb2).setOnClickListener(this)

        findViewById<FrameLayout>(R.id.odmk_dia_lay).visibility = View.GONE
    }

    override fun loadData() {
        // If no bean was passed, the screen stays unfilled and every price field stays 0.
        val mallDetailBean = intent?.getSerializableExtra(Mall_Goods_Bean_Key) as GoodsDetailBean?
        if (mallDetailBean != null) {
            goodsId = mallDetailBean.id.toString()
            GlideLoadUtils.getInstance().load(context,
                    ImageUrlUtils.ImageUrlFormat(mallDetailBean.cover, 200),
                    findViewById<RoundImageView>(R.id.odmk_head))
            findViewById<TextView>(R.id.odmk_user_name).text = UText.isNull(mallDetailBean.title)
            findViewById<TextView>(R.id.odmk_price).text = UText.isNull(mallDetailBean.price)
            // goodsNumber is set before the quantity text, so the watcher triggered by that text
            // clamps against the real stock.
            goodsNumber = UText.isNull(mallDetailBean.listing_num)
            // This fires the watcher while priceOne and pricePost are still 0 and the delivery
            // toggles are not yet selected, so the total is set again at the end of this block.
            findViewById<EditText>(R.id.odmk_num_edt).setText(orderNumber.toString())
            findViewById<EditText>(R.id.odmk_num_edt).setSelection(findViewById<EditText>(R.id.odmk_num_edt).length())
            // Both delivery options start hidden and unselected; only the modes listed in the bean
            // are shown and preselected.
            findViewById<TextView>(R.id.odmk_trade_cb1).visibility = View.GONE
            findViewById<TextView>(R.id.odmk_trade_cb2).visibility = View.GONE
            mallDetailBean.delivery?.forEach {
                if ("1" == it?.id.toString()) {
                    findViewById<TextView>(R.id.odmk_trade_cb1).isSelected = true
                    findViewById<TextView>(R.id.odmk_trade_cb1).visibility = View.VISIBLE
                }
                if ("2" == it?.id.toString()) {
                    findViewById<TextView>(R.id.odmk_trade_cb2).isSelected = true
                    findViewById<TextView>(R.id.odmk_trade_cb2).visibility = View.VISIBLE
                }
            }
            canPick = mallDetailBean.delivery?.size == 2
            // For mode 2, the saved default address from a previous order (see checkDatas) is
            // restored and shown, if one exists.
            if (findViewById<TextView>(R.id.odmk_trade_cb2).isSelected) {
                findViewById<LinearLayout>(R.id.odmk_address_lay).visibility = View.VISIBLE
                var addressStr = ConfigManager.getInstance().loadString("SP_Address_Default")
                if (UText.isNotEmpty(addressStr)) {
                    locationBean = BaseApplication.getGson().fromJson(addressStr, IdleAddressBean::class.java)
                } else {
                    addressStr = ConfigManager.getInstance().loadString("SP_Address_Default")
                    if (UText.isNotEmpty(addressStr)) {
                        locationBean = BaseApplication.getGson().fromJson(addressStr, IdleAddressBean::class.java)
                    }
                }
                locationBean?.let {
                    findViewById<TextView>(R.id.odmk_address).text = "${it.addressee}\n${it.mobile_number}\n${it.address}\n${it.post_code}"
                }
            } else {
                findViewById<LinearLayout>(R.id.odmk_address_lay).visibility = View.GONE
            }
            // Shows a payment view for each known id "1", "2" or "3"; other ids are ignored.
            mallDetailBean.payment?.forEach {
                when (it?.id.toString()) {
                    "1" -> findViewById<TextView>(R.id.odmk_pay_back).visibility = View.VISIBLE
                    "2" -> findViewById<TextView>(R.id.odmk_pay_wechat).visibility = View.VISIBLE
                    "3" -> findViewById<TextView>(R.id.odmk_pay_zhifubao).visibility = View.VISIBLE
                    else -> {
                    }
                }
            }

            // A null value (via !!) or text that does not parse as a float gives 0f instead of
            // failing the screen.
            priceOne = try {
                mallDetailBean.pure_price!!.toFloat()
            } catch (e: Exception) {
                0f
            }
            pricePost = try {
                mallDetailBean.pure_post_fees!!.toFloat()
            } catch (e: Exception) {
                0f
            }
            // Like checkNumBtnState, this initial total includes postage only if cb2 is selected.
            val postNow = if (findViewById<TextView>(R.id.odmk_trade_cb2).isSelected) pricePost else 0f
            priceAll = priceOne * orderNumber + postNow
            findViewById<TextView>(R.id.odmk_all_price).text = "$${UUnit.fotmatMax(priceAll)}"
            findViewById<TextView>(R.id.odmk_all_tip).text = "(含运费$${UUnit.fotmatMax(postNow)})"
        }
    }

    /**
     * Replaces locationBean with the address returned by the picker and shows it as four lines:
     * name, phone, address and post code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.requestCode == requestCode && IdlesAddressActivity.RESULT_CODE == resultCode && data != null) {
            val bean = data.getSerializableExtra("Address_Str") as IdleAddressBean?
            locationBean = bean
            bean?.let {
                findViewById<TextView>(R.id.odmk_address).text = "${it.addressee}\n${it.mobile_number}\n${it.address}\n${it.post_code}"
            }
        }
    }

    /**
     * Changing the quantity text here also fires the watcher, which calls checkNumBtnState, so the
     * explicit call that follows runs it a second time with the same values.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.odmk_to_want -> checkDatas()
            R.id.odmk_num_less -> {
                // Keeps the quantity at 1 or more.
                if (orderNumber > 1) orderNumber--
                findViewById<EditText>(R.id.odmk_num_edt).setText(orderNumber.toString())
                findViewById<EditText>(R.id.odmk_num_edt).setSelection(findViewById<EditText>(R.id.odmk_num_edt).length())
                checkNumBtnState()
            }
            R.id.odmk_num_more -> {
                // Increases only while below stock, so with goodsNumber 0 the quantity stays at 1.
                if (orderNumber < goodsNumber) orderNumber++
                findViewById<EditText>(R.id.odmk_num_edt).setText(orderNumber.toString())
                findViewById<EditText>(R.id.odmk_num_edt).setSelection(findViewById<EditText>(R.id.odmk_num_edt).length())
                checkNumBtnState()
            }
            R.id.odmk_address -> {
                IdlesAddressActivity.startBack(this, requestCode)
            }
            R.id.odmk_trade_cb1 -> {
                // Toggling mode 1 does not change the total, so checkNumBtnState is not called.
                // Both modes can be cleared; checkDatas then refuses to send.
                if (canPick)
                    findViewById<TextView>(R.id.odmk_trade_cb1).isSelected = !findViewById<TextView>(R.id.odmk_trade_cb1).isSelected
            }
            R.id.odmk_trade_cb2 -> {
                if (canPick) {
                    findViewById<TextView>(R.id.odmk_trade_cb2).isSelected = !findViewById<TextView>(R.id.odmk_trade_cb2).isSelected
                    // Mode 2 decides whether postage and the address block apply, so the total and
                    // layout are rebuilt.
                    checkNumBtnState()
                }
            }
        }
    }
}
