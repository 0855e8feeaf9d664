/*
 * Activity form for creating or editing a delivery address in either a New Zealand or a China
 * section. loadData either fills the form from an address passed in the intent, which puts it in
 * edit mode, or pre-fills a verified phone and email from the stored user data. The region, street
 * and China-location pickers return their choices through onActivityResult, which updates the
 * shared ids (regionId, placeId, chinaLocationId, locationBean) and calls notifyPoint. notifyPoint
 * enables Save only when the visible section is complete. Save builds a parameter map, calls the
 * edit or the create API, and on success returns ADDRESS_CREATE to the caller.
 */
package com.alrolix.activity.fresh

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.content.Context
import android.view.View
import com.alrolix.activity.fresh.utils.FreshResultCode

import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException

import kotlinx.android.synthetic.main.activity_fresh_address_create.*

import okhttp3.Headers

/**
 * The activity is its own TextWatcher, so one instance is registered on four fields and reruns
 * notifyPoint after each edit.
 */
class FreshAddressCreate : BaseActivity(), TextWatcher {
    /**
     * The address being edited; when non-null, Save calls userAddressEdit with its id instead of
     * userAddressCreate.
     */
    private var bean: FreshLocationBean? = null
    /**
     * The street picked from the address search; at save it takes precedence over bean for lat,
     * lng, placeId and address.
     */
    private var locationBean: FreshLocationBean? = null
    /**
     * Set from a search result and cleared whenever a new region is picked.
     */
    private var placeId = ""
    private var regionId = ""
    private var chinaLocationId = ""
    /**
     * Starts true so that an edited address's existing street counts as filled in; a region pick
     * sets it to false.
     */
    private var keepEditedStreet = true

