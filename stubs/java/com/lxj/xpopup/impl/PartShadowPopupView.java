// Stand-in for XPopup's PartShadowPopupView (com.lxj:xpopup, not served): a popup dropped down under its atView.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }
}
