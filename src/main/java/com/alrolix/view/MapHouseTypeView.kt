/*
 * Shows a set of checkable property-type buttons in a FlowLayout. Each click toggles one button
 * and reports a fixed id string and its new checked state to a single listener. The stored typeId,
 * set by setTypeId, locks some checked buttons so that clicks cannot uncheck them, and for the
 * rent button it also chooses which id is reported. setTypeId checks buttons by calling
 * performClick, so it runs the same handlers a user click does. getCheckTypeIds reads the current
 * checked states back as a list of ids.
 */
package com.alrolix.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckedTextView
import com.google.android.material.internal.FlowLayout
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.merge_map_house_type.view.*

@SuppressLint("RestrictedApi")
class MapHouseTypeView : FlowLayout {
    // Holds one callback at a time. It is null until setListener is called, so any toggle before
    // then changes the button but reports nothing.
    private var listener: ((typeId: String, isCheck: Boolean) -> Unit)? = null
    // Set only by setTypeId. Until then it equals none of the ids the handlers compare against, so
    // no button is locked.
    private var typeId: String = ""

    constructor(context: Context) : super(context) {
        // Because attachToRoot is true, the merge layout's buttons become children of this view,
        // and the synthetic btn_type_* references only resolve after this call. The same
        // inflate-and-wire block is repeated in all three constructors, so any change to a handler
        // must be made in each one.
        LayoutInflater.from(context).inflate(R.layout.merge_map_house_type, this, true)
        btn_type_house.debounceClick {
            // A checked button ignores the click, with no toggle and no listener call, when typeId
            // is this button's own id or -99994 or -99996. Example: after setTypeId("1"), house
            // stays checked however often it is clicked, while an unchecked house can still be
            // checked.
            if (btn_type_house.isChecked
                && (TextUtils.equals(typeId, "1") || TextUtils.equals(typeId, "-99994") || TextUtils.equals(typeId, "-99996"))
            ) {
                return@debounceClick
            }
            // The state is toggled before the listener runs, so the listener always receives the
            // new state.
            btn_type_house.isChecked = !btn_type_house.isChecked
            listener?.invoke("1", btn_type_house.isChecked)
        }
        btn_type_sold.debounceClick {
            if (btn_type_sold.isChecked && (TextUtils.equals(typeId, "-99") || TextUtils.equals(typeId, "-99994") || TextUtils.equals(typeId, "-99996"))) {
                return@debounceClick
            }
            btn_type_sold.isChecked = !btn_type_sold.isChecked
            listener?.invoke("-99", btn_type_sold.isChecked)
        }
        btn_type_property.debounceClick {
            if (btn_type_property.isChecked && (TextUtils.equals(typeId, "-100") || TextUtils.equals(typeId, "-99994") || TextUtils.equals(typeId, "-99996"))) {
                return@debounceClick
            }
            btn_type_property.isChecked = !btn_type_property.isChecked
            listener?.invoke("-100", btn_type_property.isChecked)
        }
        btn_type_rent.debounceClick {
            // Rent is locked by either "5" or "-1", but not by the group ids -99994 and -99996.
            if (btn_type_rent.isChecked && (TextUtils.equals(typeId, "5") || TextUtils.equals(typeId, "-1"))) {
                return@debounceClick
            }
            btn_type_rent.isChecked = !btn_type_rent.isChecked
            // The reported id follows typeId. With typeId "-1", a click that checks rent reports
            // ("-1", true), and otherwise it reports "5".
            listener?.invoke(if (TextUtils.equals(typeId, "-1")) typeId else "5", btn_type_rent.isChecked)
        }
        btn_type_commercial_buy.debounceClick {
            // Commercial buy, commercial rent and farm lock only on their own ids. Under -99994
            // they are checked by setTypeId, but a user can still uncheck them.
            if (btn_type_commercial_buy.isChecked && (TextUtils.equals(typeId, "2"))) {
                return@debounceClick
            }
            btn_type_commercial_buy.isChecked = !btn_type_commercial_buy.isChecked
            listener?.invoke("2", btn_type_commercial_buy.isChecked)
        }
        btn_type_commercial_rent.debounceClick {
            if (btn_type_commercial_rent.isChecked && TextUtils.equals(typeId, "6")) {
                return@debounceClick
            }
            btn_type_commercial_rent.isChecked = !btn_type_commercial_rent.isChecked
            listener?.invoke("6", btn_type_commercial_rent.isChecked)
        }
        btn_type_farm.debounceClick {
            if (btn_type_farm.isChecked && (TextUtils.equals(typeId, "3"))) {
                return@debounceClick
            }
            btn_type_farm.isChecked = !btn_type_farm.isChecked
            listener?.invoke("3", btn_type_farm.isChecked)
        }
    }

