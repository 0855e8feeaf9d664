/*
 * Edits the consignee name, phone and address of the parcel held in
 * EditConsigneeViewModel.parcelDetail. bindData pre-fills the fields from that parcel's address.
 * Saving requires a resolved address from AddressAutoCompleteTextView and sends all fields to
 * updateAddress. The saving result is observed through LoadStatusHelper, and on success the
 * updated value is published on LiveDataBus under "PARCEL_DETAIL" before the activity closes. If
 * parcelDetail is null, the form stays empty and saving does nothing.
 */
package com.alrolix.merchant.ui

import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.viewmodel.EditConsigneeViewModel

class EditConsigneeActivity : BaseActivity() {

    private val viewModel by viewModels<EditConsigneeViewModel>()

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.apply {
            setTitle("编辑收货人")
        }
    }

    override fun bindData() {
        viewModel.parcelDetail?.apply {
            findViewById<EditText>(R.id.et_consignee).setText(address?.consignee)
            findViewById<EditText>(R.id.et_phone).setText(address?.phone)
            findViewById<AddressAutoCompleteTextView>(R.id.et_address).setAddress(address?.address)

            // Places the cursor after the pre-filled consignee name, so typing continues at the
            // end rather than the start.
            findViewById<EditText>(R.id.et_consignee).apply {
                setSelection(this@EditConsigneeActivity.findViewById<EditText>(R.id.et_consignee).length())
            }

        }
    }

    override fun initView() {
    }

    override fun getLayoutResId(): Int = R.layout.activity_edit_consignee
    override fun bindListeners() {
        debounceClick(findViewById<TextView>(R.id.tv_save), {
            onSave()
        })
    }

    private fun onSave() {
        // The keyboard is hidden before validation, so the toast or the saving state is not
        // covered by the input method.
        this.hideSoftInput()
        viewModel.parcelDetail?.let {
            // This null check is what makes the later !! accesses hold. That relies on
            // getAddressDetail returning the same non-null value on each of the following calls.
            if (findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail() == null) {
                ToastUtil.show("请输入地址")
                // return@let leaves only the let block, so no update request is made while the
                // address is unresolved.
                return@let
            }
            viewModel.updateAddress(
                findViewById<EditText>(R.id.et_consignee).text.toString(),
                findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail()!!.address,
                findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail()!!.lat,
                findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail()!!.lng,
                findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail()!!.placeId,
                findViewById<EditText>(R.id.et_phone).text.toString()
            )
                .observe(this) { rp ->
                    LoadStatusHelper.saving(rp, this) {
                        // Other screens listening on "PARCEL_DETAIL" receive the updated parcel
                        // here. Finishing only after publishing keeps the event from being lost if
                        // this activity is torn down first.
                        LiveDataBus.publish("PARCEL_DETAIL", it)
                        finish()
                    }
                }
        }
    }

}
