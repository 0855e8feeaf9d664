/*
 * Drives the screen where a seller builds a car listing: a photo grid, a summary of the basic
 * parameters, highlight features, an expected price, an on-road-cost checkbox and a description
 * that voice-to-text can fill. Every input writes straight into the host activity's carLocalBean.
 * The photos live twice: imgUrlList is the ordered set of addresses, and imgData is the adapter's
 * list, which is that set plus a trailing "" cell for adding photos. Releasing or saving a draft
 * copies carLocalBean into carBean and sends it with the photos through the view model, and the
 * createData and editData observers then close the screen. initData reads carActivity, which only
 * initEvent assigns, so initEvent has to run first.
 */
package com.alrolix.house.buycar.releasecar

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.alrolix.baseutils.activity.DialogLoading
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.dialog.DialogVoiceToText
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseSupportedFragment
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.releasecar.finish.BuyCarReleaseFinishActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.buycar_frag_start_sale_car.*
import kotlinx.android.synthetic.main.buycar_frag_start_sale_car.view.*
import okhttp3.Headers
import org.json.JSONObject

class BuyCarReleaseCarFragment : BaseSupportedFragment<BuyCarReleaseCarViewModel>() {
    /**
     * Host activity that owns carLocalBean, carBean, viewModel, releaseState and isEdit.
     */
    private lateinit var carActivity: BuyCarReleaseCarActivity

    /**
     * Kept so that the same voice dialog is shown again while its token is unchanged.
     */
    private var voiceFragment: DialogVoiceToText? = null
    /**
     * A LinkedHashSet keeps insertion order and drops duplicates, so adding a path that is already
     * present leaves a single copy in its first place.
     */
    var imgUrlList = LinkedHashSet<String>()
    /**
     * Always imgUrlList followed by one empty string for the add cell. For example, two photos
     * give [a, b, ""], so size 3.
     */
    private val imgData = mutableListOf<String>()
    private val carImgAdapter = BuyCarReleaseCarCarPicAdapter(imgData)
    private lateinit var dictBean: BuyCarDictBean
    /**
     * Counts filled parameter groups out of 15 and fills the fields from carLocalBean. With make,
     * series, model and year set, the label reads "3/15". It returns early when detached or
     * without a view, because it is called from onResume and from the dict observer.
     */
    private fun fillCarBeanDataToView() {
        if (activity == null || view == null) return
        val carLocalBean = carActivity.carLocalBean
        var stepsStartSale = 0
        // Make and series count together as a single step, as do area and parent area below.
        if (carLocalBean.makeId != null && carLocalBean.seriesId != null) stepsStartSale++
        if (carLocalBean.modelId != null) stepsStartSale++

        if (carLocalBean.bodyStyleId != null) stepsStartSale++
        if (carLocalBean.seats != null) stepsStartSale++
        if (carLocalBean.imported != null) stepsStartSale++

        if (carLocalBean.ownerNum != null) stepsStartSale++
        if (carLocalBean.year != null) stepsStartSale++
        if (carLocalBean.mileage != null) stepsStartSale++


        if (carLocalBean.color != null) stepsStartSale++
        if (carLocalBean.plate != null) stepsStartSale++
        if (carLocalBean.engineSize != null) stepsStartSale++

        if (carLocalBean.transmissionId != null) stepsStartSale++
        if (carLocalBean.fuelTypeId != null) stepsStartSale++
        if (carLocalBean.wdId != null) stepsStartSale++
        if (carLocalBean.parentAreaId != null && carLocalBean.areaId != null) stepsStartSale++
        requireView().base_param_value_tv.text = if (stepsStartSale > 0)
            "$stepsStartSale/15" else "请选择品牌车系等基本参数"


        requireView().high_light_value_tv.text =
            if (carLocalBean.featureText.isNullOrEmpty())
                "请选择亮点配置" else carActivity.carLocalBean.featureText
        // setText fires the watchers added in initEvent, which write the same values back into
        // carLocalBean. A null price clears the field.
        requireView().expected_price_et.setText(carLocalBean.price?.toInt()?.toString())
        // A null onRoadCost shows as unchecked.
        requireView().orc_cb.isChecked = carLocalBean.onRoadCost ?: false
        requireView().describe_et.setText(carLocalBean.description)
    }


