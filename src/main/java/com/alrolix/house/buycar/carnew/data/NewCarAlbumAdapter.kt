/*
 * Binds each album section to its title and a nested three-column image grid that shows at most
 * nine images. Each bind builds a fresh image list and a NewCarAlbumImgsAdapter. A tap on a cell
 * either expands the grid to every image or is passed to the listener set through setListener.
 */
package com.alrolix.house.buycar.carnew.data

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration

class NewCarAlbumAdapter(data: MutableList<NewCarAlbumBean>)
    : BaseQuickAdapter<NewCarAlbumBean, BaseViewHolder>(R.layout.item_new_car_album, data) {
    private var listener: OnItemClick? = null
    /**
     * One spacing instance is shared by every row, so it is removed before it is added again, and
     * a recycled grid keeps a single decoration.
     */
    private val decoration = GridDecoration(ScreenUtil.getPxByDp(5))
    override fun convert(helper: BaseViewHolder, item: NewCarAlbumBean?) {
        item?.let {
            helper.setText(R.id.inc_album_title, item.title)
            if (UText.isNotEmpty(item.imgs)) {
                val recyclerView = helper.getView<MyRecyclerView>(R.id.inc_album_list)
                recyclerView.setGridLayout(3)
                recyclerView.removeItemDecoration(decoration)
                recyclerView.addItemDecoration(decoration)
                val items = mutableListOf<NewCarAlbumImgBean>()
                val imgsAdapter = NewCarAlbumImgsAdapter(items)
                recyclerView.setAdapter(imgsAdapter)
                // Show at most nine images; the ninth carries the count of hidden ones
                var index = 0
                for (img in item.imgs!!) {
                    if (index != 8) {
                        items.add(NewCarAlbumImgBean(item.id, -1, img))
                        index++
                    } else {
                        // The ninth image's slug is the number of images left out. For example, 12
                        // images give 12-8-1=3 and the overlay reads "查看剩余3张". With exactly 9
                        // images the slug is 0, so no overlay is shown.
                        items.add(NewCarAlbumImgBean(item.id, item.imgs!!.size - index - 1, img))
                        break
                    }
                }
                imgsAdapter.notifyDataSetChanged()
                imgsAdapter.setOnItemClickListener { _, _, position ->
                    if (position >= 0 && position < items.size) {
                        //展开
                        if (items[position].slug > 0) {
                            // Expanding replaces the list with every image at slug -1, so the
                            // overlay disappears and later taps go to the listener.
                            items.clear()
                            for (img in item.imgs!!) {
                                items.add(NewCarAlbumImgBean(item.id, -1, img))
                            }
                            imgsAdapter.notifyDataSetChanged()
                        } else {
                            // The grid's first entries follow item.imgs in order, so position also
                            // indexes the full image list.
                            listener?.itemClick(position, item.imgs!!)
                        }
                    }
                }
            } else {
                // An empty adapter clears the images a recycled row showed for an earlier section.
                helper.getView<MyRecyclerView>(R.id.inc_album_list).setAdapter(NewCarAlbumImgsAdapter(mutableListOf()))
            }
        }
    }

    fun setListener(click: OnItemClick?) {
        listener = click
    }

    interface OnItemClick {
        fun itemClick(position: Int, imgs: ArrayList<String>)
    }
}
