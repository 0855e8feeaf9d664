/*
 * A map overlay panel that takes a marker's JSON, loads the houses, sold listings, properties and
 * school it refers to, and shows them as a horizontal card list that snaps one card at a time.
 * show() parses the marker and starts a chain of requests in a fixed order: houses, then sold,
 * then properties, then school, then loadEnd. Each step appends to the shared adapter and moves on
 * after success, failure or empty ids, unless the view is destroyed. The snapped card becomes
 * checkBean, which drives the track button and the outlines passed to drawOvalListener. Visibility
 * changes are reported through closeListener, and an EventBus event marks properties as tracked.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonElement
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.house.HouseMapList
import com.alrolix.activity.property.HouseTrackStatusActivity
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.activity.property.claim.ClaimSubscribeActivity
import com.alrolix.activity.property.claim.ClaimSucceedActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.BargainListBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.HouseMarkerBean
import com.alrolix.baseutils.bean.Md5BoundaryBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.PropertyDetailsBean
import com.alrolix.baseutils.bean.PropertyListBean
import com.alrolix.baseutils.bean.PropertyTrackBean
import com.alrolix.baseutils.bean.SchoolBean
import com.alrolix.baseutils.bean.SchoolCoordinateBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.BeanTransformUtils
import com.alrolix.dialog.DialogHouseTrack
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.view.adapter.MapHouseListAdapter

import kotlinx.android.synthetic.main.view_map_house_list.view.*

import okhttp3.Headers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource

class MapHouseListView : BaseCustomView {
    /**
     * Starts empty and is shared by every load step, which append to it in chain order; loadInit
     * resets it.
     */
    private val adapter: MapHouseListAdapter by lazy {
        MapHouseListAdapter(ArrayList())
    }
    /**
     * Marker parsed in show(); supplies the id strings, md5 and count that the load steps and
     * refreshCount read.
     */
    private var bean: HouseMarkerBean? = null
    /**
     * Card currently in focus, taken from the adapter's own items; read by the track button,
     * refreshTrack and the tracking event.
     */
    private var checkBean: HouseMarkerBean.List? = null

    /**
     * Receives true when the panel is hidden and false when it is shown, on every setVisibility
     * call.
     */
    private var closeListener: ((Boolean) -> Unit)? = null
    fun setCloseListener(closeListener: (Boolean) -> Unit) {
        this.closeListener = closeListener
    }

    /**
     * Gets property boundaries and school coordinates for the focused card, the group boundaries
     * from getMd5Boundry with null coordinates, or (null, null) to clear when the panel hides.
     */
    private var drawOvalListener: ((List<List<PropertyListBean.Boundary>>?, List<List<SchoolCoordinateBean>>?) -> Unit)? = null
    fun setDrawOvalListener(drawOvalListener: (List<List<PropertyListBean.Boundary>>?, List<List<SchoolCoordinateBean>>?) -> Unit) {
        this.drawOvalListener = drawOvalListener
    }

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    /**
     * Runs before any listener is set, so the GONE here notifies nobody.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_map_house_list, this, true)
        visibility = GONE
        recyclerView.setHorizontal()
        // The snapped position also updates the counter and the outlines; for example, landing on
        // position 2 of 5 cards shows "3/5".
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                val tmp = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                tv_count.text = "${tmp + 1}/${adapter.data.size}"
                postDrawOvalListener(tmp)
                return tmp
            }
        }.attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            // Dispatches on the ordinal stored in itemType; school cards have no action.
            when (bean.itemType) {
                HouseMarkerBean.ItemType.HOUSE.ordinal -> {
                    bean.house?.let {
                        HouseDetails.start(context, it.id, it.type_id)
                    }

                }
                HouseMarkerBean.ItemType.SCHOOL.ordinal -> {
                    bean.school?.let {

                    }

                }
                HouseMarkerBean.ItemType.PROPERTY.ordinal -> {
                    bean.property?.let {
                        PropertyDetails.start(context, it.id, it.address)
                    }

                }
            }
        }
        // Loads full details for the focused property before opening the tracking flow; nothing
        // happens when the focused card has no property.
        btn_track.debounceClick {
            checkBean?.property?.let {
                showDialogLoading()
                HouseApi.getInstance().houseInfoDetails(
                    0, it.id,
                    PropertyDetailsBean::class.java,
                    object : HttpListener {
                        override fun HttpFail(flag: Int) {
                            dismissDialogLoading()
                        }

                        override fun <T : Any?> HttpSucceed(
                            flag: Int,
                            data: String?,
                            headers: Headers?,
                            t: T
                        ) {
                            // The loading dialog is dismissed before the destroy check, so it
                            // never stays up after a late response.
                            dismissDialogLoading()
                            if (isDestroy) return
                            (t as? PropertyDetailsBean)?.let {
                                showTrackDialog(it)
                            }
                        }
                    })
            }
        }
        // Cancelling first stops pending chain steps from adding cards after the panel is hidden;
        // hiding then clears the outlines through setVisibility.
        btn_close.debounceClick {
            cancelHttpRequest()
            visibility = GONE
        }
        // swallow clicks on the loading overlay
        progressBar.debounceClick {}
    }

    private fun dismissLoading() {
        progressBar.visibility = GONE
    }

    /**
     * Fetches the boundary for the whole marker group by its md5 and draws it with no school
     * coordinates; skipped on an empty md5, and failures are ignored.
     */
    private fun getMd5Boundry() {
        val md5 = bean?.md5
        if (TextUtils.isEmpty(md5)) return

        HouseApi.getInstance().md5Boundry(md5,
            object : HttpNewListener<Md5BoundaryBean> {
                override fun HttpSucceed(data: String, headers: Headers?, t: Md5BoundaryBean) {
                    if (isDestroy) return
                    drawOvalListener?.invoke(t.boundaries,null)
                }

                override fun HttpFail(apiException: ApiException?) {
                }
            })
    }

    /**
     * Last step of the chain, reached from loadSchool on any outcome.
     */
    private fun loadEnd() {
        refreshCount()
        dismissLoading()
    }

    /**
     * First step of the chain; with no house ids it goes straight to the sold step.
     */
    private fun loadHouse() {
        val houseIds = bean?.houseIds
        if (TextUtils.isEmpty(houseIds)) {
            loadSold()
            return
        }

        HouseApi.getInstance().houseList(houseIds,
            object : HttpNewListener<MutableList<HouseListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    loadSold()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: MutableList<HouseListBean>?
                ) {
                    if (isDestroy) return
                    val list: MutableList<HouseMarkerBean.List> = ArrayList()
                    beans?.forEach {
                        list.add(HouseMarkerBean.List(it))
                    }
                    adapter.addData(list)
                    loadSold()
                }
            })
    }

    /**
     * Clears cards from any earlier marker so the new chain does not append to them.
     */
    private fun loadInit() {
        adapter.setNewData(ArrayList())
        refreshCount()
    }

    /**
     * Third step; every outcome leads to loadSchool.
     */
    private fun loadProperty() {
        val propertyIds = bean?.propertyIds
        if (TextUtils.isEmpty(propertyIds)) {
            loadSchool()
            return
        }

        HouseApi.getInstance().propertyList(propertyIds,
            object : HttpNewListener<List<PropertyListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    loadSchool()

                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<PropertyListBean>?
                ) {
                    if (isDestroy) return
                    val list: MutableList<HouseMarkerBean.List> = ArrayList()
                    beans?.forEach {
                        list.add(HouseMarkerBean.List(property = it))
                    }
                    adapter.addData(list)
                    loadSchool()
                }
            })
    }

    /**
     * Fourth step; a school marker adds at most one card.
     */
    private fun loadSchool() {
        val schoolId = bean?.schoolId
        if (TextUtils.isEmpty(schoolId)) {
            loadEnd()
            return
        }

        HouseApi.getInstance().schoolDetails(schoolId,
            object : HttpNewListener<SchoolBean> {
                override fun HttpFail(apiException: ApiException?) {
                    loadEnd()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: SchoolBean?) {
                    if (isDestroy) return
                    val list: MutableList<HouseMarkerBean.List> = ArrayList()
                    list.add(HouseMarkerBean.List(school = bean))
                    adapter.addData(list)
                    loadEnd()
                }
            })
    }

    /**
     * Second step; sold listings are converted to house beans so they appear as house cards.
     */
    private fun loadSold() {
        val soldIds = bean?.soldIds
        if (TextUtils.isEmpty(soldIds)) {
            loadProperty()
            return
        }

        HouseApi.getInstance().bargainList(soldIds,
            object : HttpNewListener<List<BargainListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    loadProperty()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<BargainListBean>?
                ) {
                    if (isDestroy) return
                    val list: MutableList<HouseMarkerBean.List> = ArrayList()
                    beans?.forEach {
                        list.add(
                            HouseMarkerBean.List(
                                house =
                                BeanTransformUtils.BargainListBeanToHouseListBean(it, HouseListBean())
                            )
                        )
                    }
                    adapter.addData(list)
                    loadProperty()
                }
            })
    }

    /**
     * Makes the card at the given position the focused one, draws its outlines and updates the
     * track button; an empty result from getItem changes nothing.
     */
    private fun postDrawOvalListener(tmp: Int) {
        adapter.getItem(tmp)?.let {
            checkBean = it
            drawOvalListener?.invoke(
                it.property?.boundaries,
                it.school?.coordinates
            )
            refreshTrack()
        }
    }

    /**
     * For example, 3 cards with a count of 3 show "1/3" and mark the first card as focused without
     * drawing it, so the group outline from getMd5Boundry stays the last one drawn. With a count
     * of 1 or no cards, the first card's own outlines are drawn instead.
     */
    private fun refreshCount(){
        dismissLoading()
        tv_count.text = "1/" + adapter.data.size
        tv_count.visibility = if (adapter.data.size > 1) VISIBLE else GONE
        if (adapter.data.isEmpty() || (bean?.getCount()?:1) <= 1) {
            postDrawOvalListener(0)
        } else {
            adapter.getItem(0)?.let {
                checkBean = it
                refreshTrack()
            }
        }
    }

    /**
     * Only property cards show the button; the claimed state gets the gray background and the
     * unclaimed state the red one.
     */
    private fun refreshTrack() {
        checkBean?.let {
            btn_track.visibility = if (it.property == null) GONE else VISIBLE
            btn_track.text = if (it.property?.tracked == true) {
                "房源已认领"
            } else {
                "认领此房源"
            }
            btn_track.backgroundResource =
                if (it.property?.tracked == true) {
                    com.nzme.uikit.R.drawable.oval_gray_20
                } else {
                    com.nzme.uikit.R.drawable.oval_red_20
                }
        }
    }

    private fun showLoading() {
        progressBar.visibility = VISIBLE
    }

    /**
     * Acts only when the context is a BaseActivity and the user is logged in. A tracked property
     * with status "2" opens the status screen, and any other tracked property opens the success
     * screen. An untracked one opens the claim dialog, and a non-empty dialog result leads to
     * subscription.
     */
    internal fun showTrackDialog(it: PropertyDetailsBean) {
        if (context != null
            && context is BaseActivity
            && UserConfig.isLogin(context, LoginActivity::class.java)
        ) {
            GoogleAnalyticsUtils.logEngagementAction("track_property", "")
            if (it.isTracked) {
                if (TextUtils.equals(it.track_status, "2")) {
                    HouseTrackStatusActivity.start(context, it.track_type, it.track_status)
                } else {
                    ClaimSucceedActivity.start(context, it.track_type, it, true)
                }
            } else {
                GoogleAnalyticsUtils.logEngagementAction("track_house", it.id)
                val dialog = DialogHouseTrack.newInstance(it.id, it.address)
                    .setListener { str ->
                        if (!TextUtils.isEmpty(str)) {
                            ClaimSubscribeActivity.start(context, str, it)
                        }
                    }
                dialog.show(
                    (context as BaseActivity).supportFragmentManager,
                    "houseTrack"
                )
            }
        }
    }

    /**
     * Goes through the close button so the cancel-and-hide path is the same.
     */
    fun close() {
        btn_close.performClick()
    }

    /**
     * Registration is paired with the unregister in onDestroy so events stop after destruction.
     */
    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(str: MessageEvent<*>?) {
        if (str == null) return

        // Code 25 carries a PropertyTrackBean. Every card whose property id matches is flagged
        // tracked; map is used only for that side effect.
        if (str.code == 25) {
            val bean = str.data as? PropertyTrackBean
            bean?.let { trackBean ->
                adapter.data.filter { it.property != null }
                    .filter { TextUtils.equals(trackBean.propertyId, it.property!!.id) }
                    .map { it.property!!.tracked = true }
                // The button is refreshed only when the focused card is the one that was claimed.
                if (TextUtils.equals(trackBean.propertyId, checkBean?.property?.id)) {
                    checkBean?.property?.tracked = true
                    refreshTrack()
                }
            }
        }
    }

    /**
     * Resets the cards, cancels the previous chain and shows the panel before parsing, so an
     * unusable marker still passes through VISIBLE and then GONE.
     */
    fun show(data: JsonElement?, openList: Boolean = true) {
        loadInit()

        cancelHttpRequest()
        visibility = VISIBLE
        btn_track.visibility = GONE
        bean = AlroLixNewHttpUtils.getBean(
            data.toString(),
            HouseMarkerBean::class.java
        ) as HouseMarkerBean?
        if (bean?.houses == null || bean?.properties == null) {
            visibility = GONE
            return
        }
        // Groups with more than one item also get the md5 outline, and can open the full list
        // screen with the same marker.
        if ((bean?.getCount() ?: 1) > 1) {
            getMd5Boundry()

            if (openList) HouseMapList.start(context, bean)
        }
        showLoading()
        loadHouse()
    }

    /**
     * Every call reports the hidden flag to closeListener; hiding also clears the outlines with
     * (null, null).
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val hidden = visibility != VISIBLE
        closeListener?.invoke(hidden)
        if (!hidden) return
        drawOvalListener?.invoke(null,null)
    }
}
