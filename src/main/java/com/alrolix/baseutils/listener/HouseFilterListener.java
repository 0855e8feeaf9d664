/*
 * Callback that delivers a confirmed filter as a URL together with a MainSearchBean.
 */
package com.alrolix.baseutils.listener;

import com.alrolix.baseutils.bean.MainSearchBean;

public interface HouseFilterListener {

    void onConfirm(String url, MainSearchBean mainSearchBean);
}
