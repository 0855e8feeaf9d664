/*
 * Shows one recipe feed item. loadData fetches the item by the id passed to start. It fills a
 * header with the cover, text, duration, difficulty and a materials grid, lists the cooking steps
 * in the main list, and fills a footer with related goods from a second request. initView must
 * assign the step list before initParams configures it, and initParams must attach the header and
 * footer before a load result arrives, because the callback reaches them through headerLayout and
 * footerLayout. The loaded bean is kept so the header's video tap can use it.
 */
package com.alrolix.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.common.util.Base64Utils
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.recipe.adapter.RecipeMaterialAdapter
import com.alrolix.activity.recipe.adapter.RecipeStepAdapter
import com.alrolix.activity.recipe.utils.RecipeDifficultyUtils
import com.alrolix.activity.utils.VideoPlayerActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.RegexUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridAllDecoration
import com.alrolix.recyclerview.VerticalDecoration

import okhttp3.Headers

class RecipeDetails : BaseActivity() {

    /**
     * Starts empty and is replaced by the intent extra in loadData; if it is still empty there,
     * the screen shows the error state without making a request.
     */
    private var feedId = ""
    /**
     * Assigned in initView; reading it earlier throws for an uninitialized lateinit property.
     */
    private lateinit var recyclerView_step: MyRecyclerView
    /**
     * Set only after a successful load, so the header video tap does nothing until then.
     */
    private var bean: FeedVideoBean? = null

    /**
     * The lazy adapters start with empty lists, and their data is replaced later through
     * setNewData.
     */
    private val adapter_step by lazy { RecipeStepAdapter(R.layout.item_recipe_step, arrayListOf()) }
    private val adapter_material by lazy { RecipeMaterialAdapter(arrayListOf()) }
    private val adapter_goods by lazy { FreshGoodsAdapter(arrayListOf()) }

