/*
 * A panel, hidden by default, that shows land details for one location and opens a map screen for
 * one of several map functions. setData stores the coordinates and the extra, then decides whether
 * the panel and each of its rows are shown. Each button's click handler calls startActivity with
 * its own MapFunctionAlias. startActivity writes that alias into the stored extra and launches
 * AboutArea. setData has to run before any click; otherwise the stored extra is null and the
 * launch uses fixed fallback coordinates.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.alrolix.activity.house.AboutArea
import com.alrolix.baseutils.bean.AboutAreaExtra
import com.alrolix.baseutils.model.MapFunctionAlias
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class HouseDevelopmentView : BaseCustomView {

    /**
     * Coordinates are kept as the raw strings passed to setData, and startActivity parses them
     * again at launch time.
     */
    private var lat: String? = null
    private var lng: String? = null
    /**
     * startActivity changes this shared object's index before handing it on; it stays null until
     * setData runs.
     */
    private var extra: AboutAreaExtra? = null

    /**
     * Starting GONE keeps the panel hidden until setData finds something to show.
     */
    constructor(context: Context) : super(context) {
        this.visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_development, this, true)
        // This button has no map function of its own: performClick runs the zoning button's
        // handler, so it opens DEVELOPMENT_ZONING.
        findViewById<TextView>(R.id.btn_house_development).debounceClick {
            findViewById<TextView>(R.id.btn_development_zoning).performClick()
        }
        findViewById<TextView>(R.id.btn_development_zoning).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_ZONING)
        }
        findViewById<TextView>(R.id.btn_development_underground).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_UNDERGROUND)
        }
        findViewById<TextView>(R.id.btn_development_contour).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_CONTOUR)
        }
        findViewById<TextView>(R.id.btn_development_flood).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_FLOOD)
        }
        findViewById<TextView>(R.id.btn_development_state_house).debounceClick {
            startActivity(MapFunctionAlias.STATE_HOUSE)
        }
    }

    /**
     * Same setup as the single-argument constructor; a change to the button wiring has to be made
     * in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_development, this, true)
        findViewById<TextView>(R.id.btn_house_development).debounceClick {
            findViewById<TextView>(R.id.btn_development_zoning).performClick()
        }
        findViewById<TextView>(R.id.btn_development_zoning).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_ZONING)
        }
        findViewById<TextView>(R.id.btn_development_underground).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_UNDERGROUND)
        }
        findViewById<TextView>(R.id.btn_development_contour).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_CONTOUR)
        }
        findViewById<TextView>(R.id.btn_development_flood).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_FLOOD)
        }
        findViewById<TextView>(R.id.btn_development_state_house).debounceClick {
            startActivity(MapFunctionAlias.STATE_HOUSE)
        }
    }

    /**
     * Same setup as the other two constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_development, this, true)
        findViewById<TextView>(R.id.btn_house_development).debounceClick {
            findViewById<TextView>(R.id.btn_development_zoning).performClick()
        }
        findViewById<TextView>(R.id.btn_development_zoning).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_ZONING)
        }
        findViewById<TextView>(R.id.btn_development_underground).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_UNDERGROUND)
        }
        findViewById<TextView>(R.id.btn_development_contour).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_CONTOUR)
        }
        findViewById<TextView>(R.id.btn_development_flood).debounceClick {
            startActivity(MapFunctionAlias.DEVELOPMENT_FLOOD)
        }
        findViewById<TextView>(R.id.btn_development_state_house).debounceClick {
            startActivity(MapFunctionAlias.STATE_HOUSE)
        }
    }

    /**
     * The panel becomes visible only if showPipe or showUnitaryPlan is set and both coordinates
     * parse to non-zero numbers. Otherwise it is hidden, but the passed values are still stored
     * for startActivity.
     */
    fun setData(
        lat: String?,
        lng: String?,
        landTitle: String?,
        landValue: String?,
        unitaryPlanZone: String?,
        extra: AboutAreaExtra
    ) {
        this.lat = lat
        this.lng = lng
        this.extra = extra
        // A null or non-numeric coordinate becomes 0.0 and so hides the panel, and so does a real
        // 0.0. For example, lat "abc" gives lt 0.0, the check fails, and the panel is GONE.
        val lt = lat?.toDoubleOrNull() ?: 0.0
        val lg = lng?.toDoubleOrNull() ?: 0.0
        if ((extra.showPipe || extra.showUnitaryPlan) && lt != 0.0 && lg != 0.0) {
            this.visibility = View.VISIBLE
            // The pipe row depends only on showPipe, so it can be hidden while the panel is shown
            // for the unitary plan.
            findViewById<HorizontalScrollView>(R.id.layout_pipe).visibility =
                if (extra.showPipe) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_land_title).text = landTitle
            // The unit is appended before the empty check. A null landValue gives the text "null
            // m²", but the emptiness check below hides that view.
            findViewById<TextView>(R.id.tv_land_value).text = landValue + " m\u00b2"
            findViewById<TextView>(R.id.tv_unitary_plan_zone).text = unitaryPlanZone

            // TextUtils.isEmpty is true for both null and "", so either one hides the row.
            if (TextUtils.isEmpty(landTitle)) {
                findViewById<TextView>(R.id.tv_land_title).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_land_title).visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(landValue)) {
                findViewById<TextView>(R.id.tv_land_value).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_land_value).visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(unitaryPlanZone)) {
                findViewById<TextView>(R.id.tv_unitary_plan_zone).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_unitary_plan_zone).visibility = View.VISIBLE
            }
            // Each label copies its value view's visibility, so label and value appear or
            // disappear together; this must run after the three checks above.
            findViewById<TextView>(R.id.tips_land_title).visibility =
                findViewById<TextView>(R.id.tv_land_title).visibility
            findViewById<TextView>(R.id.tips_land_value).visibility =
                findViewById<TextView>(R.id.tv_land_value).visibility
            findViewById<TextView>(R.id.tips_unitary_plan_zone).visibility =
                findViewById<TextView>(R.id.tv_unitary_plan_zone).visibility
            // The main button only appears when the unitary plan is enabled.
            findViewById<TextView>(R.id.btn_house_development).visibility =
                if (extra.showUnitaryPlan) View.VISIBLE else View.GONE
        } else {
            this.visibility = View.GONE
        }
    }

    /**
     * Null or unparseable coordinates fall back to fixed constants, so AboutArea always gets
     * numbers. If setData was never called, extra is null and the index is not recorded.
     */
    fun startActivity(index: MapFunctionAlias) {
        extra?.index = index
        AboutArea.start(
            context,
            lat?.toDoubleOrNull() ?: -36.86960775825418,
            lng?.toDoubleOrNull() ?: 174.76167841880215,
            extra
        )
    }
}
