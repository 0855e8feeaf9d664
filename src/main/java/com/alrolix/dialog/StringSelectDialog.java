package com.alrolix.dialog;

import android.content.Context;

import com.alrolix.baseutils.listener.OnStringBackListener;

import java.util.Arrays;

/**
 * DialogSelect over plain strings that reports the string picked (current is the one shown now).
 */
public class StringSelectDialog extends DialogSelect {

    public StringSelectDialog(Context context, String current, String[] strings, OnStringBackListener listener) {
        super(context, Arrays.asList(strings), position -> listener.onStringBack(strings[position]));
    }
}
