/*
 * Lets a user compose a second-hand goods listing and publish it, either as a new listing that
 * starts from captured photos or as an edit prefilled from an existing goods ID. Photos are kept
 * in imgData, an ordered list whose trailing empty string is the add tile. imageUpload maps each
 * local path to an uploaded URL in imgMap, and checkImages polls that map until every photo has a
 * URL, then infoUnload posts the form fields with the joined URLs. Category and location come back
 * from child screens through onActivityResult, and price and freight are edited in a lazily built
 * bottom sheet. Voice input appends recognized text to the description, and all RxJava work is
 * held in one CompositeDisposable that onDestroy clears.
 */
package com.alrolix.idles.page.publish

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.api.UsedMallApi
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogVoiceToText
import com.alrolix.house.R
import com.alrolix.house.buycar.base.RxSchedulers
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarCarPicAdapter
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.GoodsDetailBean
import com.alrolix.idles.bean.IdleImageBackBean
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.capture.IdleCaptureActivity
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.UUnit
import com.alrolix.idles.tools.dialog.UDialog
import com.alrolix.utils.ImageUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_idles_publish.*
import okhttp3.Headers
import org.json.JSONObject

/**
 * Routes clicks from the six views registered in initView through the single onClick below.
 */
class IdlesPublishActivity : BaseActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun start(context: Context?, goodsId: String? = null) {
            // With a null context this shows a toast and starts nothing.
            if (context == null) {
                ToastUtil.show("数据异常")
                return
            }
            if (UText.isEmpty(goodsId)) {
                val intent = Intent(context, IdleCaptureActivity::class.java)
                intent.putExtra("maxPhotoNum", MAX_IMAGE)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, IdlesPublishActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("Key_Goods_ID_To_Get_More_Info", goodsId)
                context.startActivity(intent)
            }
            (context as? BaseActivity)?.openActivityAnim()
        }
        /**
         * Caps the length of imgData, add tile included: the empty tile takes a slot until all
         * nine slots hold photos.
         */
        const val MAX_IMAGE: Int = 9
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_idles_publish
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            title = "商品信息"
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    private var goodsId: String? = null
    private var voiceFragment: DialogVoiceToText? = null
    /**
     * Built on first access, which also binds the five sheet views below. Until showPriceEditor
     * first reads diaPrice, those fields stay null, so every use goes through the safe-call
     * operator.
     */
    private val diaPrice: BottomSheetDialog by lazy {
        val view = View.inflate(this, R.layout.lay_idles_publish_price, null)
        tbPriceEdt = view.findViewById(R.id.tbPriceEdt)
        tbFreightEdt = view.findViewById(R.id.tbFreightEdt)
        pbFreightCb1 = view.findViewById(R.id.pbFreightCb1)
        pbFreightCb2 = view.findViewById(R.id.pbFreightCb2)
        tbFreightLay = view.findViewById(R.id.tbFreight_lay)
        // The two freight boxes act as a radio pair: each listener sets the other box to the
        // opposite state. Checking the first box empties the freight field and locks it, and
        // unchecking it unlocks the field and focuses it. The two listeners stop calling each
        // other because setChecked notifies only on a real change.
        pbFreightCb1?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tbFreightEdt?.setText(null)
                tbFreightEdt?.isFocusable = false
                tbFreightEdt?.isFocusableInTouchMode = false
            } else {
                tbFreightEdt?.isFocusable = true
                tbFreightEdt?.isFocusableInTouchMode = true
                tbFreightEdt?.requestFocus()
            }
            pbFreightCb2?.isChecked = !isChecked
        }
        pbFreightCb2?.setOnCheckedChangeListener { buttonView, isChecked ->
            pbFreightCb1?.isChecked=!isChecked
        }
        // Confirm clears focus from every field and hides the keyboard, then calls showPriceEditor
        // while the sheet is still showing, so that call takes its save branch.
        val tv = view.findViewById<TextView>(R.id.pbPriceConfirm)
        tv.setOnClickListener {
            tbPriceEdt?.clearFocus()
            tbFreightEdt?.clearFocus()
            pbTitleEdt.clearFocus()
            pbNumEdt.clearFocus()
            pb_describe_edt.clearFocus()
            hideSoftInput()
            showPriceEditor()
        }
        BottomSheetDialog(this).apply {
            setContentView(view)
        }
    }
    private var tbPriceEdt: EditText? = null
    private var tbFreightLay: View? = null
    private var tbFreightEdt: EditText? = null
    private var pbFreightCb1: CheckBox? = null
    private var pbFreightCb2: CheckBox? = null

    /**
     * Stays null until a category is picked or loaded; checkPublish blocks publishing while it is
     * empty, and infoUnload relies on that with !!.
     */
    private var typeId: String? = null
    /**
     * True whenever the saved freight is 0 or less, whether it was parsed in showPriceEditor or
     * loaded in inclouldData.
     */
    private var pinkage: Boolean = false
    private var goodsPrice: Float = 0f
    private var goodsPost: Float = 0f
    /**
     * The listing quantity. The text watcher and checkNumBtnState keep it at 1 or more.
     */
    private var infoNum: Int = 0

    /**
     * One code is shared by the audio permission request and both child screens; onActivityResult
     * tells the child screens apart by result code.
     */
    private val requestCode: Int = 123
    /**
     * The three IDs are sent as areaId, regionId and districtId. The names and slug are used only
     * for display and are passed back to the location picker.
     */
    private var locationId0: String = ""
    private var locationId1: String = ""
    private var locationId2: String = ""
    private var locationName1: String = ""
    private var locationNameSlug: String = ""
    private var locationName2: String = ""

    /**
     * A builder shared by checkImages, for the URL list, and by infoUnload, for the delivery and
     * payment strings. Each clears it before use, and checkImages takes its string before
     * infoUnload clears it.
     */
    val sb: StringBuilder = StringBuilder()
    /**
     * Local file paths or https URLs in display order, plus a trailing "" add tile while there are
     * fewer than MAX_IMAGE photos.
     */
    private val imgData = ArrayList<String>()
    /**
     * Maps a path in imgData to its uploaded URL, and an https entry to itself. Deleting a photo
     * does not remove its key, but checkImages reads only keys still present in imgData.
     */
    private val imgMap = LinkedHashMap<String, String>()
    /**
     * Carries the retry count that drives the polling in checkImages.
     */
    private val subject: PublishSubject<Int> by lazy { PublishSubject.create() }
    private var imgAdapter: BuyCarReleaseCarCarPicAdapter = BuyCarReleaseCarCarPicAdapter(imgData)
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * The current polling subscription. It is replaced on each publish attempt and removed when an
     * upload fails.
     */
    private var checkDisposable: Disposable? = null

    override fun initParams() {
    }

    /**
     * Only the audio permission request uses this code; results for other codes go to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (this.requestCode == requestCode) {
            // Loads the recorder only when the single result came back granted. A result array of
            // any other size, such as an empty one, does not proceed.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadRecord()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun initView() {
        pb_location_lay.setOnClickListener(this)
        pb_type_lay.setOnClickListener(this)
        pb_price_lay.setOnClickListener(this)
        pbPublish.setOnClickListener(this)
        pbNumLess.setOnClickListener(this)
        pbNumMore.setOnClickListener(this)
        // Normalizes the quantity. Input that does not parse, such as an empty field or a number
        // too large for Int like 12345678901, becomes "1", and so does any value below 1. The
        // rewrite triggers this watcher once more with a valid value. For example, typing 0 sets
        // infoNum to 1 and the text to "1".
        pbNumEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    val num = s.toString().toInt()
                    if (num < 1) {
                        infoNum = 1
                        pbNumEdt.setText("1")
                    } else {
                        infoNum = num
                    }
                } catch (e: NumberFormatException) {
                    infoNum = 1
                    pbNumEdt.setText("1")
                    pbNumEdt.setSelection(1)
                }
                checkNumBtnState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The new and used boxes act as a radio pair, in the same way as the freight boxes.
        pb_new_cb1.setOnCheckedChangeListener { buttonView, isChecked ->
            pb_new_cb2.isChecked = !isChecked
        }
        pb_new_cb2.setOnCheckedChangeListener { buttonView, isChecked ->
            pb_new_cb1.isChecked = !isChecked
        }

        addImagePickListener()
    }

    override fun loadData() {
        // Below API 23 permissions are granted at install, so the recorder loads at once.
        // Otherwise the permission is checked and, if missing, requested with requestCode, and the
        // answer arrives in onRequestPermissionsResult.
        pbVoice.debounceClick {
            if (Build.VERSION.SDK_INT < 23) {
                loadRecord()
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    loadRecord()
                } else {
                    requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), requestCode)
                }
            }
        }
        // With no goods ID this is a new listing: quantity 1, the first new/used box checked, and
        // the photos from the images extra replacing the list. Otherwise the details are fetched
        // and inclouldData fills the form on success; a failure only hides the loading view and
        // leaves the form empty.
        goodsId = intent.getStringExtra("Key_Goods_ID_To_Get_More_Info")
        if (UText.isEmpty(goodsId)) {
            infoNum = 1
            typeId = null
            pbNumEdt.setText(infoNum.toString())
            pb_new_cb1.isChecked = true
            initImgData(intent.getStringArrayListExtra("images"),true)
        } else {
            showLoading()
            UsedMallApi.getGoodsDetail(goodsId!!, object : HttpNewListener<GoodsDetailBean> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String?, headers: Headers?, bean: GoodsDetailBean?) {
                    dismissLoading()
                    bean?.also {
                        inclouldData(it)
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both child screens use requestCode, so the result code selects which fields to update.
        // Null data is ignored.
        if (this.requestCode == requestCode)
            when (resultCode) {
                // category picked
                IdlesTypeActivity.RESULT_CODE -> {
                    data?.also {
                        typeId = it.getStringExtra("Idle_Mall_Type_Id")
                        pb_type_t.text = it.getStringExtra("Idle_Mall_Type_Name")
                    }
                }
                // location picked
                IdlesLocationActivity.RESULT_CODE -> {
                    data?.also {
                        locationNameSlug = UText.isNull(it.getStringExtra("Idle_Location_slug"))
                        locationName1 = UText.isNull(it.getStringExtra("Idle_Location_name_1"))
                        locationName2 = UText.isNull(it.getStringExtra("Idle_Location_name_2"))
                        locationId0 = UText.isNull(it.getStringExtra("Idle_Location_Id_0"))
                        locationId1 = UText.isNull(it.getStringExtra("Idle_Location_Id_1"))
                        locationId2 = UText.isNull(it.getStringExtra("Idle_Location_Id_2"))
                        showLocationText()
                    }
                }
                else -> {
                }
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pbPublish -> {
                checkPublish()
            }
            R.id.pb_location_lay -> {
                val intent = Intent(this, IdlesLocationActivity::class.java)
                intent.putExtra("Idle_Location_name_1", locationName1)
                intent.putExtra("Idle_Location_name_2", locationName2)
                intent.putExtra("Idle_Location_slug", locationNameSlug)
                startActivityForResult(intent, requestCode)
            }
            R.id.pb_type_lay -> {
                val intent = Intent(this, IdlesTypeActivity::class.java)
                intent.putExtra("Idle_Mall_Type_Id", typeId)
                startActivityForResult(intent, requestCode)
            }
            R.id.pb_price_lay -> {
                showPriceEditor()
            }
            // Decrement never goes below 1. setText also triggers the watcher, which reads the
            // value back into infoNum.
            R.id.pbNumLess -> {
                if (infoNum > 1) {
                    infoNum--
                }
                pbNumEdt.setText(infoNum.toString())
                // Moves the cursor to the end after the text has been replaced.
                pbNumEdt.setSelection(pbNumEdt.length())
                checkNumBtnState()
            }
            R.id.pbNumMore -> {
                // Increment has no upper bound here.
                infoNum++
                pbNumEdt.setText(infoNum.toString())
                pbNumEdt.setSelection(pbNumEdt.length())
                checkNumBtnState()
            }
            else -> {
            }
        }
    }

    /**
     * Joins the two names with a comma, which is added only when the first name is not empty. For
     * example, A and B give "A,B", and an empty first name with B gives "B".
     */
    private fun showLocationText() {
        pbLocationTxt.apply {
            text = null
            append(locationName1)
            if (text.isNotEmpty())
                append(",")
            append(locationName2)
        }
    }

    /**
     * Dims the decrement button at 1 and clamps infoNum to at least 1. The increment button always
     * keeps the active color.
     */
    private fun checkNumBtnState() {
        if (infoNum > 1) {
            pbNumLess.setTextColor(Color.parseColor("#18202C"))
        } else {
            infoNum = 1
            pbNumLess.setTextColor(Color.parseColor("#D0D4E0"))
        }
        pbNumMore.setTextColor(Color.parseColor("#18202C"))
    }

    /**
     * Photos from a later capture are appended to the current list (init false) instead of
     * replacing it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.also {
            val images = it.getStringArrayListExtra("images")
            images?.also {
                // The new paths are added after the old add tile, and initImgData then removes
                // that tile. For example, [a, ""] plus [b] becomes [a, "", b], then [a, b], then
                // [a, b, ""].
                initImgData(images, false)
            }

        }
    }

    /**
     * Disposing the pending uploads and polling stops their callbacks from touching views after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Wires the photo grid: drag to reorder, tap the add tile to capture more, and tap a child
     * view to remove a photo.
     */
    private fun addImagePickListener() {//图片拖动
        val itemDragAndSwipeCallback = object : ItemDragAndSwipeCallback(imgAdapter) {
            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // A drag whose source is the empty add tile is refused, so the tile cannot be
                // moved.
                return imgData[source.adapterPosition].isNotEmpty()
            }

            override fun onMoved(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
                // A swap is applied only when the grid is full (nine entries, the last one a
                // photo), or when neither the source nor the target is the last slot, which holds
                // the add tile. For example, with 5 photos plus the tile (size 6), a move to or
                // from position 5 is ignored.
                when {
                    MAX_IMAGE == imgData.size && imgData[MAX_IMAGE - 1].isNotEmpty() -> super.onMoved(recyclerView, source, fromPos, target, toPos, x, y)
                    toPos + 1 != imgData.size && fromPos + 1 != imgData.size -> super.onMoved(recyclerView, source, fromPos, target, toPos, x, y)
                }
            }
        }
        itemDragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.LEFT.or(ItemTouchHelper.RIGHT).or(ItemTouchHelper.UP).or(ItemTouchHelper.DOWN))
        val mItemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        mItemTouchHelper.attachToRecyclerView(pbRecyclerView)
        imgAdapter.enableDragItem(mItemTouchHelper)
        imgAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}

            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {}

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // After a drag ends, a full refresh is posted to the grid so it runs after the
                // current touch handling.
                pbRecyclerView.post { imgAdapter.notifyDataSetChanged() }
            }
        })
        imgAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == imgData.size - 1) {
                if (UText.isEmpty(imgData[position])) {
                    val intent = Intent(context, IdleCaptureActivity::class.java)
                    intent.putExtra("maxPhotoNum", MAX_IMAGE - imgData.size + 1)
                    startActivity(intent)
                }
            }
        }
        imgAdapter.setOnItemChildClickListener { adapter, view, position ->
            imgData.removeAt(position)
            if (imgData.size < MAX_IMAGE) {
                if (UText.isNotEmpty(imgData[imgData.size - 1])) {
                    imgData.add("")
                }
            }
            // The first position, or a list whose size was kept by a re-added add tile, does a
            // full refresh. Other positions animate only the removed row.
            if (position == 0 || imgData.size == MAX_IMAGE) {
                imgAdapter.notifyDataSetChanged()
            } else {
                imgAdapter.notifyItemRemoved(position)
            }
        }
        // Four columns per row.
        pbRecyclerView.layoutManager = GridLayoutManager(context, 4)
        pbRecyclerView.adapter = imgAdapter
    }

    /**
     * Gathers every missing requirement into a numbered list, one per line, and shows them all in
     * a single dialog. For example, a missing title and a missing price give items 1 and 2. Fewer
     * than two entries means no photo, because the add tile alone gives a size of 1.
     */
    private fun checkPublish() {
        val sb = StringBuilder()
        var num = 0
        if (imgData.size < 2) {
            sb.append("").append(++num).append(".请添加商品照片")
        }
        if (UText.isEmpty(pbLocationTxt)) {
            sb.append(if (num == 0) "" else "\n").append(++num).append(".请添"+
                    "所在位置")
        }
        if (UText.isEmpty(pbTitleEdt)) {
            sb.append(if (num == 0) "" else "\n").append(++num).append(".请添商品标题")
        }
        if (UText.isEmpty(typeId)) {
            sb.append(if (num == 0) "" else "\n").append(++num).append(".请选择商品分类")
        }
        if (!pb_trade_cb1.isChecked && !pb_trade_cb2.isChecked) {
            sb.append(if (num == 0) "" else "\n").append(++num).append(".请选择交易方式")
        }
        if (goodsPrice <= 0) {
            sb.append(if (num == 0) "" else "\n").append(++num).append(".请添加商品价格")
        }
        if (!pb_pay_cb1.isChecked && !pb_pay_cb2.isChecked && !pb_pay_cb3.isChecked) {
            sb.append(if (num == 0) "" else "\n").append(++num).append(".请添选择支付方式")
        }
        if (UText.isEmpty(pb_describe_edt)) {
            sb.append(if (num == 0) "" else "\n").append(++num).append(".请添宝贝描述")
        }

        if (num > 0) {
            UDialog.builder(context).title("完成发布需要以下几个条件").msg(sb.toString(), Gravity.START).buttonCancle("确定").build()
        } else {
            // A size below 4 means one to three photos plus the tile. The callback passed to build
            // calls checkImages and then dismisses the dialog.
            if (imgData.size < 4) {
                UDialog.builder(context, "您上传的照片数量太少，可能会影响买家了解您的宝贝，是否需要再上传？").button("是", "否").build { which, dialog ->
                    checkImages()
                    dialog.dismiss()
                }
            } else {
                checkImages()
            }
        }
    }

    /**
     * Polls every 2 seconds until every non-empty imgData entry has an uploaded URL, then joins
     * those URLs in display order. Each pass that is not ready emits the next count to retry.
     * Photos not uploaded yet are sent again first; a failed upload ends the wait (imageUpload).
     */
    private fun checkImages() {
        showLoading()
        // Removing the old subscription from the composite also disposes it, so repeated taps
        // never leave two polls running.
        checkDisposable?.also { disposables.remove(it) }
        // Each count waits 2 seconds with no newer value before the check runs, and the check runs
        // on the main thread because it reads and writes activity state.
        checkDisposable = subject.debounce(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer {
                    var isReady = true
                    for (i in 0 until imgData.size) {
                        if (!imgMap.containsKey(imgData[i]) && imgData[i].isNotEmpty()) {
                            isReady = false
                            break
                        }
                    }
                    if (isReady) {
                        sb.clear()
                        for (i in imgData.indices) {
                            // Entries without a mapping, such as the add tile, are skipped. URLs
                            // are stripped of their query and each is followed by a comma, so two
                            // photos give "u1,u2,".
                            imgMap[imgData[i]]?.also {
                                sb.append(it.suffixesFilter()).append(",")
                            }
                        }
                        sb.toString().also {
                            infoUnload(it)
                        }
                    } else {
                        // Emits the next count, which reruns this check after another 2-second
                        // debounce.
                        subject.onNext(it + 1)
                    }
                })
                .subscribe()
        // Added to the composite so that onDestroy disposes it.
        disposables.add(checkDisposable!!)
        imageUpload()
        // The uploads start first, and the first check is triggered 100 ms later; the debounce
        // then adds 2 seconds before it runs.
        pbLocationTxt.postDelayed({ subject.onNext(0) }, 100)
    }

    /**
     * Cuts the string at the first "?". For example, "a.jpg?w=1" becomes "a.jpg", and a string
     * with no "?" is returned unchanged.
     */
    private fun String.suffixesFilter(): String {
        var str = this
        if (str.contains("?")) {
            str = str.substring(0, str.indexOf("?"))
        }
        return str
    }

    private fun imageUpload() {
        // A size below 2 means the list holds no photos, only the add tile.
        if (imgData.size < 2) {
            return
        }

        // Entries containing "https:" in any letter case are treated as already uploaded and map
        // to themselves.
        val httpImages = imgData.filter { it.contains("https:", true) }
        httpImages.forEach {
            imgMap[it] = it
        }

        // Local, non-empty paths that have no URL yet. After a partial failure, only the failed
        // files are picked up again.
        val unloadImages = imgData.filter { !it.contains("https:", true) }.filter { !UText.isEmpty(it) && !imgMap.containsKey(it) }
        if (UText.isEmpty(unloadImages)) {
            return
        }

        // Uploads the local files not uploaded yet one at a time in list order, each shrunk to 750
        // and sent Base64. A failed upload yields "": it stays unmapped and ends a waiting publish,
        // whose next tap sends it again.
        val disposable = Observable.fromIterable(unloadImages)
                .concatMap {
                    // Wraps the callback API so that each file emits exactly one string and then
                    // completes. concatMap starts the next upload only after that, which keeps the
                    // results in unloadImages order.
                    Observable.create<String> { e ->
                        UsedApi.imageUpload(Base64.encodeToString(ImageUtil.BitmapToByte(it, 750f), Base64.DEFAULT), object : HttpNewListener<IdleImageBackBean> {
                            override fun HttpFail(apiException: ApiException) {
                                e.onNext("")
                                e.onComplete()
                            }

                            override fun HttpSucceed(data: String?, headers: Headers?, bean: IdleImageBackBean?) {
                                e.onNext(bean?.src ?: "")
                                e.onComplete()
                            }
                        })
                    }
                }
                .compose(RxSchedulers.observableIoSchedulers())
                .toList()
                .subscribe { it ->
                    if (it.size == unloadImages.size)
                        for (i in it.indices) {
                            if (it[i].isNotEmpty()) imgMap[unloadImages[i]] = it[i]
                        }
                    // Any failed upload stops the polling and hides the loading view, so the
                    // publish attempt ends there.
                    if (it.contains("")) {
                        checkDisposable?.also { check -> disposables.remove(check) }
                        dismissLoading()
                    }
                }
        disposables.add(disposable)
    }

    /**
     * Builds the publish form from the fields saved on this screen and the joined image URLs.
     */
    private fun infoUnload(imgSrc: String) {
        val params = LinkedHashMap<String, String>()
        params["status"] = "1"
        params["areaId"] = locationId0
        params["regionId"] = locationId1
        params["districtId"] = locationId2
        // checkPublish has already required a non-empty typeId before this point.
        params["categoryId"] = typeId!!
        sb.clear()
        // Delivery becomes "1", "2" or "1,2", following the two trade boxes in order; payment is
        // built the same way from three boxes.
        if (pb_trade_cb1.isChecked) {
            sb.append("1")
        }
        if (pb_trade_cb2.isChecked) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append("2")
        }
        params["delivery"] = sb.toString()
        params["price"] = goodsPrice.toString()
        params["postFees"] = goodsPost.toString()
        params["freePostFees"] = if (pinkage) "1" else "0"
        sb.clear()
        if (pb_pay_cb1.isChecked) {
            sb.append("1")
        }
        if (pb_pay_cb2.isChecked) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append("2")
        }
        if (pb_pay_cb3.isChecked) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append("3")
        }
        params["payment"] = sb.toString()
        params["title"] = pbTitleEdt.text.toString()
        params["description"] = pb_describe_edt.text.toString()
        // The value is "0" when the first new/used box is checked, which matches inclouldData,
        // where an empty is_new checks that box.
        params["isNew"] = if (pb_new_cb1.isChecked) "0" else "1"
        params["images"] = imgSrc
        params["listingNum"] = infoNum.toString()
        // goodsId is passed as-is and is null for a new listing. On success the success screen
        // opens and this screen finishes; on failure only the loading view is hidden.
        UsedApi.usedPublish(goodsId, params, object : HttpNewListener<IdleResultBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String?, headers: Headers?, t: IdleResultBean?) {
                dismissLoading()
                startActivity(Intent(this@IdlesPublishActivity, IdlesPublishSuccedActivity::class.java))
                finish()
            }
        })
    }

    /**
     * With init the list is replaced; otherwise the paths are appended. The first "" (the old add
     * tile) is then removed and a new tile is added while there are fewer than MAX_IMAGE entries,
     * and any new local files start uploading.
     */
    private fun initImgData(stringArrayListExtra: List<String>?,init: Boolean) {
        if (init) {
            imgData.clear()
        }
        stringArrayListExtra?.also {
            imgData.addAll(it)
        }
        imgData.remove("")
        if (imgData.size < MAX_IMAGE) {
            imgData.add("")
        }
        imgAdapter.notifyDataSetChanged()
        imageUpload()
    }

    /**
     * The dialog is reused while the token is the same; a refreshed token gets a new dialog.
     * Recognized text is appended to the description on the main thread.
     */
    private fun showNls(token: String) {
        if (voiceFragment == null || voiceFragment?.arguments?.getString("token") != token) {
            voiceFragment = DialogVoiceToText.newInstance(token)
            voiceFragment?.also {
                it.setListener {
                    // The listener's thread is not assumed: the text is handed to the main thread
                    // before the EditText is touched.
                    Observable.just(it).observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                pb_describe_edt.append(it)
                            }
                }
            }
        }
        voiceFragment?.show(supportFragmentManager, "voiceFragment")
    }

    private fun loadRecord() {
        // A cached token is reused while its stored expiry lies in the future. Otherwise a new
        // token is fetched, and the token and its expiry are stored before the dialog opens.
        var token = ConfigManager.getInstance().loadString("voice_to_text_sdk_token")
        var expiration_time = ConfigManager.getInstance().loadString("voice_to_text_sdk_token_expiration_time")
        if (!TextUtils.isEmpty(token) && DateUtils.isFutureTime(expiration_time)) {
            showNls(token)
            return
        }

        showLoading()
        HouseApi.getInstance().voiceToTextSdkToken(0, object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
            }

            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, t: T) {
                dismissLoading()
                // Null or malformed response data throws inside the try block; the error is only
                // logged and no dialog opens.
                try {
                    val jsonObject = JSONObject(data ?: "")
                    expiration_time = jsonObject.getString("expire_at")
                    ConfigManager.getInstance().putString("voice_to_text_sdk_token", jsonObject.getString("token"))
                    ConfigManager.getInstance().putString("voice_to_text_sdk_token_expiration_time", expiration_time)
                    showNls(jsonObject.getString("token"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Acts as a toggle: while the sheet is showing it saves the input and closes the sheet;
     * otherwise it fills the sheet from the saved values and shows it.
     */
    private fun showPriceEditor() {
        if (diaPrice.isShowing) {
            // An empty or non-numeric field falls back to 0, and fotmatMax is applied before the
            // value is stored.
            goodsPrice = try {
                UUnit.fotmatMax(tbPriceEdt?.text.toString().toFloat())
            } catch (e: Exception) {
                0f
            }
            goodsPost = try {
                UUnit.fotmatMax(tbFreightEdt?.text.toString().toFloat())
            } catch (e: Exception) {
                0f
            }
            // Freight of 0 or less counts as free shipping. The freight part of the price label
            // appears only when the second trade box is checked.
            pinkage = goodsPost <= 0
            if (pb_trade_cb2.isChecked) {
                if (pinkage) {
                    pbPriceTxt.text = "$ ${UUnit.fotmatMax(goodsPrice)} (包邮)"
                } else {
                    pbPriceTxt.text = "$ ${UUnit.fotmatMax(goodsPrice)} (运费$ ${UUnit.fotmatMax(goodsPost)})"
                }
            } else {
                pbPriceTxt.text = "$ ${UUnit.fotmatMax(goodsPrice)}"
            }
            diaPrice.dismiss()

        } else {
            // Only positive saved values are put back into the fields; zero leaves a field empty.
            if (goodsPrice > 0) {
                tbPriceEdt?.setText(goodsPrice.toString())
                tbPriceEdt?.setSelection(goodsPrice.toString().length)
            } else {
                tbPriceEdt?.setText(null)
            }
            // Setting these boxes fires the radio-pair listener, which also locks or unlocks the
            // freight field.
            pbFreightCb1?.isChecked=pinkage
            pbFreightCb2?.isChecked=!pinkage
            // The freight row is shown only when the second trade box is checked.
            if (pb_trade_cb2.isChecked) {
                tbFreightLay?.visibility = View.VISIBLE
                if (pinkage) {
                    tbFreightEdt?.setText(null)
                    tbFreightEdt?.isFocusable = false
                    tbFreightEdt?.isFocusableInTouchMode = false

                } else {
                    tbFreightEdt?.isFocusable = true
                    tbFreightEdt?.isFocusableInTouchMode = true
                    if (goodsPost > 0) {
                        tbFreightEdt?.setText(goodsPost.toString())
                        tbFreightEdt?.setSelection(goodsPost.toString().length)
                    } else {
                        tbFreightEdt?.setText(null)
                    }
                }
            } else {
                tbFreightLay?.visibility = View.GONE
            }
            diaPrice.show()
        }
    }

    /**
     * Fills the form from fetched goods details. Only the area ID comes from the bean; the region
     * and district IDs are reset to empty.
     */
    private fun inclouldData(bean: GoodsDetailBean) {
        bean.parent_area?.also {
            locationName1="${UText.isNull(it.area_name)}"
            locationNameSlug=UText.isNull(it.slug)
        }
        bean.area?.also {
            locationName2 = UText.isNull(it.name)
            locationId0 = UText.isNull(it.id.toString())
        }
        locationId1 = ""
        locationId2 = ""
        showLocationText()

        // Only the first category entry is used.
        if (UText.isNotEmpty(bean.category)) {
            bean.category!![0]?.also {
                typeId = it.id
                pb_type_t.text = it.name
            }
        }
        // Delivery IDs "1" and "2" check the matching trade boxes, and payment IDs "1" to "3"
        // check the pay boxes. Other IDs are ignored.
        bean.delivery?.forEach {
            if (it?.id == "1") {
                pb_trade_cb1.isChecked = true
            } else if (it?.id == "2") {
                pb_trade_cb2.isChecked = true
            }
        }
        // Price or freight that is missing or does not parse becomes 0, which also turns free
        // shipping on.
        goodsPrice = bean.pure_price?.toFloatOrNull() ?: 0f
        goodsPost = bean.pure_post_fees?.toFloatOrNull() ?: 0f
        pinkage = (goodsPost <= 0)
        bean.payment?.forEach {
            when (it?.id) {
                "1" -> {
                    pb_pay_cb1.isChecked = true
                }
                "2" -> {
                    pb_pay_cb2.isChecked = true
                }
                "3" -> {
                    pb_pay_cb3.isChecked = true
                }
            }
        }
        pbTitleEdt.setText(bean.title)
        pb_describe_edt.setText(bean.description)
        pb_new_cb1.isChecked = UText.isEmpty(bean.is_new)
        infoNum = UText.isNull(bean.listing_num, 1)
        pbNumEdt.setText(infoNum.toString())
        if (pb_trade_cb2.isChecked) {
            if (pinkage) {
                pbPriceTxt.text = "$ ${UUnit.fotmatMax(goodsPrice)} (包邮)"
            } else {
                pbPriceTxt.text = "$ ${UUnit.fotmatMax(goodsPrice)} (运费$ ${UUnit.fotmatMax(goodsPost)})"
            }
        } else {
            pbPriceTxt.text = "$ ${UUnit.fotmatMax(goodsPrice)}"
        }
        // The fetched images replace the list. Their https URLs map to themselves, so only local
        // paths would be uploaded.
        initImgData(bean.images,true)
    }
}
