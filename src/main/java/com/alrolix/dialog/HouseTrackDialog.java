package com.alrolix.dialog;

import android.os.Bundle;

import com.alrolix.baseutils.listener.OnStringBackListener;

/**
 * The owner-claim dialog of the property page under the name that page uses; it is DialogHouseTrack.
 */
public class HouseTrackDialog extends DialogHouseTrack {

    public static HouseTrackDialog newInstance(String propertyId, String propertyAddress) {
        Bundle bundle = new Bundle();
        bundle.putString("propertyId", propertyId);
        bundle.putString("propertyAddress", propertyAddress);
        HouseTrackDialog instance = new HouseTrackDialog();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public HouseTrackDialog setListener(OnStringBackListener listener) {
        super.setListener(listener);
        return this;
    }
}
