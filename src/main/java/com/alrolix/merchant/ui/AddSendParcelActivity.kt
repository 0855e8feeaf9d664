/*
 * Screen for adding one parcel to an existing send. It reads the send id from the launching intent
 * and gathers the form fields plus a resolved address. It then asks SendParcelViewModel to add the
 * parcel and passes the returned SendDetail to the event bus before closing. onSave is open, so
 * subclasses can replace the save step while keeping the layout and listeners.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.viewmodel.SendParcelViewModel
import io.reactivex.functions.Consumer

open class AddSendParcelActivity : BaseActivity() {

    protected val viewModel by viewModels<SendParcelViewModel>()

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("新增包裹")
    }

    override fun getLayoutId(): Int = R.layout.activity_add_send_parcel

    override fun initView() {}

    override fun initListeners() {
        super.initListeners()
        // Making the field focusable first lets requestFocus succeed, so input starts on the
        // parcel id.
        findViewById<EditText>(R.id.et_parcel_id).setFocusable(true)
        findViewById<EditText>(R.id.et_parcel_id).requestFocus()

        // CityActivity is started with plain startActivity, so no result comes back through this
        // screen.
        debounceClick(findViewById<TextView>(R.id.tv_city), Consumer<Any> {
            startActivity(
                Intent(
                    this,
                    CityActivity::class.java
                )
            )
        })
        debounceClick(findViewById<TextView>(R.id.tv_save), Consumer<Any> { onSave() })
    }

    protected open fun onSave() {
        hideSoftInput()

        // Without a SEND_ID extra the save returns silently, with no toast shown.
        val sendId = intent.getStringExtra("SEND_ID") ?: return

        // Only an address resolved to text, coordinates and a place id is accepted; a null result
        // stops the save with a prompt to enter one.
        val addr = findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail()
        if (addr == null) {
            ToastUtil.show("请输入地址")
            return
        }

        // The other fields are sent as raw text with no checks here, so blank inputs go through as
        // empty strings.
        viewModel.addParcel(sendId,
            findViewById<EditText>(R.id.et_parcel_id).text.toString(),
            findViewById<EditText>(R.id.et_parcel_label).text.toString(),
            findViewById<EditText>(R.id.et_goods_count).text.toString(),
            findViewById<EditText>(R.id.et_consignee).text.toString(),
            addr.address,
            addr.lat,
            addr.lng,
            addr.placeId,
            findViewById<EditText>(R.id.et_phone).text.toString(),
            findViewById<EditText>(R.id.et_postcode).text.toString(),
            findViewById<EditText>(R.id.et_note).text.toString())

            .observe(this, Observer<Resource<SendDetail>> {
                // LoadStatusHelper.saving handles the resource states; its lambda gets the
                // returned detail, which is published under the SEND_DETAIL key so other screens
                // can pick up the updated send, and then this form finishes.
                LoadStatusHelper.saving(it, this) { data ->
                    LiveDataBus.publish("SEND_DETAIL", data)
                    finish()
                }
            })
    }
}