    companion object {
        /**
         * Does nothing when the context is null, and a null id leaves out the extra. The context
         * must be a BaseActivity, because it is cast to one after startActivity.
         */
        fun start(mContext: Context?, feedId: String?) {
            mContext?.let {
                val intent = Intent(it, RecipeDetails::class.java)
                if (feedId != null) {
                    intent.putExtra("feedId", feedId)
                }
                it.startActivity(intent)
                (it as BaseActivity).openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "菜谱详情"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int = R.layout.activity_recipe_details

    override fun initParams() {
        recyclerView_step.setVertical()
        recyclerView_step.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
        // Only taps on a step's video tip open the player, with that step's own video and image.
        adapter_step.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item_tips_video -> VideoPlayerActivity.start(
                    context,
                    adapter_step.data[position].video,
                    adapter_step.data[position].image
                )
                else -> {
                }
            }
        }
        recyclerView_step.adapter = adapter_step


        // Inflated without a parent and added as the step adapter's header, so it scrolls together
        // with the steps.
        val headerView = LayoutInflater.from(this)
            .inflate(R.layout.header_recipe_details, null, false)
        headerView?.findViewById<MyRecyclerView>(R.id.recyclerView_material)?.let {
            it.setGridLayout(2)
            it.addItemDecoration(GridAllDecoration(ScreenUtil.getPxByDp(15)))
            it.adapter = adapter_material
        }
        // Reads bean at tap time, so the whole recipe video plays only once data has loaded.
        headerView?.findViewById<View>(R.id.tips_video)?.debounceClick {
            bean?.let {
                VideoPlayerActivity.start(headerView.context, it.video, it.video_cover)
            }
        }
        adapter_step.addHeaderView(headerView)

        val footerView = LayoutInflater.from(this)
            .inflate(R.layout.footer_recipe_details, null, false)
        footerView?.findViewById<MyRecyclerView>(R.id.recyclerView_goods)?.let {
            it.setVertical()
            // A missing goods id or store id is passed on as an empty string rather than stopping
            // navigation.
            adapter_goods.setOnItemClickListener { _, _, position ->
                val bean = adapter_goods.data[position]
                val bizId = bean.id ?: ""
                val storeId = bean.storeInfo?.id ?: ""
                FreshDealerDetails.start(
                    footerView.context,
                    storeId, bizId
                )
            }
            it.adapter = adapter_goods
        }
        adapter_step.addFooterView(footerView)
    }

    override fun initView() {
        recyclerView_step = findViewById(R.id.recyclerView)
    }

    override fun loadData() {
        // An intent extra overrides the current value; without one, the field keeps what it holds.
        feedId = intent.getStringExtra("feedId") ?: feedId
        if (TextUtils.isEmpty(feedId)) {
            error()
            return
        }
        showLoading()
        FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean?>?> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: Array<FeedVideoBean?>?
            ) {
                dismissLoading()
                // A null or empty array shows the error state. A null first element returns after
                // the loading view has already been dismissed, so the header stays blank.
                if (beans.isNullOrEmpty()) {
                    error()
                    return
                }
                // Only the first element of the returned array is used.
                val bean = beans[0] ?: return
                this@RecipeDetails.bean = bean

                adapter_step.headerLayout?.let { headerView ->
                    if (bean.recipe != null) {
                        headerView.findViewById<TextView>(R.id.tv_duration)?.text =
                            "烹饪时间：${bean.recipe?.duration}min"
                        headerView.findViewById<TextView>(R.id.tv_difficulty)?.text =
                            "难度等级：${RecipeDifficultyUtils.fromLevel(bean.recipe?.level)}"
                        adapter_material.setNewData(bean.recipe?.materials)
                        // Counts come from the lists themselves, so three materials give "共3件" and
                        // a null list gives 0.
                        headerView.findViewById<TextView>(R.id.tips_material)?.text =
                            "食材清单(共" + (bean.recipe?.materials?.size ?: 0) + "件)"
                        adapter_step.setNewData(bean.recipe?.steps)
                        headerView.findViewById<TextView>(R.id.tips_step)?.text =
                            "烹饪步骤(共" + (bean.recipe?.steps?.size ?: 0) + "步)"
                    }
                    headerView.findViewById<TextView>(R.id.tv_body)?.text = bean.body
                    val coverImageView = headerView.findViewById<ImageView>(R.id.ivCover)
                    // The video cover is loaded first and the first image afterward into the same
                    // view, so the later image request replaces the cover when both exist.
                    if (!TextUtils.isEmpty(bean.video)) {
                        GlideLoadUtils.getInstance()
                            .load(context, bean.video_cover, coverImageView)
                    }
                    if (!bean.images.isNullOrEmpty()) {
                        GlideLoadUtils.getInstance()
                            .load(context, bean.images!![0], coverImageView)
                    }

                    // The play control is hidden when the item has no video.
                    headerView.findViewById<View>(R.id.tips_video)?.visibility =
                        if (TextUtils.isEmpty(bean.video)) View.GONE else View.VISIBLE
                }

                adapter_step.footerLayout?.let {
                    // Goods are requested only for a non-empty listings list. The footer count
                    // shows the number of listings, not the number of goods that come back.
                    if (!bean.listings.isNullOrEmpty()) getGoods(bean.listings!!)

                    it.findViewById<TextView>(R.id.tips_goods)?.text =
                        "相关食材(共" + (bean.listings?.size ?: 0) + "件)"
                }
            }

            override fun HttpFail(exception: ApiException?) {
                error()
            }
        })
    }

    /**
     * Serializes the listings to JSON with the app's Gson, Base64-encodes the UTF-8 bytes, and
     * passes the result through RegexUtil.replaceBlank before sending it as the "listings" field.
     */
    private fun getGoods(list: List<FeedVideoBean.Listing>) {
        val map = mutableMapOf<String, Any>()
        map["listings"] = RegexUtil.replaceBlank(
            Base64Utils.encode(BaseApplication.getGson().toJson(list).toByteArray())
        )
        FreshApi.goodsFromIds(map, object : HttpNewListener<List<FreshGoodsBean>?> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FreshGoodsBean>?
            ) {
                // Each returned item is marked as a dealer-type row that shows its dealer and
                // opens details, before it is handed to the adapter.
                beans?.forEach {
                    it.mItemType = FreshGoodsItem.DEALER.ordinal
                    it.showDealer = true
                    it.gotoDetails = true
                }
                adapter_goods.setNewData(beans)
            }

            // A failure leaves the goods list as it was, which is empty on first load.
            override fun HttpFail(exception: ApiException?) {

            }
        })
    }
}