    // Builds a new list on each call, in this fixed order and not in click order. It is empty when
    // nothing is checked. Example: with rent and house checked and typeId "-1", it returns ["-1",
    // "1"].
    fun getCheckTypeIds(): MutableList<String> {
        val list = mutableListOf<String>()
        if (btn_type_farm.isChecked) list.add("3")
        if (btn_type_rent.isChecked) list.add(if (TextUtils.equals(typeId, "-1")) typeId else "5")
        if (btn_type_sold.isChecked) list.add("-99")
        if (btn_type_house.isChecked) list.add("1")
        if (btn_type_property.isChecked) list.add("-100")
        if (btn_type_commercial_buy.isChecked) list.add("2")
        if (btn_type_commercial_rent.isChecked) list.add("6")
        return list
    }

    // Replaces any earlier listener. Set it before setTypeId if the initial checks are to be
    // reported.
    fun setListener(listener: ((typeId: String, isCheck: Boolean) -> Unit)) {
        this.listener = listener
    }

    // typeId is stored before any performClick, because the click handlers read it to choose the
    // reported id and to lock buttons. Ids not listed below change no button.
    fun setTypeId(typeId: String, isAround: Boolean) {
        this.typeId = typeId
        // Each single id clicks only its own button. Because typeId already equals that id, the
        // button's lock applies: a checked button stays checked and reports nothing, and an
        // unchecked one becomes checked and reports true. Buttons that were checked earlier stay
        // as they were.
        when (typeId) {
            "1" -> {
                btn_type_house.performClick()
            }
            "2" -> {
                btn_type_commercial_buy.performClick()
            }
            "3" -> {
                btn_type_farm.performClick()
            }
            "5" -> {
                btn_type_rent.performClick()
            }
            "6" -> {
                btn_type_commercial_rent.performClick()
            }
            "-1" -> {
                // This clicks the rent button, the same as "5", but the handler reports "-1"
                // because typeId was stored first.
                btn_type_rent.performClick()
            }
            "-99" -> {
                btn_type_sold.performClick()
            }
            "-100" -> {
                btn_type_property.performClick()
            }
            "-99994" -> {
                // Farm, rent and the commercial buttons are clicked only if unchecked; sold, house
                // and property are locked under -99994, so clicking them only ever checks them. The
                // listener fires once for each button that toggles.
                if (!btn_type_farm.isChecked) btn_type_farm.performClick()
                if (!btn_type_rent.isChecked) btn_type_rent.performClick()
                // These three calls are unconditional. If the button is already checked, the lock
                // turns the click into a no-op. If it is unchecked, the click checks it.
                btn_type_sold.performClick()
                btn_type_house.performClick()
                btn_type_property.performClick()
                if (!btn_type_commercial_buy.isChecked) btn_type_commercial_buy.performClick()
                if (!btn_type_commercial_rent.isChecked) btn_type_commercial_rent.performClick()
            }
            "-99996" -> {
                // Only sold, house and property are clicked, and all three are locked under
                // -99996, so each ends up checked. Farm, rent and both commercial buttons keep
                // their previous state.
                btn_type_sold.performClick()
                btn_type_house.performClick()
                btn_type_property.performClick()
            }
        }
        // Runs after the switch for any typeId, including ids that matched no branch. The
        // isChecked guard matters because under an unlocked typeId a click on a checked house
        // would uncheck it. Example: setTypeId("2", true) on a fresh view checks commercial buy
        // and then house, reporting ("2", true) and then ("1", true).
        if (isAround && !btn_type_house.isChecked) btn_type_house.performClick()
    }