    companion object {
        /**
         * The screen opens only when the context is a BaseActivity, using request code 0. The
         * caller gets results through its own onActivityResult, matched by result code.
         */
        fun start(mContext: Context, bean: FreshLocationBean?) {
            val mActivity = if (mContext is BaseActivity) mContext else null
            mActivity?.let {
                val intent = Intent(mContext, FreshAddressCreate::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    bean?.let {
                        putExtra("bean", it)
                    }
                }
                it.startActivityForResult(intent, 0)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * Save is enabled only when name and phone are non-empty and the visible section is complete.
     * For example, with China visible, chinaLocationId "12" and an empty unit number, the button
     * stays disabled at alpha 0.4.
     */
    private fun notifyPoint() {
        val inputName = !TextUtils.isEmpty(et_name.text)
        val inputPhone = !TextUtils.isEmpty(et_phone.text)
        val inputRegionNz = !TextUtils.isEmpty(regionId)
        // An existing address being edited counts as having a street even before a new one is
        // picked, until a new region is picked without a new street.
        val inputStreetNz = (bean != null && (keepEditedStreet || locationBean != null)) || !TextUtils.isEmpty(placeId)
        val inputRegionChina = !TextUtils.isEmpty(chinaLocationId)
        val inputStreetChina = !TextUtils.isEmpty(et_unitNumber_china.text)

        // Section visibility decides which set of checks applies; if neither layout is visible,
        // inputFinish is false.
        val inputFinish: Boolean = (layout_nz.visibility == View.VISIBLE && inputRegionNz && inputStreetNz) || (
                layout_china.visibility == View.VISIBLE && inputRegionChina && inputStreetChina
                )
        if (inputName && inputPhone && inputFinish) {
            btn_saved.alpha = 1f
            btn_saved.isEnabled = true
        } else {
            btn_saved.alpha = 0.4f
            btn_saved.isEnabled = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs for edits in et_name, et_phone, et_unitNumber and et_unitNumber_china.
     */
    override fun afterTextChanged(s: Editable?) {
        notifyPoint()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "新增收货地址"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fresh_address_create
    }

    override fun initView() {

    }

    override fun viewLoaded() {
        btn_region.debounceClick {
            FreshRegion.start(context)
        }
        btn_street.debounceClick {
            // A street search needs a region first; with no regionId the user is sent to the
            // region picker, otherwise the search is scoped to the chosen region id and name.
            if (TextUtils.isEmpty(regionId)) {
                FreshRegion.start(context)
            } else {
                FreshAddressSearch.start(context, regionId, tv_region.text.toString())
            }
        }
        btn_region_china.debounceClick {
            FreshChinaAddress.start(context)
        }
        // A tag tap only ever sets that tag to checked; Save reads the tags in the order family,
        // office, school.
        btn_tag_family.debounceClick { btn_tag_family.isChecked = true }
        btn_tag_office.debounceClick { btn_tag_office.isChecked = true }
        btn_tag_school.debounceClick { btn_tag_school.isChecked = true }
        btn_saved.debounceClick {
            // In the NZ section, a tap with neither a searched street nor an edited address is
            // ignored, because there is no source for lat, lng, placeId or address.
            if (locationBean == null && bean == null && layout_nz.visibility == View.VISIBLE) {
                return@debounceClick
            }
            showLoading()
            val params: MutableMap<String, String> = mutableMapOf()
            showLoading()
            params["consignee"] = et_name.text.toString()
            params["mobile"] = et_phone.text.toString()
            params["email"] = et_email.text.toString()
            params["note"] = et_note.text.toString()
            if (layout_china.visibility == View.VISIBLE) {
                params["countryCode"] = "CN"
                params["locationChinaId"] = chinaLocationId
                params["unitNumber"] = et_unitNumber_china.text.toString()
                // Joins the region text and the unit with a space; for example, region "A" and
                // unit "5" give "A 5".
                val address = String.format("%s %s", tv_region_china.text, et_unitNumber_china.text)
                params["address"] = address
            } else {
                params["countryCode"] = "NZ"
                params["unitNumber"] = et_unitNumber.text.toString()
                params["regionId"] = regionId
                // The search result is used when present, and the edited address otherwise; any
                // missing field is sent as an empty string.
                locationBean?.let {
                    params["lat"] = it.lat ?: ""
                    params["lng"] = it.lng ?: ""
                    params["placeId"] = it.placeId ?: ""
                    params["address"] = it.address ?: ""
                } ?: bean?.let {
                    params["lat"] = it.lat ?: ""
                    params["lng"] = it.lng ?: ""
                    params["placeId"] = it.placeId ?: ""
                    params["address"] = it.address ?: ""
                }
            }
            when {
                btn_tag_family.isChecked -> params["tag"] = btn_tag_family.text.toString()
                btn_tag_office.isChecked -> params["tag"] = btn_tag_office.text.toString()
                btn_tag_school.isChecked -> params["tag"] = btn_tag_school.text.toString()
                else -> params["tag"] = ""
            }

            val httpNewListener: HttpNewListener<Any> = (object : HttpNewListener<Any> {
                // On success the result code lets the caller refresh before this screen closes; on
                // failure only the loading indicator is hidden, and the form stays for a retry.
                override fun HttpSucceed(`object`: String, headers: Headers?, data: Any?) {
                    dismissLoading()
                    setResult(FreshResultCode.ADDRESS_CREATE)
                    closeActivity()
                }

                override fun HttpFail(exception: ApiException?) {
                    dismissLoading()
                }
            })
            // With an edited address, the edit endpoint gets its id, or an empty string when the
            // id is null; otherwise the create endpoint is called.
            bean?.let {
                FreshApi.userAddressEdit(it.id ?: "", params, httpNewListener)
            } ?: run {
                FreshApi.userAddressCreate(params, httpNewListener)
            }
        }
        et_name.addTextChangedListener(this)
        et_phone.addTextChangedListener(this)
        et_unitNumber.addTextChangedListener(this)
        et_unitNumber_china.addTextChangedListener(this)
        // Segment 0 shows the NZ section and segment 1 shows China; the phone label switches
        // between +64 and +86, and the button state is rechecked.
        segmentControl.setOnSegmentControlClickListener {
            layout_nz.visibility = if (it == 0) View.VISIBLE else View.GONE
            layout_china.visibility = if (it == 1) View.VISIBLE else View.GONE
            tips_phone.text = String.format("手机号(%s)", if (it == 1) "+86" else "+64")
            notifyPoint()
        }
    }

    override fun loadData() {
        // A countryCode of "CN" fills the China section and selects segment 1; any other value,
        // including null, fills the NZ section. regionId is copied in both cases.
        bean = intent.getSerializableExtra("bean") as? FreshLocationBean
        bean?.let {
            regionId = it.regionId ?: ""
            if (TextUtils.equals(it.countryCode, "CN")) {
                chinaLocationId = it.locationChinaId ?: ""
                tv_region_china.text = it.locationChinaName
                et_unitNumber_china.setText(it.unitNumber)
                segmentControl.setSelectedIndex(1)
            } else {
                tv_region.text = it.regionName
                tv_street.text = it.address
                et_unitNumber.setText(it.unitNumber)
            }
            // Visibility and the phone prefix are also set here directly from countryCode, so they
            // are set even without the segment listener.
            layout_nz.visibility = if (TextUtils.equals(it.countryCode, "CN")) View.GONE else View.VISIBLE
            layout_china.visibility = if (TextUtils.equals(it.countryCode, "CN")) View.VISIBLE else View.GONE
            tips_phone.text = String.format("手机号(%s)", if (TextUtils.equals(it.countryCode, "CN")) "+86" else "+64")
            et_name.setText(it.consignee)
            et_phone.setText(it.mobile)
            et_note.setText(it.note)
            et_email.setText(it.email)
            // A tag is checked only when it equals that button's text; an unmatched tag leaves all
            // three unchecked.
            btn_tag_family.isChecked = TextUtils.equals(it.tag, btn_tag_family.text)
            btn_tag_office.isChecked = TextUtils.equals(it.tag, btn_tag_office.text)
            btn_tag_school.isChecked = TextUtils.equals(it.tag, btn_tag_school.text)
            setToolTitle("编辑收货地址")
        } ?: run {
            // For a new address, the phone and email are pre-filled only when the user has
            // verified them.
            val userData = UserDataHelper.getUserData()
            userData?.let {
                if (it.is_mobile_verified) {
                    et_phone.setText(it.mobile_number)
                }
                if (it.is_email_verified) {
                    et_email.setText(it.email)
                }
            }
        }
        // This final check is needed because regionId and chinaLocationId are not watched fields,
        // so no text change would update the button for them.
        notifyPoint()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatch uses the picker's result code rather than the request code, which is always 0.
        when (resultCode) {
            // A new region invalidates the street: placeId, locationBean and the street text are
            // cleared and keepEditedStreet becomes false. Save then stays disabled, even in edit
            // mode, until a street is searched again.
            FreshResultCode.ADDRESS_REGION -> {
                data?.let {
                    this.placeId = ""
                    keepEditedStreet = false
                    locationBean = null
                    tv_street.text = null
                    this.regionId = it.getStringExtra("regionId") ?: ""
                    tv_region.text = it.getStringExtra("regionName")
                    notifyPoint()
                }
            }
            FreshResultCode.ADDRESS_SEARCH -> {
                // A search result sets both the region and the street; locationBean is then used
                // for the coordinates at save.
                val bean: FreshLocationBean? = data?.getSerializableExtra("bean") as? FreshLocationBean
                bean?.let {
                    locationBean = it
                    this.regionId = it.regionId ?: ""
                    tv_region.text = it.regionName
                    this.placeId = it.placeId ?: ""
                    tv_street.text = it.address
                    notifyPoint()
                }
            }
            FreshResultCode.ADDRESS_CHINA -> {
                // A missing locationId becomes an empty string, which keeps the China section
                // incomplete.
                data?.let {
                    chinaLocationId = it.getStringExtra("locationId") ?: ""
                    tv_region_china.text = it.getStringExtra("locationName")
                    notifyPoint()
                }
            }
            else -> {
            }
        }
    }
}
