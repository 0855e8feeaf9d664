/*
 * Binds a mixed used-car list in which each entry's item type is an ItemType ordinal: plain and
 * featured car rows, small and large ad rows, and a find-a-car prompt row. convert branches on the
 * holder's view type, and ad rows go through adLayout. For a video ad, adLayout builds or reuses
 * an ADPlayerView and stores it in mapPlayer under the holder's adapter position. Attach and
 * detach callbacks resume and pause the stored player. The public destroyPlayer pauses and
 * destroys every stored player and empties the map.
 */
package com.alrolix.house.buycar.api

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.MyApplication
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.help_for_car_found.BuyCarFoundActivityStp1
import com.alrolix.house.buycar.compare.list.BuyCarMultiEntity
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.noneNull
import com.alrolix.house.buycar.extension.setTagContent
import com.alrolix.house.buycar.extension.toDigitalPrice
import com.alrolix.house.buycar.extension.toPx
import com.alrolix.utils.AdIntentUtils
import com.alrolix.view.ADPlayerView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import kotlin.math.abs

class BuyCarCarListMultiItemAdapter(private val act: Activity?,
                                    data: List<BuyCarMultiEntity<BuyCarMotorsBriefBean>>)
    : BaseMultiItemQuickAdapter<BuyCarMultiEntity<BuyCarMotorsBriefBean>, BaseViewHolder>(data) {
    /**
     * Keyed by adapter position, so rebinding the same position with the same video URL reuses its
     * player instead of building a new one.
     */
    private val mapPlayer = HashMap<Int, ADPlayerView>()

    /**
     * Set to true in init and not changed anywhere else in this class; each car-row bind reads it
     * to show the compare and collect buttons.
     */
    private var isShowButton = false

    /**
     * The ordinal of each constant is the view type registered in init, so an entry's item type
     * must equal one of these ordinals for its layout to be inflated.
     */
    enum class ItemType{
        NORMAL,
        STICKIED,
        AD,
        AD_BIG,
        FOUND_CAR
    }

    init {
        // Registers one layout per view type; the adapter picks the layout from the entry's item
        // type.
        addItemType(ItemType.NORMAL.ordinal, R.layout.buycar_car_list_item)
        addItemType(ItemType.STICKIED.ordinal, R.layout.buycar_car_list_feature_item)
        addItemType(ItemType.AD.ordinal, R.layout.item_main_home_ad)
        addItemType(ItemType.AD_BIG.ordinal, R.layout.item_main_home_ad_big)
        addItemType(ItemType.FOUND_CAR.ordinal, R.layout.item_main_home_found_next)
        isShowButton = true
    }

    /**
     * Fills an ad row from bean.ad with its image, an optional video player, its title, and a row
     * click that passes the ad's type, id, url, title and ad_id to AdIntentUtils; an entry without
     * an ad leaves the row untouched.
     */
    private fun adLayout(holder: BaseViewHolder, bean: BuyCarMotorsBriefBean){
        if(bean.ad == null){
            return
        }
        bean.ad?.apply {
            val adIv = holder.getView<ImageView>(R.id.ad_iv)
            // An empty or null img shows the no-data placeholder instead of keeping a recycled
            // row's old picture.
            if (img != null && img.isNotEmpty()) {
                Glide.with(MyApplication.getInstance())
                        .load(this.img)
                        .into(adIv)
            } else {
                adIv.setImageResource(R.mipmap.ic_picture_nodata)
            }
            if (TextUtils.isEmpty(video_url)) {
                // setGone with false hides the player container when there is no video URL.
                holder.setGone(R.id.layout_adPlayerView, false)
            } else {
                holder.setGone(R.id.layout_adPlayerView, true)
                val playerLayout = holder.getView<FrameLayout>(R.id.layout_adPlayerView)
                // The container is emptied before any player is attached, so it never holds two
                // players after a rebind.
                playerLayout.removeAllViews()
                // 每个位置复用同一个播放器
                var adPlayerView: ADPlayerView? = mapPlayer[holder.adapterPosition]
                // The tag holds the URL the player was built for; when this position now carries
                // another video, the old player is detached, unregistered from the activity
                // lifecycle and destroyed so that a new one is built below.
                if (adPlayerView != null && adPlayerView.tag != video_url) {
                    (adPlayerView.parent as? FrameLayout)?.removeView(adPlayerView)
                    (mContext as? AppCompatActivity)?.lifecycle?.removeObserver(adPlayerView)
                    adPlayerView.onDestroy()
                    adPlayerView = null
                }
                if (adPlayerView == null) {
                    // The new player is given the URL and tagged with it, which is what the reuse
                    // check above compares against.
                    adPlayerView = ADPlayerView(mContext)
                    adPlayerView.setData(video_url)
                    adPlayerView.tag = video_url
                    // The player is added as a lifecycle observer only when the context is an
                    // AppCompatActivity; for other contexts it is never registered.
                    if (mContext is AppCompatActivity) {
                        (mContext as AppCompatActivity?)!!.lifecycle.addObserver(adPlayerView)
                    }
                    mapPlayer[holder.adapterPosition] = adPlayerView
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.gravity = Gravity.CENTER
                    adPlayerView.layoutParams = layoutParams
                    // A tap on the player's ad-details control is forwarded to the whole row,
                    // which then runs the row click listener set below.
                    adPlayerView.setOnAdDetailsClickListener(object : ADPlayerView.AdDetailsClickListener {
                        override fun onClick() {
                            holder.convertView.performClick()
                        }
                    })
                }
                (adPlayerView.parent as? FrameLayout)?.removeAllViews()
                // A reused player may still be inside another container, which is emptied just
                // before this line because a view can have only one parent.
                playerLayout.addView(adPlayerView)
            }
            holder.setText(R.id.mainHome_item_ad_tv_title, title)
            // The row click and the forwarded player click end in the same AdIntentUtils call with
            // this ad's fields.
            holder.convertView.setOnClickListener {
                AdIntentUtils.adIntent(mContext, this.type, this.id, this.url, this.title, this.ad_id)
            }
        }
    }

    /**在onViewDetachedFromWindow页面不可见的时候停止播放
     * 在onViewAttachedToWindow页面可见的时候开始播放*/
    private fun destroyPlayer(holder: BaseViewHolder) {
        // Destroys the player stored for this holder's position and removes the map entry, so the
        // next bind of that position builds a fresh player.
        val adPlayerView = mapPlayer[holder.adapterPosition]
        if (adPlayerView != null) {
            adPlayerView.onDestroy()
            mapPlayer.remove(holder.adapterPosition)
        }
    }
    private fun pausePlayer(holder: BaseViewHolder) {
        // Only pauses, and the player stays in mapPlayer so that resumePlayer can continue it when
        // the row is attached again.
        val adPlayerView = mapPlayer[holder.adapterPosition]
        adPlayerView?.onPause()
    }

    private fun resumePlayer(holder: BaseViewHolder) {
        // Does nothing for rows with no stored player, such as car rows.
        val adPlayerView = mapPlayer[holder.adapterPosition]
        adPlayerView?.onResume()
    }

    override fun convert(
        holder: BaseViewHolder,
        carListBean: BuyCarMultiEntity<BuyCarMotorsBriefBean>
    ) {
        // Each special type returns early, so the car-row binding below runs only for the
        // remaining types, NORMAL and STICKIED.
        if(holder.itemViewType == ItemType.FOUND_CAR.ordinal){
            holder.getView<View>(R.id.item_ibccl_found).setOnClickListener {
                BuyCarFoundActivityStp1.start(act)
            }
            return
        }
        if(holder.itemViewType == ItemType.AD.ordinal){
            adLayout(holder, carListBean.t)
            return
        }
        if(holder.itemViewType == ItemType.AD_BIG.ordinal){
            adLayout(holder, carListBean.t)
            // The large ad layout adds a subtitle, which is blank when the entry has no ad.
            holder.setText(R.id.mainHome_item_ad_tv_subTitle, if (carListBean.t.ad != null) carListBean.t.ad!!.sub_title else "")
            return
        }
        val carIv: ImageView = holder.getView(R.id.car_iv)
        carIv.loadUrl(carListBean.t.cover, RoundedCorners(toPx(4)), R.drawable.buycar_ic_car_list_item_placeholder)
        // Registering the child routes its taps to the item-child click callback, so the host
        // handles compare and collect by view id.
        holder.addOnClickListener(R.id.buyCarCarList_compare_tv)
        val compareTv: TextView = holder.getView(R.id.buyCarCarList_compare_tv)
        compareTv.setCompoundDrawablesWithIntrinsicBounds(
            if (carListBean.t.isCompared) compareTv.context.getDrawable(R.drawable.buycar_ic_price_compared)
            else compareTv.context.getDrawable(R.drawable.buycar_ic_price_compare),
            null, null, null)
        holder.addOnClickListener(R.id.collect_tv)
        val collectTv: TextView = holder.getView(R.id.collect_tv)
        collectTv.setCompoundDrawablesWithIntrinsicBounds(
            if (carListBean.t.isFavorite) collectTv.context.getDrawable(R.drawable.buycar_ic_collected)
            else collectTv.context.getDrawable(R.drawable.buycar_ic_collect),
            null, null, null)

        // The label shows only for a reduced car with a non-empty priceDiff.
        val discountTv: TextView = holder.getView(R.id.discount_tv)
        if (carListBean.t.isDownPrice) {
            if (carListBean.t.priceDiff?.isNotEmpty() == true) {
                discountTv.visibility = View.VISIBLE
                // The diff is parsed to a number, made positive and truncated; if toDigitalPrice
                // returns -1500.8, the label reads the prefix, a space and 1500.
                discountTv.text = "已降 " + abs(toDigitalPrice(carListBean.t.priceDiff!!)).toInt()
            } else {
                discountTv.visibility = View.GONE
            }
        } else {
            discountTv.visibility = View.GONE
        }

        holder.setText(R.id.model_tv, carListBean.t.title)
        holder.setText(R.id.summary_tv, "${noneNull(carListBean.t.mileage)} | " +
                "${noneNull(carListBean.t.engineSize)} ${noneNull(carListBean.t.fuelType)} ${noneNull(carListBean.t.transmission)}")

        holder.setImageResource(R.id.release_type_iv, if (carListBean.t.isPersonal) R.drawable.buycar_ic_personal else R.drawable.buycar_ic_dealer)
        // setGone hides the view when passed false, so the seller icon is visible only for
        // personal listings.
        holder.setGone(R.id.release_type_iv, (carListBean.t.isPersonal))

        // All tag slots are reset first because the holder may still show a previous item's tags,
        // and then they are filled in tag order.
        holder.setVisible(R.id.sale_tag_tv1, false)
        holder.setVisible(R.id.sale_tag_tv2, false)
        holder.setVisible(R.id.sale_tag_tv3, false)
        holder.setVisible(R.id.sale_tag_tv4, false)
        carListBean.t.tags?.let {
            var j = 0
            for(obj in it){
                ++j
                val view = holder.getView<TextView>(when(j){
                    1 -> R.id.sale_tag_tv1
                    2 -> R.id.sale_tag_tv2
                    3 -> R.id.sale_tag_tv3
                    4 -> R.id.sale_tag_tv4
                    else -> -1
                })
                if (view != null)
                    setTagContent(view, obj)
            }
        }

        // Both buttons follow isShowButton, which is true for the whole life of this adapter.
        holder.setVisible(R.id.buyCarCarList_compare_tv, isShowButton)
        holder.setVisible(R.id.collect_tv, isShowButton)

        val tvPrice = holder.getView<TextView>(R.id.real_price_tv)
        // The price is passed unchanged, without UText.isNull.
        tvPrice.text = getPriceTextSpan(BuyCarPriceBean(carListBean.t.oldPrice,carListBean.t.price,carListBean.t.isOrc,carListBean.t.isDownPrice))
        val promotionLabel: String? = carListBean.t.promotionLabel
        // The ticket shows only for a non-empty promotionLabel, but its text is set in every case.
        holder.setGone(R.id.ticket_tv, promotionLabel?.isNotEmpty() == true)
        holder.setText(R.id.ticket_tv, carListBean.t.promotionLabel)

        // Only the featured layout has the two side images and the dealer strip, so these views
        // are looked up only for STICKIED entries.
        if(carListBean.mItemType == ItemType.STICKIED.ordinal){
            // The top slot prefers the second image and the bottom slot the third. For [a, b, c]
            // the slots get b and c, for [a, b] both get b, and for [a] both get a. A null or
            // empty list leaves both slots unchanged.
            carListBean.t.images?.apply {
                if(this.size > 1) {
                    val smallTopIv = holder.getView<ImageView>(R.id.car_small_top_iv)
                    smallTopIv.loadUrl(this[1])
                } else if(this.size > 0) {
                    val smallTopIv = holder.getView<ImageView>(R.id.car_small_top_iv)
                    smallTopIv.loadUrl(this[0])
                }
                if(this.size > 2) {
                    val smallBottomIv = holder.getView<ImageView>(R.id.car_small_bottom_iv)
                    smallBottomIv.loadUrl(this[2])
                } else if(this.size > 1) {
                    val smallBottomIv = holder.getView<ImageView>(R.id.car_small_bottom_iv)
                    smallBottomIv.loadUrl(this[1])
                } else if(this.size > 0) {
                    val smallBottomIv = holder.getView<ImageView>(R.id.car_small_bottom_iv)
                    smallBottomIv.loadUrl(this[0])
                }
            }

            // dealer[0] is read without a size check, so a STICKIED entry needs at least one
            // dealer; its colors tint the strip and the label text.
            holder.getView<View>(R.id.dealer_layout)?.backgroundColor = carListBean.t.dealer[0].getBgColor_2()
            // A personal seller shows the dealer logo in the personage image and hides the dealer
            // image.
            if(carListBean.t.isPersonal){
                holder.setGone(R.id.dealer_pic, false)
                val personagePic = holder.getView<ImageView>(R.id.personage_pic)
                personagePic?.let {
                    personagePic.visibility = View.VISIBLE
                    personagePic.loadUrl(carListBean.t.dealer[0].logo)
                }
            }else{
                holder.setGone(R.id.personage_pic, false)
                // A dealer listing shows the first salesperson's avatar, or hides the dealer image
                // when sales is null or empty.
                val salers: MutableList<BuyCarDealerSalesBean>? = carListBean.t.dealer[0].sales
                if(salers.isNullOrEmpty()){
                    holder.setGone(R.id.dealer_pic, false)
                }else{
                    val dealerIv = holder.getView<ImageView>(R.id.dealer_pic)
                    dealerIv?.let {
                        dealerIv.visibility = View.VISIBLE
                        dealerIv.loadUrl(salers?.get(0)?.avatar)
                    }
                }

            }
            val dealerTv = holder.getView<TextView>(R.id.dealer_tv)
            dealerTv.text = carListBean.t.dealer[0].label
            dealerTv.textColor = carListBean.t.dealer[0].getFontColor_2()
        }
    }

    /**
     * The stored player is resumed when its row enters the window and paused on detach, so
     * playback follows the visible rows.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        resumePlayer(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        pausePlayer(holder)
    }

    /**
     * Pauses and then destroys every stored player and clears the map, so any later ad bind builds
     * new players.
     */
    fun destroyPlayer() {
        for (k in mapPlayer.entries) {
            if (k.value == null) {
                continue
            }
            k.value.onPause()
            k.value.onDestroy()
        }
        mapPlayer.clear()
    }

}
