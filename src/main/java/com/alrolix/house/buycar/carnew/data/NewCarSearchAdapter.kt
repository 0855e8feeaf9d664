/*
 * Binds car search results into a RecyclerView with two row layouts, picked per item from the
 * bean's itemType. Every row gets a cover image, title and price line; normal rows then show up to
 * two tags, while feature rows register child clicks on three buttons for the adapter's item-child
 * click callback.
 */
package com.alrolix.house.buycar.carnew.data

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.tools.SpanUtils
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class NewCarSearchAdapter(data: MutableList<NewCarSearchBean>) :
    BaseQuickAdapter<NewCarSearchBean, BaseViewHolder>(data) {
    /**
     * No layout goes to the super constructor, so each row is inflated from the layout registered
     * here for its type.
     */
    init {
        multiTypeDelegate = object : MultiTypeDelegate<NewCarSearchBean>() {
            override fun getItemType(bean: NewCarSearchBean): Int {
                return bean.itemType
            }
        }.registerItemType(NewCarSearchBean.Type_Normal, R.layout.item_new_car_search_normal)
            .registerItemType(NewCarSearchBean.Type_Feature, R.layout.item_new_car_search_feature)
    }

    override fun convert(helper: BaseViewHolder, item: NewCarSearchBean?) {
        if (item == null)
            return

        GlideLoadUtils.getInstance().load(
            mContext,
            ImageUrlUtils.ImageUrlFormat(item.cover, 720),
            helper.getView<ImageView>(R.id.item_new_car_img)
        )
        helper.setText(R.id.item_new_car_title, item.title)
        // The price is one spanned text: the price at font size 16, then a suffix at size 9 that
        // holds orc between tabs plus 起 when is_inc_orc is empty, or else only a tab and 起.
        SpanUtils.with(helper.getView<TextView>(R.id.item_new_car_price))
            .append(UText.isNull(item.price)).setFontSize(16, true)
            .append(if (UText.isEmpty(item.is_inc_orc)) "\t ${UText.isNull(item.orc)}\t起" else "\t起")
            .setFontSize(9, true)
            .create()
        when (item.itemType) {
            NewCarSearchBean.Type_Normal -> {
                if (UText.isEmpty(item.tags)) {
                    helper.setVisible(R.id.item_new_car_tag_lay, false)
                } else {
                    helper.setVisible(R.id.item_new_car_tag_lay, true)
                    // The !! relies on the isEmpty check above having excluded a null list.
                    val tags = item.tags!!
                    // setGone with true shows the view and with false hides it; one tag shows only
                    // the first label, and a list of three shows tags[0] and tags[1].
                    if (tags.size == 1) {
                        helper.setGone(R.id.item_new_car_tag_1, true)
                        helper.setText(R.id.item_new_car_tag_1, tags[0].label)
                        helper.setGone(R.id.item_new_car_tag_2, false)
                    } else {
                        helper.setGone(R.id.item_new_car_tag_1, true)
                        helper.setText(R.id.item_new_car_tag_1, tags[0].label)
                        helper.setGone(R.id.item_new_car_tag_2, true)
                        helper.setText(R.id.item_new_car_tag_2, tags[1].label)
                    }
                }
            }
            NewCarSearchBean.Type_Feature -> {
                helper.addOnClickListener(
                    R.id.item_new_car_parameter,
                    R.id.item_new_car_review,
                    R.id.item_new_car_realimg
                )
            }
        }
    }
}
