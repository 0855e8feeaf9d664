/*
 * Builds a rental card from a RentAttachment's bean by stacking three freshly created views
 * (house, user, tips) into one LinearLayout. Their order and the user shown depend on the message
 * direction. A received message shows the renter first and the house last. A sent message shows
 * the house first and the landlord last. The remaining overrides turn off the bubble, head image
 * and read receipt and mark the item as a middle item, so the card stands on its own.
 */
package com.alrolix.chat.session.viewholder;

import android.widget.LinearLayout;

import com.alrolix.chat.session.extension.RentAttachment;
import com.alrolix.chat.session.view.RentHouseView;
import com.alrolix.chat.session.view.RentTipsView;
import com.alrolix.chat.session.view.RentUserView;
import com.alrolix.house.R;
import com.nzme.uikit.business.session.viewholder.MsgViewHolderBase;
import com.nzme.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderRent extends MsgViewHolderBase {
    public MsgViewHolderRent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private LinearLayout layout;
    private RentHouseView houseView;
    private RentUserView userView;
    private RentTipsView tipsView;

    @Override
    protected void inflateContentView() {
        layout = (LinearLayout) findViewById(R.id.chat_details_rent_item_content);
    }

    @Override
    protected void bindContentView() {
        final RentAttachment object = (RentAttachment) message.getAttachment();
        // Clearing the layout before the null check means a message with no attachment or no bean
        // shows an empty card instead of the cards from a previous bind.
        layout.removeAllViews();
        if (object == null || object.getBean() == null) return;

        // All three views are rebuilt on every bind and are not reused, so the fields only ever
        // hold the most recent set.
        houseView = new RentHouseView(context);
        userView = new RentUserView(context);
        tipsView = new RentTipsView(context);
        houseView.setData(object.getBean().getHouseInfo());

        // Both branches set the same house view and differ only in which bean user is shown, the
        // header text, and the stacking order.
        if (isReceivedMessage()) {//接收到的消息
            userView.setData(object.getBean().getRenterInfo());
            tipsView.setData("感兴趣的房源：");
            layout.addView(userView);
            layout.addView(tipsView);
            layout.addView(houseView);
        } else {//自己发送的消息
            userView.setData(object.getBean().getLandlordInfo());
            tipsView.setData("房东信息：");
            layout.addView(houseView);
            layout.addView(tipsView);
            layout.addView(userView);
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_details_rent;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    /**
     * Returns true without doing anything, which reports the long click as already handled.
     */
    @Override
    protected boolean onItemLongClick() {
        return true;
    }
}
