/*
 * Relays each page change in FreshImagesView to FreshGoodsDetails.refreshPhotoCount, with false
 * and the new position.
 */
package com.alrolix.activity.fresh

class FreshGoodsDetailsPageSelectedListener constructor(private val details: FreshGoodsDetails) :
    FreshImagesView.OnPageSelectedListener {
    override fun onPageSelected(position: Int) {
        details.refreshPhotoCount(false, position)
    }
}
