/*
 * Shows a goods item's picture, title and subtitle with the cart lines that hold that product, and
 * reports the user's choice through SukListener before closing. newInstance turns both beans into
 * Gson JSON in the arguments, and initListener parses them back. A row tap sends that cart line,
 * the add button sends null, and the close button sends nothing. A listener must be set with
 * setOnSukListener before any tap, or taps only dismiss the dialog.
 */
package com.alrolix.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.alrolix.activity.fresh.adapter.FreshSukSelectAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.ImageUrlUtils

class FreshSukSelect : BaseDialogFragment() {

    companion object {
        const val TAG = "FreshSukSelect"

        /**
         * A null bean leaves its key out of the bundle, and initListener treats either bean
         * failing to come back as an error.
         */
        fun newInstance(bean: FreshGoodsBean?, cartBean: FreshShopCarBean?): FreshSukSelect {
            val fragment = FreshSukSelect()
            val bundle = Bundle()
            if (bean != null)
                bundle.putString("json", BaseApplication.getGson().toJson(bean))
            if (cartBean != null)
                bundle.putString("cartJson", BaseApplication.getGson().toJson(cartBean))
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in setGoodsDetails; cartBean must already hold the parsed cart before that call.
     */
    private var bean: FreshGoodsBean? = null
    private var cartBean: FreshShopCarBean? = null
    private val adapter = FreshSukSelectAdapter(ArrayList())
    private var listener: SukListener? = null

    /**
     * Needs a created view, because it reads children through requireView().
     */
    private fun setGoodsDetails(bean: FreshGoodsBean) {
        this.bean = bean
        // Forces quantity to at least 1, so 0 or -2 becomes 1; this changes the bean this dialog
        // holds.
        if (bean.quantity <= 0) {
            bean.quantity = 1
        }

        GlideLoadUtils.getInstance().load(
            this,
            ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
            requireView().findViewById<RoundImageView>(R.id.pic)
        )

        requireView().findViewById<TextView>(R.id.tv_title).text = bean.title
        requireView().findViewById<TextView>(R.id.tv_brief).text = bean.subTitle

        // Only the cart lines that belong to this product
        val list = ArrayList<FreshShopCarBean.Line>()
        // A null cartBean or null lines gives an empty list. TextUtils.equals treats two nulls as
        // equal, so if bean.id is null, lines whose product or product id is null also match.
        cartBean?.lines?.filter { TextUtils.equals(it.product?.id, bean.id) }?.forEach { list.add(it) }
        adapter.setNewData(list)
    }

    override fun getContentViewId(): Int = R.layout.fragment_fresh_suk_select

    override fun initView() {
        // Centers the window, sets the popup animation and makes the window background
        // transparent.
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
            setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
            setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        val bean = AlroLixNewHttpUtils.getBean(
            arguments?.getString("json"),
            FreshGoodsBean::class.java,
            false
        )
        val cartBean = AlroLixNewHttpUtils.getBean(
            arguments?.getString("cartJson"),
            FreshShopCarBean::class.java,
            false
        )
        // Both beans are required; if either is missing, a generic error toast shows and the
        // dialog closes without calling the listener.
        if (bean == null || cartBean == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            dismissAndCancel()
        } else {
            // Must come before setGoodsDetails, whose line filter reads this field; in the other
            // order the list would be empty.
            this.cartBean = cartBean
            setGoodsDetails(bean)
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        val recyclerView = requireView().findViewById<MyRecyclerView>(R.id.recyclerView)
        // The cast assumes adapter data holds only FreshShopCarBean.Line, which setGoodsDetails is
        // the one place to supply.
        adapter.setOnItemClickListener { _, _, position ->
            listener?.onSuk(adapter.data[position] as FreshShopCarBean.Line)
            dismissAndCancel()
        }
        recyclerView.adapter = adapter

        // null tells the listener the add button was chosen rather than an existing cart line.
        requireView().findViewById<TextView>(R.id.btn_add).debounceClick {
            listener?.onSuk(null)
            dismissAndCancel()
        }
        requireView().findViewById<ImageView>(R.id.btn_close).debounceClick {
            dismissAndCancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // Width is the screen width minus 20dp and height is two fifths of the screen height. For
        // example, 1080x2400 px at 3x density gives 1020x960.
        dialog?.window?.setLayout(
            ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(20),
            ScreenUtil.getScreenHeight() * 2 / 5
        )
    }

    fun setOnSukListener(listener: SukListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to setOnSukListener.
     */
    fun interface SukListener {
        fun onSuk(line: FreshShopCarBean.Line?)
    }
}
