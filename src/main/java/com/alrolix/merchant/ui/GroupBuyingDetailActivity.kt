/*
 * Shows one group-buying activity's details and its order list, loaded through
 * GroupBuyingViewModel by the id passed in the intent. onResume requests the detail each time the
 * screen comes to the front. The observer passes every result through LoadStatusHelper, and
 * bindData fills the header views and sets the adapter's list. Row buttons let the merchant call
 * or copy a buyer's contact, and tapping a row opens that order's details.
 */
package com.alrolix.merchant.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GroupBuyingDetail
import com.alrolix.merchant.ui.adapter.GroupBuyingOrderAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.viewmodel.GroupBuyingViewModel

class GroupBuyingDetailActivity : BaseActivity() {

    private val viewModel by viewModels<GroupBuyingViewModel>()
    private val adapter = GroupBuyingOrderAdapter()

    override fun configureBar(barConfig: BarConfig) {
        super.configureBar(barConfig)
        barConfig.setTitle("活动详情")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_buying_detail
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // Child clicks are dispatched by the id of the tapped view; any other id is ignored.
            when (view.id) {
                R.id.tv_call -> {
                    ContactUtils.call(this, item.mobile)
                }
                R.id.tv_copy -> {
                    val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip holds the consignee and mobile joined by one space, with a null
                    // label.
                    cmb.setPrimaryClip(
                        ClipData.newPlainText(
                            null,
                            item.consignee + " " + item.mobile
                        )
                    )
                    ToastUtil.show("复制成功")
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The order id is passed as a String to the order-details screen.
            MerchantFreshOrderDetails.start(this@GroupBuyingDetailActivity, item.id.toString())
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_orders).adapter = adapter
    }

    /**
     * This stays true until the first successful bind. Until then every emission goes to
     * LoadStatusHelper.loading together with this activity; later reloads from onResume use the
     * overload without it.
     */
    private var firstLoad = true

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.groupBuyingDetailData.observe(this) { resource ->
            if (firstLoad) {
                LoadStatusHelper.loading(resource, this) {
                    firstLoad = false
                    bindData(it)
                }
            } else {
                LoadStatusHelper.loading(resource) {
                    bindData(it)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindData(data: GroupBuyingDetail?) {
        // A null payload leaves every view showing what was bound before.
        if (data == null) {
            return
        }
        adapter.setList(data.orders)
        findViewById<TextView>(R.id.tv_price).text = Format.price(data.salePrice)
        findViewById<TextView>(R.id.tv_original_price).text = Format.price(data.listingPrice)
        findViewById<TextView>(R.id.tv_desc).text = data.description
        findViewById<TextView>(R.id.tv_group_count).text = data.saleTotal.toString()
        findViewById<TextView>(R.id.tv_done_count).text = data.saleCount.toString()
        findViewById<TextView>(R.id.tv_person_count).text = data.boughtNum.toString()
        val tvTime = findViewById<TextView>(R.id.tv_time)
        tvTime.text = "有效期：${data.startTime} - ${data.endTime}"

        val ivCover = findViewById<ImageView>(R.id.iv_cover)
        // The cover URL is passed through UrlHelper.appendWidth with 320, and the placeholder
        // shows until the image loads.
        Glide.with(ivCover)
            .load(UrlHelper.appendWidth(data.coverSrc, 320))
            .placeholder(R.drawable.ic_default_placeholder)
            .centerCrop()
            .into(ivCover)
        val tvStatus = findViewById<TextView>(R.id.tv_status)
        // Codes 1 and 5 share the same background and differ only in text colour. Any unlisted
        // code clears the label and removes the background with resource id 0, while the text
        // colour from an earlier bind stays.
        when (data.status) {
            1 -> {
                tvStatus.text = "未开始"
                tvStatus.setTextColor(ContextCompat.getColor(tvStatus.context, R.color.colorWhite))
                tvStatus.setBackgroundResource(R.drawable.bg_group_buying_fail)
            }
            2 -> {
                tvStatus.text = "未生效"
                tvStatus.setTextColor(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.colorTextPrimaryLight
                    )
                )
                tvStatus.setBackgroundResource(R.drawable.bg_group_buying_waitng)
            }
            4 -> {
                tvStatus.text = "已成团"
                tvStatus.setTextColor(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.colorTextGreen
                    )
                )
                tvStatus.setBackgroundResource(R.drawable.bg_group_buying_done)
            }
            5 -> {
                tvStatus.text = "成团失败"
                tvStatus.setTextColor(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.colorTextSecondary
                    )
                )
                tvStatus.setBackgroundResource(R.drawable.bg_group_buying_fail)
            }
            else -> {
                tvStatus.text = ""
                tvStatus.setBackgroundResource(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The detail is requested on every resume, for example after coming back from an order's
        // details; a missing extra sends id 0.
        viewModel.getDetail(intent.getIntExtra("GROUP_BUYING_ID", 0))
    }
}
