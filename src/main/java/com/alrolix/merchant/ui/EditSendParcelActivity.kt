/*
 * Edits an existing parcel by reusing the add-parcel screen from AddSendParcelActivity with its
 * own title, prefill and save. fillFromParcel copies the Parcel passed as "PARCEL_DATA" into the
 * form and keeps its id in parcelId. onSave reads the form back, sends it with the "SEND_ID" extra
 * through viewModel.updateParcel, and observes the result. The callback given to
 * LoadStatusHelper.saving publishes the returned SendDetail on LiveDataBus as "SEND_DETAIL" and
 * then closes the screen.
 */
package com.alrolix.merchant.ui

import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.ToastUtil

class EditSendParcelActivity : AddSendParcelActivity() {

    /**
     * Stays 0 unless fillFromParcel finds a Parcel extra, and onSave sends whatever value it
     * holds.
     */
    private var parcelId: Int = 0

    override fun configBar(barConfig: BarConfig) {
        barConfig.setTitle("编辑包裹")
    }

    /**
     * The base fill runs first, so the parcel's values overwrite it. Without a parcel the method
     * returns after super and parcelId stays 0.
     */
    override fun fillFromParcel() {
        super.fillFromParcel()
        val parcel = intent.getParcelableExtra<Parcel>("PARCEL_DATA") ?: return
        parcelId = parcel.id
        findViewById<EditText>(R.id.et_parcel_id).setText(parcel.ref)
        findViewById<EditText>(R.id.et_parcel_label).setText(parcel.label)
        // The count goes back as text in onSave, so a productCount of 3 is sent as "3".
        findViewById<EditText>(R.id.et_goods_count).setText(parcel.productCount.toString())
        findViewById<EditText>(R.id.et_consignee).setText(parcel.address.consignee)
        findViewById<EditText>(R.id.et_phone).setText(parcel.address.phone)
        findViewById<EditText>(R.id.et_postcode).setText(parcel.address.postcode)
        findViewById<EditText>(R.id.et_note).setText(parcel.address.note)
        findViewById<AddressAutoCompleteTextView>(R.id.et_address).setAddress(parcel.address.address)
    }

    /**
     * Focus goes to the root layout rather than to any input field when the screen opens.
     */
    override fun initListeners() {
        super.initListeners()
        findViewById<LinearLayout>(R.id.view_root).isFocusableInTouchMode = true
        findViewById<LinearLayout>(R.id.view_root).isFocusable = true
        findViewById<LinearLayout>(R.id.view_root).requestFocus()
    }

    override fun onSave() {
        hideSoftInput()
        // Without a send id the save stops here with no request and no message.
        val sendId = intent.getStringExtra("SEND_ID") ?: return
        // The later !! reads of the address detail depend on this check returning early on null.
        if (findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail() == null) {
            ToastUtil.show("请输入地址")
            return
        }
        viewModel.updateParcel(
            sendId,
            parcelId,
            findViewById<EditText>(R.id.et_parcel_id).text.toString(),
            findViewById<EditText>(R.id.et_parcel_label).text.toString(),
            findViewById<EditText>(R.id.et_goods_count).text.toString(),
            findViewById<EditText>(R.id.et_consignee).text.toString(),
            findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail()!!.address,
            findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail()!!.lat,
            findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail()!!.lng,
            findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail()!!.placeId,
            findViewById<EditText>(R.id.et_phone).text.toString(),
            findViewById<EditText>(R.id.et_postcode).text.toString(),
            findViewById<EditText>(R.id.et_note).text.toString()
        ).observe(this, Observer<Resource<SendDetail>> { res ->
            LoadStatusHelper.saving(res, this) { detail ->
                LiveDataBus.publish("SEND_DETAIL", detail)
                // The screen closes only in this callback, after the detail has been published.
                finish()
            }
        })
    }
}
