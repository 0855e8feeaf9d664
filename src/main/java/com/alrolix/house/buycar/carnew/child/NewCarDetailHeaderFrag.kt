/*
 * Fills the header of a new-car detail screen with a cover image, a photo count, the title and a
 * price line, all taken from a NewCarDetailBean passed in the fragment arguments. newInstance
 * stores the bean under a key that loadData reads back. loadData also keeps the bean's id and
 * title, which the banner and parameter click handlers pass on to the album and parameter screens.
 */
package com.alrolix.house.buycar.carnew.child

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.carnew.NewCarAlbumActivity
import com.alrolix.house.buycar.carnew.NewCarParameterActivity
import com.alrolix.house.buycar.carnew.data.NewCarDetailBean
import com.alrolix.idles.tools.SpanUtils
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class NewCarDetailHeaderFrag : BaseFragment() {
    companion object {
        /**
         * A null bean is still stored, and loadData's safe cast then leaves the header unfilled.
         */
        fun newInstance(bean: NewCarDetailBean?): NewCarDetailHeaderFrag {
            return NewCarDetailHeaderFrag().also {
                Bundle().let { b ->
                    b.putSerializable("new_car_datail_id", bean)
                    it.arguments = b
                }
            }
        }
    }

    /**
     * Set only in loadData, so until it runs, clicks pass null to the next screen.
     */
    private var carId: String? = null
    private var carTitle: String? = null

    override fun setListeners() {
        view!!.findViewById<ImageView>(R.id.ncd_header_banner).setOnClickListener {
            NewCarAlbumActivity.start(context, carId, carTitle)
        }

        view!!.findViewById<TextView>(R.id.ncd_header_parameter).setOnClickListener {
            NewCarParameterActivity.start(context, carId)
        }
    }

    override fun loadData() {
        arguments?.let {
            // This key must match the one newInstance writes.
            val serializable = it.getSerializable("new_car_datail_id")
            (serializable as? NewCarDetailBean)?.let { bean ->
                carId = bean.id
                carTitle = bean.title
                GlideLoadUtils.getInstance().load(
                    context,
                    ImageUrlUtils.ImageUrlFormat(bean.cover, 720),
                    view!!.findViewById<ImageView>(R.id.ncd_header_banner)
                )
                view!!.findViewById<TextView>(R.id.ncd_header_text).text = "共${UText.isNull(bean.total_images_count, "?")}张图"
                view!!.findViewById<TextView>(R.id.ncd_header_title).text = bean.title
                // Builds the price line as two spans: the price at size 16, then a size-9 suffix
                // that adds the orc value before 起 only when UText.isEmpty accepts is_inc_orc,
                // otherwise just 起.
                SpanUtils.with(view!!.findViewById<TextView>(R.id.ncd_header_price))
                    .append(UText.isNull(bean.price))
                    .setFontSize(16, true)
                    .append(if (UText.isEmpty(bean.is_inc_orc)) ("\t ${UText.isNull(bean.orc)}\t起") else "\t起")
                    .setFontSize(9, true)
                    .create()
            }
        }
    }

    /**
     * This layout must contain every view id looked up in this fragment.
     */
    override fun getContentViewId(): Int {
        return R.layout.frag_new_car_detail_header
    }

    override fun initView() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
