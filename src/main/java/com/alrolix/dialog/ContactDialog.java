package com.alrolix.dialog;

import android.content.Context;

import com.alrolix.baseutils.bean.HouseDetailsBean;

/**
 * Contact sheet of a listing without a publisher: its agents and office, as DialogAgentList.
 * Written by h8b for house/HouseDetailsNew.
 */
public class ContactDialog extends DialogAgentList {
    public ContactDialog(Context context, HouseDetailsBean data) {
        super(context, data);
    }
}
