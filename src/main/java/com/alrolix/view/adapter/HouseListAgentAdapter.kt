/*
 * Shows agent cards in two layouts: a plain card, or a card with sold statistics when the bean's
 * listStat has usable sold figures. The delegate picks the layout for each item. convert fills in
 * the shared avatar, office picture and card color, then writes the statistics only for the second
 * layout.
 */
package com.alrolix.view.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.AgentListNewBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils

class HouseListAgentAdapter(list: List<AgentListNewBean>)
    : BaseQuickAdapter<AgentListNewBean, AlrolixViewHolder>(list) {

    init {
        multiTypeDelegate = object : MultiTypeDelegate<AgentListNewBean>() {
            // Type 1 needs listStat present, a non-empty soldAvmLabel, a soldAvm other than "0",
            // and a soldCount that is neither empty nor "0". A null soldAvm passes because
            // TextUtils.equals(null, "0") is false. soldCount "5" with a label gives 1; soldCount
            // "0" gives 0.
            override fun getItemType(t: AgentListNewBean?): Int =
                if (t?.listStat != null && !t.listStat?.soldAvmLabel.isNullOrEmpty()
                    && !TextUtils.equals(t.listStat?.soldAvm, "0")
                    && !t.listStat?.soldCount.isNullOrEmpty()
                    && !TextUtils.equals(t.listStat?.soldCount, "0")
                )
                    1 else 0
        }
        multiTypeDelegate.registerItemType(0, R.layout.item_house_list_agent)
            .registerItemType(1, R.layout.item_house_list_agent_data)
    }

    override fun convert(helper: AlrolixViewHolder, item: AgentListNewBean) {
        helper.setText(R.id.item_tv_name, item.name)
        helper.getView<ImageView?>(R.id.item_img_avatar)?.loadUrl(
            ImageUrlUtils.ImageUrlFormat(item.icon, 320), null,
            com.nzme.uikit.R.mipmap.icon_default_user_avatar, com.nzme.uikit.R.mipmap.icon_default_user_avatar)
        helper.getView<ImageView?>(R.id.item_pic_office)?.loadUrl(
            ImageUrlUtils.ImageUrlFormat(item.officeOssAvatar, 320), null,
            com.nzme.uikit.R.mipmap.pic_default_office_avatar, com.nzme.uikit.R.mipmap.pic_default_office_avatar)
        helper.getView<CardView?>(R.id.item_layout)?.apply {
            // Color.parseColor throws on a malformed or missing bgColor, and the catch falls back
            // to colorBlue so the card still gets a background.
            try {
                setCardBackgroundColor(Color.parseColor(item.bgColor))
            } catch (e: Exception) {
                e.printStackTrace()
                setCardBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue))
            }
        }
        // The sold fields are written only for type 1 items, whose figures the delegate has
        // already checked.
        if (helper.itemViewType == 1) {
            helper.setText(R.id.item_tv_soldCount, item.listStat?.soldCount)
            helper.setText(R.id.item_tv_soldAvm, item.listStat?.soldAvmLabel)
        }
    }
}
