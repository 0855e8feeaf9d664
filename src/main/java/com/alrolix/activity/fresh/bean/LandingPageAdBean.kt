/*
 * Extends ADBean with a landing page, which Gson reads from landingPage or landing_page.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.ADBean

data class LandingPageAdBean(
        @SerializedName(alternate = ["landing_page"], value = "landingPage")
        var landingPage: LandingPageBean?
) : ADBean()
