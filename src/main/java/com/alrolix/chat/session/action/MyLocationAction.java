/*
 * Lets the user send a location in chat. A click opens AppendRentMap with isChatLocation set to
 * "1", for a result under makeRequestCode(9). onActivityResult turns the returned lat, lng and
 * address extras into a location message for the current session.
 */
package com.alrolix.chat.session.action;

import android.content.Intent;

import com.alrolix.activity.rent_publish.AppendRentMap;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nzme.uikit.R;
import com.nzme.uikit.business.session.actions.BaseAction;

public class MyLocationAction extends BaseAction {


    public MyLocationAction() {
        super(R.mipmap.icon_im_extend_location, R.string.mapDetails_title);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), AppendRentMap.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isChatLocation", "1");
        getActivity().startActivityForResult(intent, makeRequestCode(9));
        getActivity().overridePendingTransition(com.alrolix.house.R.anim.umeng_fb_slide_in_from_right, com.alrolix.house.R.anim.umeng_fb_slide_out_from_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9:
                String lat = data.getStringExtra("lat");
                String lng = data.getStringExtra("lng");
                String address = data.getStringExtra("address");
                // lat and lng come back as strings and are parsed here: for example "-36.85"
                // becomes the double -36.85, while a non-numeric string makes Double.valueOf throw
                // NumberFormatException.
                IMMessage message = MessageBuilder.createLocationMessage(getAccount(),
                        getSessionType(),
                        Double.valueOf(lat),
                        Double.valueOf(lng),
                        address);
                sendMessage(message);
                break;
        }
    }
}