    // Used when the view is inflated from XML with attributes. It performs the same inflate and
    // handler wiring as the single-argument constructor, and typeId and listener start in the same
    // state.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.merge_map_house_type, this, true)
        btn_type_house.debounceClick {
            if (btn_type_house.isChecked
                && (TextUtils.equals(typeId, "1") || TextUtils.equals(typeId, "-99994") || TextUtils.equals(typeId, "-99996"))
            ) {
                return@debounceClick
            }
            btn_type_house.isChecked = !btn_type_house.isChecked
            listener?.invoke("1", btn_type_house.isChecked)
        }
        btn_type_sold.debounceClick {
            if (btn_type_sold.isChecked && (TextUtils.equals(typeId, "-99") || TextUtils.equals(typeId, "-99994") || TextUtils.equals(typeId, "-99996"))) {
                return@debounceClick
            }
            btn_type_sold.isChecked = !btn_type_sold.isChecked
            listener?.invoke("-99", btn_type_sold.isChecked)
        }
        btn_type_property.debounceClick {
            if (btn_type_property.isChecked && (TextUtils.equals(typeId, "-100") || TextUtils.equals(typeId, "-99994") || TextUtils.equals(typeId, "-99996"))) {
                return@debounceClick
            }
            btn_type_property.isChecked = !btn_type_property.isChecked
            listener?.invoke("-100", btn_type_property.isChecked)
        }
        btn_type_rent.debounceClick {
            if (btn_type_rent.isChecked && (TextUtils.equals(typeId, "5") || TextUtils.equals(typeId, "-1"))) {
                return@debounceClick
            }
            btn_type_rent.isChecked = !btn_type_rent.isChecked
            listener?.invoke(if (TextUtils.equals(typeId, "-1")) typeId else "5", btn_type_rent.isChecked)
        }
        btn_type_commercial_buy.debounceClick {
            if (btn_type_commercial_buy.isChecked && (TextUtils.equals(typeId, "2"))) {
                return@debounceClick
            }
            btn_type_commercial_buy.isChecked = !btn_type_commercial_buy.isChecked
            listener?.invoke("2", btn_type_commercial_buy.isChecked)
        }
        btn_type_commercial_rent.debounceClick {
            if (btn_type_commercial_rent.isChecked && TextUtils.equals(typeId, "6")) {
                return@debounceClick
            }
            btn_type_commercial_rent.isChecked = !btn_type_commercial_rent.isChecked
            listener?.invoke("6", btn_type_commercial_rent.isChecked)
        }
        btn_type_farm.debounceClick {
            if (btn_type_farm.isChecked && (TextUtils.equals(typeId, "3"))) {
                return@debounceClick
            }
            btn_type_farm.isChecked = !btn_type_farm.isChecked
            listener?.invoke("3", btn_type_farm.isChecked)
        }
    }

    // Constructor that also takes a default style attribute. The body repeats the same inflate and
    // seven handlers, so lock rules and reported ids must stay the same as in the other two
    // constructors.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.merge_map_house_type, this, true)
        btn_type_house.debounceClick {
            if (btn_type_house.isChecked
                && (TextUtils.equals(typeId, "1") || TextUtils.equals(typeId, "-99994") || TextUtils.equals(typeId, "-99996"))
            ) {
                return@debounceClick
            }
            btn_type_house.isChecked = !btn_type_house.isChecked
            listener?.invoke("1", btn_type_house.isChecked)
        }
        btn_type_sold.debounceClick {
            if (btn_type_sold.isChecked && (TextUtils.equals(typeId, "-99") || TextUtils.equals(typeId, "-99994") || TextUtils.equals(typeId, "-99996"))) {
                return@debounceClick
            }
            btn_type_sold.isChecked = !btn_type_sold.isChecked
            listener?.invoke("-99", btn_type_sold.isChecked)
        }
        btn_type_property.debounceClick {
            if (btn_type_property.isChecked && (TextUtils.equals(typeId, "-100") || TextUtils.equals(typeId, "-99994") || TextUtils.equals(typeId, "-99996"))) {
                return@debounceClick
            }
            btn_type_property.isChecked = !btn_type_property.isChecked
            listener?.invoke("-100", btn_type_property.isChecked)
        }
        btn_type_rent.debounceClick {
            if (btn_type_rent.isChecked && (TextUtils.equals(typeId, "5") || TextUtils.equals(typeId, "-1"))) {
                return@debounceClick
            }
            btn_type_rent.isChecked = !btn_type_rent.isChecked
            listener?.invoke(if (TextUtils.equals(typeId, "-1")) typeId else "5", btn_type_rent.isChecked)
        }
        btn_type_commercial_buy.debounceClick {
            if (btn_type_commercial_buy.isChecked && (TextUtils.equals(typeId, "2"))) {
                return@debounceClick
            }
            btn_type_commercial_buy.isChecked = !btn_type_commercial_buy.isChecked
            listener?.invoke("2", btn_type_commercial_buy.isChecked)
        }
        btn_type_commercial_rent.debounceClick {
            if (btn_type_commercial_rent.isChecked && TextUtils.equals(typeId, "6")) {
                return@debounceClick
            }
            btn_type_commercial_rent.isChecked = !btn_type_commercial_rent.isChecked
            listener?.invoke("6", btn_type_commercial_rent.isChecked)
        }
        // Farm reports "3". It is the first id getCheckTypeIds adds, even though its handler is
        // wired last.
        btn_type_farm.debounceClick {
            if (btn_type_farm.isChecked && (TextUtils.equals(typeId, "3"))) {
                return@debounceClick
            }
            btn_type_farm.isChecked = !btn_type_farm.isChecked
            listener?.invoke("3", btn_type_farm.isChecked)
        }
    }
}
