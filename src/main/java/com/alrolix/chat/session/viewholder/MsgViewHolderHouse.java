/*
 * Shows a chat message that carries a HouseAttachment as a card with a picture, a type line and a
 * title, and opens the house details screen for the attachment's house id when the card is tapped.
 * The overrides share the view fields: bindContentView writes into the views that
 * inflateContentView looked up, so inflation must run first. getContentResId names the card
 * layout, and rightBackground supplies the white bubble drawable.
 */
package com.alrolix.chat.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.activity.house.HouseDetailsNew;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.chat.session.extension.HouseAttachment;
import com.alrolix.house.R;
import com.nzme.uikit.business.session.viewholder.MsgViewHolderBase;
import com.nzme.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderHouse extends MsgViewHolderBase {

    public MsgViewHolderHouse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    public ImageView housePic;
    public TextView houseType;
    public TextView houseTitle;

    @Override
    protected void inflateContentView() {
        housePic = view.findViewById(R.id.imDetails_item_house_pic);
        houseType = view.findViewById(R.id.imDetails_item_house_tv_type);
        houseTitle = view.findViewById(R.id.imDetails_item_house_tv_title);
        // The picture is forced to a square one fifth of the screen width per side, for example
        // 216 by 216 on a 1080-wide screen, with integer division dropping any remainder.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ScreenUtil.getScreenWidth() / 5, ScreenUtil.getScreenWidth() / 5);
        housePic.setLayoutParams(param);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes every message reaching this holder carries a HouseAttachment. Any other
        // attachment type throws ClassCastException, and a null attachment fails on the next line.
        HouseAttachment houseAttachment = (HouseAttachment) message.getAttachment();
        houseType.setText(houseAttachment.getHouseType());
        houseTitle.setText(houseAttachment.getHouseTitle());
        // A null or empty picture URL shows the load-failed placeholder without calling Glide.
        // Otherwise the URL is handed to Glide unchanged.
        if (TextUtils.isEmpty(houseAttachment.getHousePic())) {
            housePic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_loadfailed);
        } else {
            Glide.with(context).load(houseAttachment.getHousePic()).into(housePic);
        }
    }

    @Override
    protected void onItemClick() {
        // Reads the attachment again from the message now bound to this holder rather than keeping
        // one from binding.
        HouseDetailsNew.start(context, ((HouseAttachment) message.getAttachment()).getHouseId());
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_imdetails_house;
    }

    @Override
    protected int rightBackground() {
        return com.nzme.uikit.R.mipmap.icon_im_msg_right_white;
    }


}
