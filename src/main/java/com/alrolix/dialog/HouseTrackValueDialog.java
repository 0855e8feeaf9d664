package com.alrolix.dialog;

import android.os.Bundle;

import com.alrolix.baseutils.listener.OnStringBackListener;

/**
 * The "track this property's value" dialog under the name the property page uses; it is
 * DialogHouseInfoTrackValue.
 */
public class HouseTrackValueDialog extends DialogHouseInfoTrackValue {

    public static HouseTrackValueDialog newInstance(String houseId, String address) {
        HouseTrackValueDialog dialog = new HouseTrackValueDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putString("address", address);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public HouseTrackValueDialog setListener(OnStringBackListener listener) {
        super.setListener(listener);
        return this;
    }
}
