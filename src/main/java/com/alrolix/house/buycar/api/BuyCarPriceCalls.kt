package com.alrolix.house.buycar.api

import android.text.SpannableString

/** Plain-call form of BuyCarPriceBean.getPriceTextSpan(), as the adapters call it. */
fun getPriceTextSpan(bean: BuyCarPriceBean): SpannableString = bean.getPriceTextSpan()
