/*
 * Binds each folder row in the collection list, showing the folder name, its house count and up to
 * three cover thumbnails. Rows are built by BaseQuickAdapter, which calls convert once per visible
 * row. The edit button's click is registered here so that the adapter's child-click listener
 * receives it.
 */
package com.alrolix.activity.collect.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.FolderBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

import java.util.ArrayList

class CollectFoldAdapter(list: List<FolderBean>) : BaseQuickAdapter<FolderBean, AlrolixViewHolder>(R.layout.item_collect_fold, list) {
    override fun convert(helper: AlrolixViewHolder, item: FolderBean) {
        // Registering the child click in every bind is what routes taps on the edit button to the
        // adapter's item-child click callback.
        helper.addOnClickListener(R.id.item_btn_edit)

        helper.setText(R.id.item_tv_name, item.name)
        // An empty or null homeCount is shown as "0" rather than a blank label.
        helper.setText(R.id.item_tv_count, if (TextUtils.isEmpty(item.homeCount)) "0" else item.homeCount)
        // A null covers list is treated as empty, so every size check below works without null
        // handling.
        val covers = item.covers ?: ArrayList()
        // Slot n gets true while at least n covers exist, and its placeholder view gets true only
        // when it does not; with 2 covers, pic 1 and 2 get true, pic 3 false, and only item_view_3
        // is flagged visible.
        helper.setGone(R.id.item_pic_1, covers.size > 0)
        helper.setGone(R.id.item_pic_2, covers.size > 1)
        helper.setGone(R.id.item_pic_3, covers.size > 2)
        helper.setVisible(R.id.item_view_1, covers.size < 1)
        helper.setVisible(R.id.item_view_2, covers.size < 2)
        helper.setVisible(R.id.item_view_3, covers.size < 3)
        // Each load is guarded by the same size check as its slot, so indexing covers never goes
        // past the list; extra covers beyond three are ignored.
        if (covers.size > 0) {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(covers[0], 320),
                    helper.getView<ImageView>(R.id.item_pic_1))
        }
        if (covers.size > 1) {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(covers[1], 320),
                    helper.getView<ImageView>(R.id.item_pic_2))
        }
        if (covers.size > 2) {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(covers[2], 320),
                    helper.getView<ImageView>(R.id.item_pic_3))
        }
    }
}