    /**
     * A comma inside one address that is not followed by http or / stays inside that address.
     */
    private fun initImgData() {
        val images = carActivity.carLocalBean.images
        // The saved string is the photos joined with ",": web addresses and local paths (the photos
        // picked, not uploaded yet) are split apart again, and an empty string gives no photo.
        images?.split(Regex(",(?=http|/)"))?.filter { it.isNotEmpty() }?.let { imgUrlList.addAll(it) }
        // imgUrlList may already hold entries, so the adapter list is rebuilt from the whole set,
        // and the placeholder is added again at the end.
        imgData.clear()
        imgData.addAll(imgUrlList)
        imgData.add("")
        carImgAdapter.notifyDataSetChanged()
        // Writes the saved string back from the set, so duplicates dropped above are gone from it
        // too.
        carActivity.carLocalBean.images = imgUrlList.joinToString(",")
    }

    /**
     * Status 3 marks a draft. Only a draft closes without opening the finish page.
     */
    private fun releaseOrEditFinish() {
        if (carActivity.carLocalBean.status == 3) {//草稿不跳转发布完成页
            carActivity.finish()
            return
        }
        Intent(context, BuyCarReleaseFinishActivity::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP, an existing finish activity in the task has the
            // activities above it cleared and receives this intent instead of a new instance being
            // created.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(this)
        }
        carActivity.finish()
    }

    /**
     * position indexes imgData. The photo is removed from the set by value and from the adapter
     * list by index, and the saved images string is rebuilt between the two.
     */
    private fun removeImgData(position: Int) {
        imgUrlList.remove(imgData[position])
        carActivity.carLocalBean.images = imgUrlList.joinToString(",")
        imgData.removeAt(position)
        if (position == 0) {
            carImgAdapter.notifyDataSetChanged()
        } else {
            carImgAdapter.notifyItemRemoved(position)
        }
    }

