/*
 * Binds each dealer salesperson record to a list row that shows the name, the job title and an
 * avatar sized 200, and wires three buttons on that row. The call button passes the phone number
 * to CallUtils. The chat button opens a peer-to-peer session using the NetEase id. The email
 * button opens CarAgentEmail. Chat and email both stop unless UserConfig.isLogin passes.
 */
package com.alrolix.house.buycar.dealer

import android.content.Intent
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.CarAgentEmail
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.chat.session.SessionHelper
import com.alrolix.house.R
import com.alrolix.utils.CallUtils
import com.alrolix.utils.ImageUrlUtils

class BuyCarDealerSalesAdapter(data: MutableList<BuyCarDealerSalesBean>?) : BaseQuickAdapter<BuyCarDealerSalesBean, BaseViewHolder>(R.layout.item_buy_car_dealer_sales, data) {
    /**
     * Runs each time a row is bound, so the click listeners are set again on every bind and always
     * capture that row's current bean.
     */
    override fun convert(helper: BaseViewHolder, bean: BuyCarDealerSalesBean?) {
        helper.setText(R.id.buy_car_dealer_sales_item_tv_name, bean?.fullName)
        helper.setText(R.id.buy_car_dealer_sales_item_tv_title, "职务：" + bean?.jobTitle)

        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean?.avatar, 200), helper.getView(R.id.buy_car_dealer_sales_item_pic))

        // The chat button is shown only when the salesperson has a non-empty NetEase id, so a null
        // or "" id hides it.
        helper.setVisible(R.id.buy_car_dealer_sales_item_btn_chat, !bean?.neteaseId.isNullOrEmpty())

        helper.setOnClickListener(R.id.buy_car_dealer_sales_item_btn_call) {
            CallUtils.call(mContext, bean?.phone)
        }
        helper.setOnClickListener(R.id.buy_car_dealer_sales_item_btn_chat) {
            if (!UserConfig.isLogin(mContext, LoginActivity::class.java))
                return@setOnClickListener
            val myId = BaseApplication.getLoginBean().netease_id
            // Chatting with oneself is skipped: when the logged-in user's NetEase id equals this
            // row's id, nothing opens.
            if (TextUtils.equals(myId, bean?.neteaseId))
                return@setOnClickListener
            SessionHelper.startP2PSession(mContext, bean?.neteaseId)
        }
        helper.setOnClickListener(R.id.buy_car_dealer_sales_item_btn_email) {
            if (!UserConfig.isLogin(mContext, LoginActivity::class.java))
                return@setOnClickListener
            mContext.startActivity(Intent(mContext, CarAgentEmail::class.java)
                    .putExtra("type", "dealer_sales").putExtra("id", bean?.id).putExtra("agentId", bean?.id))
        }
    }
}
