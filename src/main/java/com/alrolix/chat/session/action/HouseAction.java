/*
 * Lets the user share a house listing in a chat session. A click shows a list dialog built from
 * the im_extend_house array. getHouse opens MyCollect for the first item and HouseHistory for any
 * other, started for a result with the request code from makeRequestCode(8). onActivityResult then
 * copies the house fields from the returned intent into a HouseAttachment and sends it as a custom
 * message to the current account and session type.
 */
package com.alrolix.chat.session.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.alrolix.MyApplication;
import com.alrolix.activity.house.HouseHistory;
import com.alrolix.activity.me.MyCollect;
import com.alrolix.chat.session.extension.HouseAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nzme.uikit.R;
import com.nzme.uikit.business.session.actions.BaseAction;

public class HouseAction extends BaseAction {
    public HouseAction() {
        super(R.mipmap.icon_im_extend_house, R.string.chat_btn_house);
    }

    @Override
    public void onClick() {
        new AlertDialog.Builder(getActivity()).
                setItems(MyApplication.getResArrayString(R.array.im_extend_house),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // i is the zero-based position of the tapped item, passed straight
                                // to getHouse.
                                getHouse(i);
                            }
                        }).
                show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Pairs with the makeRequestCode(8) call in getHouse; any other request code sends
            // nothing.
            case 8:
                HouseAttachment attachment = new HouseAttachment();
                attachment.setHouseId(data.getStringExtra("houseId"));
                attachment.setHousePic(data.getStringExtra("housePic"));
                attachment.setHouseType(data.getStringExtra("houseType"));
                attachment.setHouseTitle(data.getStringExtra("houseTitle"));
                IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment);
                sendMessage(message);
                break;
        }
    }

    private void getHouse(int type) {
        Intent intent = new Intent();
        // The same intent, with a "type" extra of "1", serves both list screens.
        intent.putExtra("type", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (type == 0) {
            intent.setClass(getActivity(), MyCollect.class);
        } else {
            intent.setClass(getActivity(), HouseHistory.class);
        }
        getActivity().startActivityForResult(intent, makeRequestCode(8));
        // The slide transition is set right after the start so that it applies to this launch.
        getActivity().overridePendingTransition(com.alrolix.house.R.anim.umeng_fb_slide_in_from_right, com.alrolix.house.R.anim.umeng_fb_slide_out_from_left);
    }
}
