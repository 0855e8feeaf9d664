/*
 * Turns a response of ad groups into the state of the home header's promotion block, writing
 * everything through the MainHomeHeader it holds. A failure, a null list or fewer than four groups
 * hide the whole block. Otherwise the groups at positions 0–1 decide the event row and those at
 * 2–3 decide the grid rows. Each group is then routed by its id to the banner, the special-price
 * panel or one of two grids, and the row visibilities are set last.
 */
package com.alrolix.activity

import android.text.TextUtils
import android.view.View
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.activity.fresh.VoucherIndex
import com.alrolix.activity.fresh.adapter.FreshSpecialGridAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshSpecialAdBean
import com.alrolix.activity.fresh.utils.FreshSpecialType
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class MainHomeHeaderPromotionListener(val header: MainHomeHeader) : HttpNewListener<List<ADsBean<FreshSpecialAdBean>>> {
    override fun HttpFail(apiException: ApiException?) {
        // A failure only hides the outer block; the inner rows keep their earlier visibility.
        header.setVisibility(R.id.layout_promotion, View.GONE)
    }

    override fun HttpSucceed(_data: String?, headers: Headers?, beans: List<ADsBean<FreshSpecialAdBean>>?) {
        if (beans != null) {
            // Four groups are required because the row flags below index positions 0–3 directly,
            // so shorter lists hide the block instead of reading past the end.
            if (beans.size < 4) {
                header.setVisibility(R.id.layout_promotion, View.GONE)
                return
            }
            // These flags come from list position, not from id, and a row shows only when both of
            // its groups carry ads. Example: groups 0 and 1 have ads but group 3 has none, so the
            // event row shows, the grid rows hide and the block stays visible.
            val eventRowVisible = !beans[0].ads.isNullOrEmpty() && !beans[1].ads.isNullOrEmpty()
            val freshGridsVisible = !beans[2].ads.isNullOrEmpty() && !beans[3].ads.isNullOrEmpty()
            header.setVisibility(R.id.layout_promotion, if (!eventRowVisible && !freshGridsVisible) View.GONE else View.VISIBLE)

            beans.forEach {
                when (it.id) {
                    "1056" -> {
                        if (!it.ads.isNullOrEmpty())
                            // Only the first ad of the group reaches the banner; an empty group
                            // clears it with null.
                            header.adEventView.setData(it.ads[0])
                        else
                            header.adEventView.setData(null)
                    }
                    "1057" -> {
                        if (!it.ads.isNullOrEmpty()) {
                            it.ads?.let { adsBeans ->
                                adsBeans[0]?.let { bean ->
                                    header.setText(R.id.tv_special_title, "限时特价")
                                    header.specialsEventId = bean.id
                                    //限时特价
                                    bean.specialEventGrid.let { special ->
                                        special?.filter { specialItem ->
                                            TextUtils.equals(specialItem.type, FreshSpecialType.ING) || TextUtils.equals(specialItem.type, FreshSpecialType.PREPARE)
                                        }?.firstOrNull()?.let { firstItem ->
                                            var specialsEventStartAt: String? = null
                                            // The panel uses the first grid item that is ING or
                                            // PREPARE, in list order. For a PREPARE item the start
                                            // time is its own startAt. For an ING item it is the
                                            // startAt of the next grid entry, and it stays null
                                            // when that item is last. Example: grid [other, ING,
                                            // PREPARE] picks index 1 and passes index 2's startAt.
                                            if (TextUtils.equals(firstItem.type, FreshSpecialType.PREPARE)) {
                                                specialsEventStartAt = "${firstItem.startAt}"
                                            } else {
                                                special!!.indexOf(firstItem).let { currentIndex ->
                                                    if (currentIndex in 0..(special.size - 1)) {
                                                        if ((currentIndex + 1) < special.size) {
                                                            specialsEventStartAt = "${special[currentIndex + 1].startAt}"
                                                        }
                                                    }
                                                }
                                            }
                                            // This line is not reached when no item is running or
                                            // upcoming, so the panel keeps what it showed before.
                                            header.setSpecial(firstItem, specialsEventStartAt)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "1058" -> {
                        // Ads without a listing are dropped, and each remaining listing is tagged
                        // with a type that the shared grid adapter receives.
                        val fastReduce = mutableListOf<FreshGoodsBean>()
                        it.ads?.filter { ad ->
                            ad.groceriesListing != null
                        }?.forEach { ad ->
                            ad.groceriesListing?.type = "groupBuying"
                            fastReduce.add(ad.groceriesListing!!)
                        }
                        // Only the first two listings are shown. A tap opens dealer details for
                        // the tapped listing's store and id.
                        header.recyclerView_fresh_group.adapter = FreshSpecialGridAdapter(fastReduce.take(2).toMutableList(), true).apply {
                            setOnItemClickListener { adapter, view, position ->
                                val bean = data[position]
                                FreshDealerDetails.start(header.getActivity(), bean.storeInfo?.id ?: "", bean.id)
                            }
                        }
                    }
                    "1059" -> {
                        //代金券
                        val vouchers = mutableListOf<FreshGoodsBean>()
                        it.ads?.filter { ad ->
                            ad.groceriesListing != null
                        }?.forEach { ad ->
                            ad.groceriesListing?.type = "voucher"
                            vouchers.add(ad.groceriesListing!!)
                        }
                        // This grid also shows two listings. Any tap opens the same voucher list,
                        // whichever item was tapped.
                        header.recyclerView_fresh_voucher.adapter = FreshSpecialGridAdapter(vouchers.take(2).toMutableList(), true).apply {
                            setOnItemClickListener { adapter, view, position ->
                                val bean = data[position]
                                VoucherIndex.start(header.getActivity(), "CashCouponList")
                            }
                        }
                    }
                }
            }

            // Visibility is applied after binding and uses the position-based flags, so a group
            // bound above by its id can still end up hidden.
            header.setVisibility(R.id.adEventView, if (eventRowVisible) View.VISIBLE else View.GONE)
            header.setVisibility(R.id.layout_promotion_event, if (eventRowVisible) View.VISIBLE else View.GONE)
            header.setVisibility(R.id.tips_fresh_group, if (freshGridsVisible) View.VISIBLE else View.GONE)
            header.setVisibility(R.id.tips_fresh_voucher, if (freshGridsVisible) View.VISIBLE else View.GONE)

            header.setVisibility(R.id.recyclerView_fresh_group, if (freshGridsVisible) View.VISIBLE else View.GONE)
            header.setVisibility(R.id.recyclerView_fresh_voucher, if (freshGridsVisible) View.VISIBLE else View.GONE)

            // The divider shows only when both rows do.
            header.setVisibility(R.id.line_horizontal, if (eventRowVisible && freshGridsVisible) View.VISIBLE else View.GONE)
        } else {
            // A null list hides the block, just as a failure does.
            header.setVisibility(R.id.layout_promotion, View.GONE)
        }
    }
}
