/*
 * Lets the user choose a quantity of one goods item in a bottom dialog and, in group mode, go on
 * to order verification. newInstance stores the isGroup flag and the goods bean as JSON.
 * initListener restores both, and setGoodsDetails keeps the bean and draws its title, cover and
 * price. The minus and plus buttons change quantity, and refreshPrice then recomputes the total
 * price and which buttons are enabled. The OK button checks login first. In group mode it then
 * starts FreshOrderVerify; in every other case the dialog simply closes.
 */
package com.alrolix.activity.fresh.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.FreshOrderVerify
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUrlUtils
import com.nzme.uikit.R

/**
 * 拼团数量
 */
class FreshGroupCount : BaseDialogFragment() {
    companion object {
        const val TAG = "FreshGroupCount"
        fun newInstance(bean: FreshGoodsBean?, isGroup: Boolean): FreshGroupCount {
            val count = FreshGroupCount()
            val bundle = Bundle()
            bundle.putBoolean("isGroup", isGroup)
            bean?.let {
                bundle.putString("json", BaseApplication.getGson().toJson(bean))
            }
            count.arguments = bundle
            return count
        }
    }

    /**
     * Set only in setGoodsDetails. While it is null, refreshPrice updates just the count text, and
     * OK only closes the dialog.
     */
    private var bean: FreshGoodsBean? = null
    /**
     * When true, prices and the quantity limit come from currentGroup (purePrice and lpp) instead
     * of currentPrice and goodsAddMaxCount.
     */
    private var isGroup = false
    /**
     * Starts at 1. The click handlers do not check its range; the limits come from refreshPrice
     * enabling or disabling the buttons.
     */
    private var quantity = 1
    override fun initView() {
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.popupAnimation)
            it.setBackgroundDrawableResource(R.color.colorTransparent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // If the key is absent or there are no arguments, the current value (false) is kept.
        isGroup = arguments?.getBoolean("isGroup", isGroup) ?: isGroup
        val bean: FreshGoodsBean? = AlroLixNewHttpUtils.getBean(
            arguments?.getString("json"), FreshGoodsBean::class.java, false
        )
        bean?.let {
            setGoodsDetails(it)
        } ?: run {
            ToastUtil.show(R.string.tips_Error)
            dismissAndCancel()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_sub).debounceClick {
            // This relies on btn_sub having been disabled by refreshPrice once quantity reaches 1.
            quantity--
            refreshPrice()
        }
        requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_add).debounceClick {
            quantity++
            refreshPrice()
        }
        requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_close).debounceClick {
            dismissAndCancel()
        }
        requireView().findViewById<TextView>(com.alrolix.house.R.id.btn_ok).debounceClick {
            // Without a login this returns before dismissAndCancel, so the dialog stays open.
            if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick
            bean?.let {
                if (isGroup) {
                    // FreshOrderVerify receives store id, goods id and group id, with empty
                    // strings for any missing value, plus quantity and lpp as an int (defaulting
                    // to 1). Without a currentGroup only an error toast appears, and the dialog
                    // still closes below.
                    it.currentGroup?.let { group ->
                        FreshOrderVerify.start(
                            activity,
                            it.storeInfo?.id ?: "",
                            it.id ?: "",
                            group.groupId ?: "",
                            quantity,
                            group.lpp?.toInt() ?: 1
                        )
                    } ?: run {
                        ToastUtil.show(R.string.tips_Error)
                    }
                }
            }
            // Reached on every path past the login check, including non-group mode, where nothing
            // else happens.
            dismissAndCancel()
        }
    }

    /**
     * 设置商品详情
     * @param bean 商品bean
     */
    private fun setGoodsDetails(bean: FreshGoodsBean) {
        this.bean = bean
        // The bean must be stored before this call, because refreshPrice reads this.bean.
        refreshPrice()
        requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_label).text = bean.title
        // The cover URL is passed through ImageUrlUtils.ImageUrlFormat with 320 before Glide loads
        // it into pic.
        GlideLoadUtils.getInstance().load(
            this, ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
            requireView().findViewById<RoundImageView>(com.alrolix.house.R.id.pic)
        )
    }

    private fun refreshPrice() {
        requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_count).text = quantity.toString()
        bean?.let { bean ->
            val price = if(isGroup) bean.currentGroup?.purePrice?.toDoubleOrNull()
            else bean.currentPrice?.toDouble()
            // In group mode a null lpp gives a limit of 1, so the add button starts out disabled.
            val maxCount = if(isGroup) bean.currentGroup?.lpp?.toInt() ?: 1
            else bean.goodsAddMaxCount
            // Example: quantity 1 disables minus and shows its invalid icon; quantity 2 enables it
            // again.
            requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_sub).isEnabled = quantity > 1
            requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_sub).setImageResource(
                if (quantity > 1) R.mipmap.icon_fresh_goods_sub_small
                else R.mipmap.icon_fresh_goods_sub_small_invalid
            )
            // Example: with maxCount 5, quantity 5 disables plus; pressing minus (quantity 4)
            // enables it.
            requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_add).isEnabled = quantity < maxCount
            requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_add).setImageResource(
                if (quantity < maxCount) R.mipmap.icon_fresh_goods_add_small
                else R.mipmap.icon_fresh_goods_add_small_invalid
            )
            // Total is quantity times unit price. Example: group purePrice "12.5" and quantity 3
            // pass "37.5" to formatPrice. An unparseable group price becomes 0.0, so the total
            // shows as zero.
            requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_price).text =
                FreshPriceUtils.formatPrice((quantity * (price ?: 0.0)).toString())
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Applied after the window is shown, to make the dialog full width.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.dialog_fresh_group_count
}
