/*
 * An activity that edits a claimed property's details: bedroom and bathroom counts, land and floor
 * area, photos, and either agreement with the estimate or an own price plus a report file. It then
 * submits them through PropertyApi.propertyEdit. start() packs the bean, trackTypeId and edit flag
 * into the intent, loadData reads them back, and setData fills the views from the bean. Pressing
 * next runs uploadingPic as a chain of callbacks: first the report file, then each local photo one
 * at a time, with every success re-entering uploadingPic until nothing local is left, and only
 * then saved(). list_pic is shared by the photo grid and the upload chain, and recyclerView_pic is
 * lateinit, so initView must assign it before initParams uses it.
 */
package com.alrolix.activity.property.claim

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.adapter.RentPublishPhotoAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.PropertyApi
import com.alrolix.baseutils.bean.PropertyDetailsBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogWheel
import com.alrolix.house.R
import com.alrolix.photo.util.CommonUtils
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.RentPublishPhotoDragCallback
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ImageUtil
import java.io.File
import kotlinx.android.synthetic.main.activity_claim_info_edit.*
import okhttp3.Headers
import org.json.JSONObject

class ClaimInfoEditActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the intent in loadData; when true the onboarding views are hidden and a successful
     * save returns to PropertyDetails instead of ClaimSucceedActivity.
     */
    private var isEditMode = false
    private var trackTypeId: String = ""
    private var bean: PropertyDetailsBean? = null
    /**
     * Holds remote URLs, local file paths and a trailing "添加" placeholder; during upload each
     * local path is overwritten in place with the returned src.
     */
    private val list_pic: ArrayList<String> = arrayListOf()
    private lateinit var recyclerView_pic: MyRecyclerView
    /**
     * Built over the same list instance, so changes to list_pic appear after notifyImageAdapter
     * calls notifyDataSetChanged.
     */
    private var adapter_pic: RentPublishPhotoAdapter = RentPublishPhotoAdapter(list_pic)
    /**
     * Rebuilt from scratch on every uploadingPic pass as a comma-joined list of remote image URLs.
     */
    private val str_images = StringBuilder()
    private var prove_images = ""
    /**
     * Choices offered by the bedroom and bathroom wheels, the counts 0 through 8.
     */
    private val arrays: MutableList<String> = arrayListOf("0", "1", "2", "3", "4", "5", "6", "7",
        "8")
    /**
     * Remote URL of the report; empty means no uploaded report yet, which makes uploadingPic
     * upload file first.
     */
    private var url_file = ""
    /**
     * Local report picked through the file chooser; only uploaded when url_file is empty and the
     * estimate switch is off.
     */
    private var file: File? = null
    private var isProve = false

    companion object {

        /**
         * Starts in the first-time claim flow, with edit mode off.
         */
        fun start(context: Context, trackTypeId: String, bean: PropertyDetailsBean) {
            start(context, trackTypeId, bean, false)
        }

        /**
         * The bean travels as a Serializable extra, matching getSerializableExtra in loadData; the
         * opening animation only plays when the caller is a BaseActivity.
         */
        fun start(context: Context, trackTypeId: String, bean: PropertyDetailsBean, isEditMode: Boolean) {
            val starter = Intent(context, ClaimInfoEditActivity::class.java)
            starter.putExtra("trackTypeId", trackTypeId)
            starter.putExtra("propertyBean", bean)
            starter.putExtra("isEditMode", isEditMode)
            context.startActivity(starter)
            if (context is BaseActivity) {
                context.openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_claim_info_edit
    }

    override fun initParams() {
        // A four-column photo grid whose items can be dragged to reorder; when a drag ends the
        // grid is refreshed through notifyImageAdapter.
        recyclerView_pic.setGridLayout(4)
        recyclerView_pic.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(2)))
        adapter_pic.setShowCover(false)
        recyclerView_pic.adapter = adapter_pic
        val callback = RentPublishPhotoDragCallback(adapter_pic)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(recyclerView_pic)
        adapter_pic.enableDragItem(helper, R.id.rent_publish_photo_pic, true)
        adapter_pic.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {}
            override fun onItemDragMoving(source: RecyclerView.ViewHolder,
                                          from: Int,
                                          target: RecyclerView.ViewHolder,
                                          to: Int) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                notifyImageAdapter()
            }
        })
        recyclerView_pic.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>,
                                           view: View, position: Int) {
                // Ignores taps outside the list, such as those arriving during a refresh.
                if (list_pic.isEmpty() || position >= list_pic.size) {
                    return
                }
                val str = list_pic[position]
                // Only the placeholder opens the selector. The limit keeps the total at nine, e.g.
                // 3 photos plus placeholder is size 4, so 9 - 4 + 1 = 6 more.
                if (TextUtils.isEmpty(str) || TextUtils.equals("添加", str)) {
                    isProve = false
                    PhotoSelectorActivity.start(context, true, 9 - list_pic.size + 1)
                }
            }
        })
        recyclerView_pic.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>,
                                                view: View, position: Int) {
                when (view.id) {
                    R.id.rent_publish_photo_btn_remove -> {
                        // After a removal, notifyImageAdapter re-adds the placeholder if the grid
                        // had been full without one.
                        list_pic.removeAt(position)
                        notifyImageAdapter()
                    }
                }
            }
        })
        btn_bedroom.setOnClickListener(this)
        btn_bathroom.setOnClickListener(this)
        layout_prove.setOnClickListener(this)
        btn_switch.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        houseDetails_title_estimates.run {
            val lp = layoutParams
            lp.let { if (it is LinearLayout.LayoutParams) it else null }?.run {
                topMargin = 0
            }
            paint.isFakeBoldText = false
        }
        // Strips the commas and lets PriceUtils.addComma reformat. setText fires this watcher
        // again, but that pass yields the same string, so the equality check ends the recursion;
        // the cursor is moved to the end.
        et_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = PriceUtils.addComma(et_price.text.toString().replace(",", ""))
                if (!TextUtils.equals(str, et_price.text)) {
                    et_price.setText(str)
                    et_price.setSelection(str?.length ?: 0)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {
            }
        })
    }

    override fun initView() {
        // Must run before initParams, which configures this lateinit grid.
        recyclerView_pic = findViewById(R.id.recyclerView)
        // Shows the four-step progress bar positioned at step index 2; edit mode hides it later in
        // loadData.
        stepView.state
                .steps(mutableListOf("订阅", "添加", "编辑", "成功"))
                .commit()
        stepView.go(2, false)
    }

    override fun loadData() {
        // Falls back to the field's initial false when the extra is absent.
        isEditMode = intent.getBooleanExtra("isEditMode", isEditMode)
        trackTypeId = intent.getStringExtra("trackTypeId") ?: ""
        intent.getSerializableExtra("propertyBean").also {
            bean = it as? PropertyDetailsBean
        }
        // Without a bean or trackTypeId there is nothing to edit or submit, so the screen shows an
        // error and closes.
        if (bean == null || TextUtils.isEmpty(trackTypeId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            baseFinish()
            playCloseAnimation()
            return
        }

        // Seeds the placeholder; setData then clears the list and rebuilds it from the bean's
        // images.
        notifyImageAdapter()
        if (isEditMode) {
            tv_title.visibility = View.GONE
            stepView.visibility = View.GONE
            tv_content.visibility = View.GONE
            setToolTitle("房源信息")
            btn_next.text = "确定"
        }
        setData()
    }

    private fun setData() {
        bean?.run {
            track_data?.run {
                bedrooms?.run {
                    tv_bedroom.text = this
                }
                bathrooms?.run {
                    tv_bathroom.text = this
                }
                land_area?.run {
                    et_landArea.setText(this)
                }
                floor_area?.run {
                    et_floorArea.setText(this)
                }
                estimate_value?.run {
                    et_price.setText(this)
                }
                // When the user has not agreed to the estimate, the price and proof inputs are
                // shown and the stored report URL goes into url_file, so saving without a new pick
                // resends the existing report.
                btn_switch.isChecked = isIs_agree_estimate

                list_pic.clear()
                property_images?.run {
                    list_pic.addAll(this)
                }
                notifyImageAdapter()

                if (!isIs_agree_estimate) {
                    tv_prove.visibility = View.VISIBLE
                    pic_prove.visibility = View.INVISIBLE
                    layout_price.visibility = View.VISIBLE
                    layout_prove.visibility = View.VISIBLE
                    estimate_report.run {
                        url_file = this
                    }
                    tv_prove.text = estimate_report_name
                }
            }

        }
        bean?.run {
            // Shows the automated estimate block only when the bean flags it. A confidence that
            // cannot be parsed as a number falls back to a rating of 2.5.
            if (avm?.isShow_avm == true) {
                avm.run {
                    houseDetails_layout_estimates_content.visibility = View.VISIBLE
                    houseDetails_layout_estimates_no_data.visibility = View.GONE

                    setText(R.id.houseInfo_details_tv_estimates_low, low)
                    setText(R.id.houseInfo_details_tv_estimates_high, high)
                    setText(R.id.houseInfo_details_tv_estimates_avm, avm_value)
                    setText(R.id.houseInfo_details_tv_estimates_date,
                            DateUtils.getRuleTime(avm_time, "yyyy年MM月"))
                    houseInfo_details_tv_estimates_ratingBar.rating = kotlin.run {
                        try {
                            confidence.toFloat()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            2.5f
                        }
                    }
                }
            } else {
                houseDetails_layout_estimates_content.visibility = View.GONE
                houseDetails_layout_estimates_no_data.visibility = View.VISIBLE
            }
        }
    }

    // keeps a trailing "add" placeholder while fewer than 9 items are shown
    private fun notifyImageAdapter() {
        if ((list_pic.isEmpty() || !list_pic.contains("添加")) && list_pic.size < 9) {
            list_pic.add("添加")
        }
        // Drops the placeholder once the list passes nine, e.g. 9 photos plus placeholder gives
        // size 10, so the grid ends with nine photos and no add tile.
        if (list_pic.size > 9) {
            list_pic.remove("添加")
        }
        adapter_pic.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            // 33 matches the request code used when picking the report file. The local file is
            // stored here and any earlier report URL is dropped; the file is uploaded later in
            // uploadingPic.
            if (requestCode == 33 && resultCode == RESULT_OK) {
                it.data?.let { uri ->
                    file = CommonUtils.getFileFromUri(uri, context)
                    url_file = ""
                    tv_prove.visibility = View.VISIBLE
                    pic_prove.visibility = View.INVISIBLE
                    tv_prove.text = file?.name
                }
            }

            // Each selected path is inserted just before the last element, the placeholder, so the
            // placeholder stays at the end; empty paths are skipped.
            if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
                val list = it.getStringArrayListExtra("list") ?: return
                if (list.isEmpty()) return
                list.forEach { item ->
                    if (TextUtils.isEmpty(item)) return@forEach
                    list_pic.add(list_pic.size - 1, item)
                }
                notifyImageAdapter()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The switch is toggled by hand here. Checked means agreeing with the estimate, which
            // hides the price and proof inputs; saved() then leaves both out of the request.
            R.id.btn_switch -> {
                btn_switch.isChecked = !btn_switch.isChecked
                if (btn_switch.isChecked) {
                    layout_price.visibility = View.GONE
                    layout_prove.visibility = View.GONE
                } else {
                    layout_price.visibility = View.VISIBLE
                    layout_prove.visibility = View.VISIBLE
                }
            }

            R.id.layout_prove -> {
                isProve = true
                // Opens the system chooser for any openable file type; the result comes back to
                // onActivityResult under request code 33.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                this.startActivityForResult(intent, 33)
            }
            R.id.btn_bedroom -> {
                // The wheel starts at the current value; picking one shows the value with the
                // verified icon.
                DialogWheel(context, tv_bedroom.text.toString(), arrays.toTypedArray(),
                        object : OnStringBackListener {
                            override fun onStringBack(str: String?) {
                                tv_bedroom.text = str
                                tv_bedroom.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        com.nzme.uikit.R.mipmap.icon_house_publish_verify_yes, 0)
                            }
                        }).show()
            }
            R.id.btn_bathroom -> {
                DialogWheel(context, tv_bathroom.text.toString(), arrays.toTypedArray(),
                        object : OnStringBackListener {
                            override fun onStringBack(str: String?) {
                                tv_bathroom.text = str
                                tv_bathroom.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        com.nzme.uikit.R.mipmap.icon_house_publish_verify_yes, 0)
                            }
                        }).show()
            }
            R.id.btn_next -> {
                // Loading stays visible across the whole upload chain; every failure path calls
                // dismissLoading.
                showLoading()
                uploadingPic()
            }
        }
    }

    private fun saved() {
        showLoading()

        // Only non-empty fields go into the request, so cleared inputs are omitted rather than
        // sent as blanks.
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(tv_bedroom.text)) {
            map["bedrooms"] = tv_bedroom.text.toString()
        }
        if (!TextUtils.isEmpty(tv_bathroom.text)) {
            map["bathrooms"] = tv_bathroom.text.toString()
        }
        if (!TextUtils.isEmpty(et_landArea.text)) {
            map["landArea"] = et_landArea.text.toString()
        }
        if (!TextUtils.isEmpty(et_floorArea.text)) {
            map["floorArea"] = et_floorArea.text.toString()
        }
        if (!TextUtils.isEmpty(str_images)) {
            map["propertyImages"] = str_images.toString()
        }

        if (!btn_switch.isChecked) {
            if (!TextUtils.isEmpty(et_price.text)) {
                // Commas added by the price watcher are stripped, e.g. "1,250,000" is sent as
                // "1250000".
                map["estimateValue"] = et_price.text.toString().replace(",", "")
            }
        }

        if (!btn_switch.isChecked) {
            // Report fields are only sent once url_file holds a URL, either uploaded in
            // uploadingPic or loaded from the bean in setData.
            if (!TextUtils.isEmpty(url_file)) {
                map["estimateReport"] = url_file
                if (!TextUtils.isEmpty(tv_prove.text)) {
                    map["originReportName"] = tv_prove.text.toString()
                }
            }
        }

        // Always sent as "1" or "0", depending on the switch state.
        map["agreeEstimate"] = if (btn_switch.isChecked) "1" else "0"
        PropertyApi.propertyEdit(bean?.id, map, object : HttpListener {
            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                dismissLoading()
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing PropertyDetails in the back stack to
                // the front and removes the screens above it; this screen then finishes.
                if (isEditMode) {
                    startActivity(Intent(context, PropertyDetails::class.java).apply {
                        putExtra("id", bean?.id)
                        putExtra("label", bean?.suburb)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
                    finish()
                } else {
                    // bean is non-null here because loadData closes the screen when it is missing.
                    ClaimSucceedActivity.start(context, trackTypeId, bean!!)
                }
            }

            override fun HttpFail(flag: Int) {
                dismissLoading()
            }
        })
    }

    private fun uploadingPic() {
        // Step one uploads the report. On success url_file is set, so the re-entered uploadingPic
        // skips this branch and moves on to the photos.
        if (TextUtils.isEmpty(url_file) && !btn_switch.isChecked && null != file) {
            PropertyApi.updateFile(file?.name, file, null, object : HttpListener {
                override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                    try {
                        val jsonObject = JSONObject(data)
                        url_file = jsonObject.getString("src")
                        uploadingPic()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoading()
                        ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                    }
                }

                override fun HttpFail(flag: Int) {
                    dismissLoading()
                }
            })
            return
        }
        // Step two scans the photos. Entries containing "http" are appended as remote URLs, and
        // the first local path is compressed, base64-encoded and uploaded before returning. For
        // [remoteA, localB, 添加], pass one uploads localB; pass two finds both remote, builds
        // "A,B'" and calls saved().
        str_images.setLength(0)
        var position = 0
        val size = list_pic.size
        while (position < size) {
            val str = list_pic[position]
            if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, "添加")) {
                if (str.contains("http")) {
                    if (str_images.isNotEmpty()) {
                        str_images.append(",")
                    }
                    str_images.append(ImageUrlUtils.removeUrlFormat(str))
                } else {
                    val bytes: ByteArray? = ImageUtil.BitmapToByte(str, 750f)
                    if (bytes == null || bytes.isEmpty()) {
                        dismissLoading()
                        ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                        return
                    }
                    PropertyApi.propertyImage(0, Base64.encodeToString(bytes, Base64.DEFAULT),
                            UploadingPicHttpListener(position))
                    return
                }
            }
            ++position
        }
        saved()
    }

    /**
     * Remembers which list_pic entry was uploaded and replaces it with the returned src, so the
     * next uploadingPic pass treats it as remote. A parse error or HTTP failure dismisses loading
     * and ends the chain without saving.
     */
    private inner class UploadingPicHttpListener : HttpListener {
        private val position: Int

        constructor(position: Int) {
            this.position = position
        }

        override fun <T : Any?> HttpSucceed(flag: Int, data: String, headers: Headers, b: T) {
            try {
                val jsonObject = JSONObject(data)
                list_pic.set(position, jsonObject.getString("src"))
                uploadingPic()
            } catch (e: Exception) {
                e.printStackTrace()
                dismissLoading()
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            }
        }

        override fun HttpFail(flag: Int) {
            dismissLoading()
        }
    }
}