    private fun showNls(token: String) {
        // The dialog is reused while the token is the same; a refreshed token gets a new dialog.
        if (voiceFragment == null || voiceFragment?.arguments?.getString("token") != token) {
            voiceFragment = DialogVoiceToText.newInstance(token).apply {
                setListener {
                    Observable.just(it)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // observeOn moves the append onto the main thread, whatever thread
                                // the listener calls from. Appending also fires the description
                                // watcher, so the text reaches carLocalBean.description.
                                requireView().describe_et.append(it)
                            }
                }
            }
        }
        voiceFragment?.show(carActivity.supportFragmentManager, "voiceFragment")
    }

    /**
     * New paths go after the existing ones, and a path already in the set is ignored. The adapter
     * list is then rebuilt with the placeholder last.
     */
    fun appendImgData(list: List<String>) {
        imgUrlList.addAll(list)
        imgData.clear()
        imgData.addAll(imgUrlList)
        imgData.add("")
        carImgAdapter.notifyDataSetChanged()
    }

    /**
     * Takes the activity's view model as this fragment's own, loads the saved photos, then maps
     * dictionary ids to labels and watches for the result of a create or an edit.
     */
    override fun initData() {
        carActivity.let {
            setViewModel(it.viewModel)
        }

        initImgData()
        // Each dictionary map is keyed by the id as a string: bodyStyleId 2 looks up
        // bodyStyle["2"]. An id with no entry gives a null label.
        viewModel.dictData.observe(activity ?: this, Observer {
            if (it != null) {
                dictBean = it
                carActivity.carLocalBean.bodyStyleText = if (carActivity.carLocalBean.bodyStyleId == null) null else dictBean.bodyStyle[carActivity.carLocalBean.bodyStyleId.toString()]
                carActivity.carLocalBean.importedText = if (carActivity.carLocalBean.imported == null) null else dictBean.imported[carActivity.carLocalBean.imported.toString()]
                carActivity.carLocalBean.colorText = if (carActivity.carLocalBean.color == null) null else dictBean.color[carActivity.carLocalBean.color.toString()]
                carActivity.carLocalBean.transmissionText = if (carActivity.carLocalBean.transmissionId == null) null else dictBean.transmission[carActivity.carLocalBean.transmissionId.toString()]
                carActivity.carLocalBean.fuelTypeText = if (carActivity.carLocalBean.fuelTypeId == null) null else dictBean.fuelType[carActivity.carLocalBean.fuelTypeId.toString()]
                carActivity.carLocalBean.wdText = if (carActivity.carLocalBean.wdId == null) null else dictBean.wd[carActivity.carLocalBean.wdId.toString()]
                // Ids are comma-separated. An id not found is skipped.
                carActivity.carLocalBean.featureText = carActivity.carLocalBean.featureIds?.split(",")?.mapNotNull { feature -> dictBean.features[feature] }?.joinToString(",")
                fillCarBeanDataToView()
            }
        })
        // Requested only after the observer is registered.
        viewModel.dict()

        // A create and an edit both end the screen the same way.
        viewModel.createData.observe(viewLifecycleOwner, Observer {
            releaseOrEditFinish()
        })

        viewModel.editData.observe(viewLifecycleOwner, Observer {
            releaseOrEditFinish()
        })
    }
    /**
     * Created on the first token request and reused after that.
     */
    private var loading : DialogLoading? = null
    override fun initEvent() {
        // Assigned first, because every listener below, and initData, reads carActivity.
        carActivity = activity as BuyCarReleaseCarActivity

        base_param_value_tv.debounceClick {
            // When the plate is null or empty, the activity goes to the plate search step.
            // Otherwise it goes straight to basic parameter input.
            carActivity.releaseState =
                    if (carActivity.carLocalBean.plate == null || carActivity.carLocalBean.plate!!.isEmpty()) BuyCarReleaseCarActivity.ReleaseState.SEARCH_PLATE else BuyCarReleaseCarActivity.ReleaseState.INPUT_BASE_PARAM
        }

        high_light_value_tv.debounceClick {
            carActivity.releaseState =
                    BuyCarReleaseCarActivity.ReleaseState.SELECT_HIGH_LIGHT
        }

        requireView().expected_price_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only digits are kept, so "12,000" is stored as 12000. A digit string too long
                // for an int, or a cleared field, stores null.
                carActivity.carLocalBean.price = s.filter { it.isDigit() }.toString().toIntOrNull()
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        
        requireView().orc_cb.setOnCheckedChangeListener { _, isChecked ->
            carActivity.carLocalBean.onRoadCost = isChecked
        }

        requireView().describe_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change, including text appended by voice-to-text, is stored at once.
                carActivity.carLocalBean.description = s.toString()
            }
        })
        requireView().voice_to_text_tv.debounceClick {
            // A stored token is reused while its stored expiry time is still in the future.
            // Otherwise a new one is fetched.
            val token = ConfigManager.getInstance().loadString("voice_to_text_sdk_token")
            var date = ConfigManager.getInstance().loadString("voice_to_text_sdk_token_expiration_time")
            if (!TextUtils.isEmpty(token) && DateUtils.isFutureTime(date)) {
                showNls(token)
                return@debounceClick
            }

            if (loading==null)
                loading = DialogLoading(context)
            loading!!.showLoading()
            // The reply is parsed as JSON holding token and expire_at. Both are stored so the next
            // click can skip the request. A failure only hides the loading dialog, and a parsing
            // error is printed and shows nothing.
            HouseApi.getInstance().voiceToTextSdkToken(0, object : HttpListener {
                override fun HttpFail(i: Int) {
                    loading?.dismiss()
                }

                override fun <T : Any?> HttpSucceed(flag: Int, result: String, header: Headers, bean: T?) {
                    loading?.dismiss()
                    try {
                        val json = JSONObject(result)
                        date = json.getString("expire_at")
                        ConfigManager.getInstance().putString("voice_to_text_sdk_token", json.getString("token"))
                        ConfigManager.getInstance().putString("voice_to_text_sdk_token_expiration_time", date)
                        showNls(json.getString("token"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
        }
        val itemDragAndSwipeCallback = object : ItemDragAndSwipeCallback(carImgAdapter) {
            override fun onMove(
                    recyclerView: RecyclerView,
                    source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder): Boolean {
                // Returning false for the empty placeholder cell keeps the add cell from being
                // dragged.
                return imgData[source.adapterPosition].isNotEmpty()
            }

            override fun onMoved(
                    recyclerView: RecyclerView, source: RecyclerView.ViewHolder, fromPosition: Int,
                    target: RecyclerView.ViewHolder, toPosition: Int, x: Int, y: Int
            ) {
                // The placeholder sits at index imgUrlList.size. With 3 photos, a move from 1 to 3
                // is not applied.
                if (toPosition != imgUrlList.size && fromPosition != imgUrlList.size) {
                    super.onMoved(recyclerView, source, fromPosition, target, toPosition, x, y)
                }
            }
        }

        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(requireView().car_img_rv)
        // Photos in the grid can be dragged in all four directions.
        itemDragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN)
        carImgAdapter.enableDragItem(itemTouchHelper)
        carImgAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // The dragged order is only copied back into imgUrlList once the drag ends.
                resetImgOrder()
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
            }
        })
        carImgAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == imgData.size - 1) {
                Intent(context, AlroLixReleaseCaptureActivity::class.java).apply {
                    startActivity(this)
                }
            }

        }

        // A click on a child view of a cell removes that cell's photo.
        carImgAdapter.setOnItemChildClickListener { adapter, view, position -> removeImgData(position) }

        requireView().release_btn.debounceClick {
            // Errors are numbered "1.", "2." and so on, and missing parameters are nested under
            // one entry as " 1)". Missing photos and a missing price give "1.…照片" and "2.…售价" on
            // two lines.
            var errorCount = 0
            val error = StringBuilder()
            if (imgUrlList.isEmpty()) {
                error.append("${if (errorCount == 0) "" else "\n"}${++errorCount}.请添加车辆照片")
            }
            var carParamErrorCnt = 0
            val carParamError = StringBuilder()
            // Only 8 parameter groups are required here. Imported, owner count, year, color,
            // plate, engine size and transmission are counted in the summary but can be left
            // empty.
            if (carActivity.carLocalBean.makeId == null || carActivity.carLocalBean.seriesId == null) {
                carParamError.append("${"\n"} ${++carParamErrorCnt}) 请选择品牌车系")
            }
            if (carActivity.carLocalBean.modelId == null) {
                carParamError.append("${"\n"} ${++carParamErrorCnt}) 请选择型号")
            }
            if (carActivity.carLocalBean.bodyStyleId == null) {
                carParamError.append("${"\n"} ${++carParamErrorCnt}) 请选择车型")
            }
            if (carActivity.carLocalBean.seats == null) {
                carParamError.append("${"\n"} ${++carParamErrorCnt}) 请输入座位数")
            }
            if (carActivity.carLocalBean.mileage == null) {
                carParamError.append("${"\n"} ${++carParamErrorCnt}) 请输入里程数")
            }
            if (carActivity.carLocalBean.fuelTypeId == null) {
                carParamError.append("${"\n"} ${++carParamErrorCnt}) 请选择燃料类型")
            }
            if (carActivity.carLocalBean.wdId == null) {
                carParamError.append("${"\n"} ${++carParamErrorCnt}) 请选择驱动形式")
            }
            if (carActivity.carLocalBean.areaId == null || carActivity.carLocalBean.parentAreaId == null) {
                carParamError.append("${"\n"} ${++carParamErrorCnt}) 请选择城市城区")
            }
            if (carParamErrorCnt > 0) {
                error.append("${if (errorCount == 0) "" else "\n"}${++errorCount}.基本参数未填写完整")
                error.append(carParamError)
            }
            if (carActivity.carLocalBean.price == null) {
                error.append("${if (errorCount == 0) "" else "\n"}${++errorCount}.请填写期待售价")
            }
            if (errorCount > 0) {
                MaterialDialog.Builder(carActivity)
                        .title("进入下一步需要以下几个条件")
                        .content(error)
                        .positiveText("确定")
                        .show()
                return@debounceClick
            }
            // Status 1 marks a release, so releaseOrEditFinish opens the finish page.
            carActivity.carLocalBean.status = 1
            // carBean is what gets sent, so it is filled from carLocalBean before each request.
            carActivity.copyValue(carActivity.carLocalBean, carActivity.carBean)
            carActivity.viewModel.viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
            if (carActivity.isEdit) {
                // take(size - 1) drops the trailing placeholder: [a, b, ""] sends [a, b].
                carActivity.viewModel.edit(imgData.take(imgData.size - 1).toMutableList(),
                        carActivity.carBean)
            } else {
                carActivity.viewModel.create(imgData.take(imgData.size - 1).toMutableList(),
                        carActivity.carBean)
            }
        }

        requireView().draft_btn.debounceClick {
            savedToDraft()
        }
    }

    override fun initView() {
        // A grid of four photos per row.
        requireView().car_img_rv.layoutManager = GridLayoutManager(context, 4)
        requireView().car_img_rv.adapter = carImgAdapter
    }

    override fun getContentViewId(): Int {
        return R.layout.buycar_frag_start_sale_car
    }

    override fun onResume() {
        super.onResume()
        // Values changed in other steps of carLocalBean show again when the fragment returns.
        fillCarBeanDataToView()
    }

    /**
     * Reads imgData, which the drag callback has already reordered. The refresh is posted, so it
     * runs after the drag-end callback has returned.
     */
    fun resetImgOrder() {
        // The kept photo list takes the new order.
        imgUrlList.clear()
        imgUrlList.addAll(imgData.filter { it.isNotEmpty() })
        requireView().car_img_rv.post { carImgAdapter.notifyDataSetChanged() }
    }

    /**
     * Sends the same way as release but with status 3 and without validation. The result observer
     * then only finishes the activity.
     */
    fun savedToDraft() {
        carActivity.carLocalBean.status = 3
        carActivity.copyValue(carActivity.carLocalBean, carActivity.carBean)
        carActivity.viewModel.viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        if (carActivity.isEdit) {
            carActivity.viewModel.edit(imgData.take(imgData.size - 1).toMutableList(),
                    carActivity.carBean)
        } else {
            carActivity.viewModel.create(imgData.take(imgData.size - 1).toMutableList(),
                    carActivity.carBean)
        }
    }
}
