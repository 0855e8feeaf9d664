/*
 * Binds each emitted list of ad slots to the home header: the list is first cached as JSON under
 * the "mainHome" key, then every entry is routed by its numeric id to one header view. Id 1005
 * fills the banner pager through the header's shared topImages list, 1006 and 1012 drive the two
 * promotion views, and 1007 to 1011 fill the choiceness cards, whose container shows only while
 * one of those slots carries an ad. Each slot reads just its first ad, and each click logs a
 * navigation event through the header before handing that ad to AdIntentUtils.adIntent.
 */
package com.alrolix.activity

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.cache.SearchCache
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.AdIntentUtils
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.ADPlayerView
import com.alrolix.view.SearchAdPager

/**
 * Keeps no state of its own: banner images live in homeHeader.topImages, and every view is looked
 * up again through homeHeader.requireView() on each emission.
 */
internal class HomeHeaderAdObserver<T>(
    private val homeHeader: MainHomeHeader,
) : Observer<List<AdBean>> {

    /**
     * Runs once per emission; slots missing from the list keep whatever an earlier emission bound,
     * and ids outside 1005 to 1012 fall through the when with no effect.
     */
    override fun onChanged(ads: List<AdBean>) {
        // The cache is written before any view is touched, and an empty list stores null under
        // "mainHome" rather than the JSON of an empty list.
        if (ads.isNullOrEmpty()) {
            SearchCache.adSaved("mainHome", null)
        } else {
            // Serializes the whole list with the application's Gson, including slots whose ads are
            // empty.
            SearchCache.adSaved("mainHome", BaseApplication.getGson().toJson(ads))
        }

        if (ads != null) {
            // Slots 1007..1011 make up the choiceness section; hide it when none of them has an ad
            val choiceList = ads.filter { it.id in 1007..1011 }
            // For example, a list holding 1007 with no ads and 1008 with one ad shows the section;
            // a list with only 1005 and 1006 leaves choiceList empty, so any() is false and the
            // section is GONE.
            homeHeader.requireView().findViewById<View>(R.id.choiceness_view).visibility =
                if (choiceList.any { it.ads.isNullOrEmpty().not() }) View.VISIBLE else View.GONE

            // Entries are handled in list order, so if an id appears twice the later entry's
            // binding is the one left on that slot.
            ads.forEach { bean ->
                when (bean.id) {

                    //首页顶部广告
                    1005 -> {
                        // With no banner ads the pager turns INVISIBLE, keeping its space, and
                        // topImages is not cleared here, so the pager's earlier data stays behind
                        // it.
                        if (bean.ads.isNullOrEmpty()) {
                            homeHeader.requireView().findViewById<SearchAdPager>(R.id.banner).visibility = View.INVISIBLE
                            // The parent gets the 0.01f toolbar value only when it is a MainHome;
                            // any other parent gets no call.
                            val fragment = homeHeader.parentFragment
                            if (fragment is MainHome) {
                                fragment.notifyToolBarBg(0.01f)
                            }
                        } else {
                            val fragment = homeHeader.parentFragment
                            if (fragment is MainHome) {
                                fragment.notifyToolBarBg(0.01f)
                            }
                            homeHeader.requireView().findViewById<SearchAdPager>(R.id.banner).visibility = View.VISIBLE
                            // Clearing first stops images from earlier emissions piling up, since
                            // topImages is the same list handed to the pager below.
                            homeHeader.topImages.clear()
                            // Round-trips the ads through JSON to turn the AdBean items into a
                            // List<ADBean> for topImages; a null result leaves topImages empty, so
                            // the pager is given an empty list.
                            val image = AlroLixNewHttpUtils.getBean(
                                BaseApplication.getGson().toJson(bean.ads),
                                object : TypeToken<List<ADBean>>() {}.type
                            ) as List<ADBean>?
                            if (image != null) {
                                homeHeader.topImages.addAll(image)
                            }
                            homeHeader.requireView().findViewById<SearchAdPager>(R.id.banner).setData(homeHeader.topImages)
                            // The timer starts only after setData, so it cycles the images just
                            // loaded.
                            homeHeader.requireView().findViewById<SearchAdPager>(R.id.banner).startImageTimerTask()
                        }
                    }

                    1006 -> {
                        val promotionView1 = homeHeader.requireView().findViewById<PromotionView>(R.id.promotion_view1)
                        // An empty slot hides the view with GONE, freeing its space; a filled one
                        // is set VISIBLE again in case an earlier emission hid it.
                        if (bean.ads.isNotEmpty()) {
                            promotionView1.visibility = View.VISIBLE
                            promotionView1.setData(bean.ads[0])
                            // The listener captures this emission's bean, so a click opens the
                            // first ad as it stood when bound, logging "home_ad_2" before
                            // navigating.
                            promotionView1.setOnClickListener {
                                homeHeader.logNavigationEvent("home_ad_2")
                                AdIntentUtils.adIntent(
                                    promotionView1.context,
                                    bean.ads[0].type,
                                    bean.ads[0].id.toString(),
                                    bean.ads[0].url,
                                    bean.ads[0].title,
                                    bean.ads[0].adId
                                )
                            }
                        } else {
                            promotionView1.visibility = View.GONE
                        }
                    }

                    1007 -> {
                        // An empty slot shows the placeholder image and drops the video, title
                        // and click listener set by an earlier emission.
                        if (bean.ads.isEmpty()) {
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv1).visibility = View.VISIBLE
                            homeHeader.requireView().findViewById<ADPlayerView>(R.id.adPlayerView).visibility = View.GONE
                            homeHeader.requireView().findViewById<FrameLayout>(R.id.choiceness_btn1).setOnClickListener(null)
                            homeHeader.requireView().findViewById<TextView>(R.id.choiceness_title1).text = ""
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv1).setImageResource(
                                R.drawable.home_choicness_placeholder
                            )
                        } else {
                            // The frame's listener holds the logging and navigation; the video
                            // player's details click below is routed back to it.
                            homeHeader.requireView().findViewById<FrameLayout>(R.id.choiceness_btn1).setOnClickListener {
                                homeHeader.logNavigationEvent("home_ad_3")
                                AdIntentUtils.adIntent(
                                    homeHeader.context,
                                    bean.ads[0].type,
                                    bean.ads[0].id.toString(),
                                    bean.ads[0].url,
                                    bean.ads[0].title,
                                    bean.ads[0].adId
                                )
                            }
                            // A null or empty video_url selects the still cover image; otherwise
                            // the player replaces the image for this card.
                            if (TextUtils.isEmpty(bean.ads[0].video_url)) {
                                homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv1).visibility = View.VISIBLE
                                homeHeader.requireView().findViewById<ADPlayerView>(R.id.adPlayerView).visibility = View.GONE
                                // The cover URL passes through ImageUrlFormat with 200 before
                                // Glide loads it into the first card's image.
                                GlideLoadUtils.getInstance().load(homeHeader, ImageUrlUtils.ImageUrlFormat(bean.ads[0].coverOss, 200),
                                    homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv1)
                                )
                            } else {
                                homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv1).visibility = View.GONE
                                homeHeader.requireView().findViewById<ADPlayerView>(R.id.adPlayerView).visibility = View.VISIBLE
                                homeHeader.requireView().findViewById<ADPlayerView>(R.id.adPlayerView).setData(bean.ads[0].video_url)
                                homeHeader.requireView().findViewById<ADPlayerView>(R.id.adPlayerView).setOnAdDetailsClickListener(
                                    object : ADPlayerView.AdDetailsClickListener {
                                        override fun onClick() {
                                            // performClick reuses the frame's listener, so video
                                            // details taps and card taps share the "home_ad_3"
                                            // event and target.
                                            homeHeader.requireView().findViewById<FrameLayout>(R.id.choiceness_btn1).performClick()
                                        }
                                    }
                                )
                            }
                            // Set in both branches, so the title shows whether the card plays
                            // video or shows an image.
                            homeHeader.requireView().findViewById<TextView>(R.id.choiceness_title1).text = bean.ads[0].title
                        }
                    }

                    1008 -> {
                        // Unlike 1007, an empty slot only swaps in the placeholder; the click
                        // listener and title from an earlier emission remain.
                        if (bean.ads.isEmpty()) {
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv2).setImageResource(
                                R.drawable.home_choicness_placeholder
                            )
                        } else {
                            // Here the click goes on the image itself rather than a wrapping
                            // frame, and logs "home_ad_4".
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv2).setOnClickListener {
                                homeHeader.logNavigationEvent("home_ad_4")
                                AdIntentUtils.adIntent(
                                    homeHeader.context,
                                    bean.ads[0].type,
                                    bean.ads[0].id,
                                    bean.ads[0].url,
                                    bean.ads[0].title,
                                    bean.ads[0].adId
                                )
                            }
                            // Loads the raw coverOss through the loadUrl extension, without the
                            // ImageUrlFormat step used by slot 1007.
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv2).loadUrl(bean.ads[0].coverOss)
                            homeHeader.requireView().findViewById<TextView>(R.id.choiceness_title2).text = bean.ads[0].title
                        }
                    }

                    1009 -> {
                        // Same pattern as 1008 but also fills a subtitle; on an empty slot the
                        // earlier title, subtitle and click listener stay.
                        if (bean.ads.isEmpty()) {
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv3).setImageResource(
                                R.drawable.home_choicness_placeholder
                            )
                        } else {
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv3).setOnClickListener {
                                homeHeader.logNavigationEvent("home_ad_5")
                                AdIntentUtils.adIntent(
                                    homeHeader.context,
                                    bean.ads[0].type,
                                    bean.ads[0].id,
                                    bean.ads[0].url,
                                    bean.ads[0].title,
                                    bean.ads[0].adId
                                )
                            }
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv3).loadUrl(bean.ads[0].coverOss)
                            homeHeader.requireView().findViewById<TextView>(R.id.choiceness_title3).text = bean.ads[0].title
                            homeHeader.requireView().findViewById<TextView>(R.id.choiceness_subtitle3).text = bean.ads[0].subTitle
                        }
                    }

                    // Same binding as 1009, using the fourth card's views and the "home_ad_6"
                    // event.
                    1010 -> {
                        if (bean.ads.isEmpty()) {
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv4).setImageResource(
                                R.drawable.home_choicness_placeholder
                            )
                        } else {
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv4).setOnClickListener {
                                homeHeader.logNavigationEvent("home_ad_6")
                                AdIntentUtils.adIntent(
                                    homeHeader.context,
                                    bean.ads[0].type,
                                    bean.ads[0].id,
                                    bean.ads[0].url,
                                    bean.ads[0].title,
                                    bean.ads[0].adId
                                )
                            }
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv4).loadUrl(bean.ads[0].coverOss)
                            homeHeader.requireView().findViewById<TextView>(R.id.choiceness_title4).text = bean.ads[0].title
                            homeHeader.requireView().findViewById<TextView>(R.id.choiceness_subtitle4).text = bean.ads[0].subTitle
                        }
                    }

                    // Fifth card with the "home_ad_7" event; an empty slot resets only the image
                    // to the placeholder.
                    1011 -> {
                        if (bean.ads.isEmpty()) {
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv5).setImageResource(
                                R.drawable.home_choicness_placeholder
                            )
                        } else {
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv5).setOnClickListener {
                                homeHeader.logNavigationEvent("home_ad_7")
                                AdIntentUtils.adIntent(
                                    homeHeader.context,
                                    bean.ads[0].type,
                                    bean.ads[0].id,
                                    bean.ads[0].url,
                                    bean.ads[0].title,
                                    bean.ads[0].adId
                                )
                            }
                            homeHeader.requireView().findViewById<ImageView>(R.id.choiceness_iv5).loadUrl(bean.ads[0].coverOss)
                            homeHeader.requireView().findViewById<TextView>(R.id.choiceness_title5).text = bean.ads[0].title
                            homeHeader.requireView().findViewById<TextView>(R.id.choiceness_subtitle5).text = bean.ads[0].subTitle
                        }
                    }

                    // Second promotion view, following the same show and hide rule as 1006 and
                    // logging "home_ad_8" on click.
                    1012 -> {
                        val promotionView2 = homeHeader.requireView().findViewById<PromotionView>(R.id.promotion_view2)
                        if (bean.ads.isNotEmpty()) {
                            promotionView2.visibility = View.VISIBLE
                            promotionView2.setData(bean.ads[0])
                            promotionView2.setOnClickListener {
                                homeHeader.logNavigationEvent("home_ad_8")
                                AdIntentUtils.adIntent(
                                    promotionView2.context,
                                    bean.ads[0].type,
                                    bean.ads[0].id,
                                    bean.ads[0].url,
                                    bean.ads[0].title,
                                    bean.ads[0].adId
                                )
                            }
                        } else {
                            promotionView2.visibility = View.GONE
                        }
                    }

                }
            }
        }
    }
}
