/*
 * Routes a tapped link from a live stream to the detail screen for that item. It compares the
 * link's type string with the label of each LiveRelatedType and calls the matching screen's
 * starter, passing the link's id. For fresh goods and fresh dealers it also passes the live id
 * through. A live-specific task is attached only when a live id was given.
 */
package com.alrolix.activity.media

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.news.NewsDetails
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carnew.NewCarDetailActivity
import com.alrolix.house.buycar.dealer.BuyCarDealer

object PIPHelper {
    fun liveLinkOpen(
        context: Context,
        bean: EventLinkSearchBean.List,
        liveId: String? = null
    ) {
        // The comparison is by label string. A type that matches no label falls through silently,
        // and nothing is opened.
        bean.type.run {
            when (this) {
                LiveRelatedType.HOUSE.label -> {
                    // Unlike most branches, a null id is passed on as is here and for new cars
                    // instead of being replaced by an empty string.
                    HouseDetails.start(context, bean.id)
                }
                LiveRelatedType.FRESH_GOODS.label -> {
                    // For goods, the store id goes in the first id slot and the link's own id in
                    // the second. A missing store id becomes an empty string.
                    FreshDealerDetails.start(
                        context,
                        bean.storeId ?: "",
                        bean.id,
                        if (!TextUtils.isEmpty(liveId)) {
                            // An empty or null liveId selects no task, so the details screen opens
                            // without the live-related action.
                            FreshDealerTask.ADD_CAR_LIVE_ID
                        } else {
                            null
                        },
                        null,
                        liveId
                    )
                }
                LiveRelatedType.FRESH_DEALER.label -> {
                    // For a dealer link, the link's own id fills the first slot and the second
                    // slot is null, the reverse of the goods case.
                    FreshDealerDetails.start(
                        context,
                        bean.id ?: "",
                        null,
                        if (!TextUtils.isEmpty(liveId)) {
                            FreshDealerTask.ADD_CAR_LIVE_ID
                        } else {
                            null
                        },
                        null,
                        liveId
                    )
                }
                LiveRelatedType.CAR.label -> {
                    // This screen has no starter call here. It is launched directly, with the id
                    // under the "arg" extra.
                    context.startActivity(
                        Intent(
                            context,
                            BuyCarCarDetailActivity::class.java
                        ).putExtra("arg", bean.id ?: "")
                    )
                }
                LiveRelatedType.CAR_NEW.label -> {
                    NewCarDetailActivity.start(context, bean.id)
                }
                LiveRelatedType.CAR_DEALER.label -> {
                    BuyCarDealer.start(context, bean.id ?: "", null)
                }
                LiveRelatedType.NEWS.label -> {
                    NewsDetails.start(context, bean.id ?: "", null)
                }
            }
        }
    }
}
