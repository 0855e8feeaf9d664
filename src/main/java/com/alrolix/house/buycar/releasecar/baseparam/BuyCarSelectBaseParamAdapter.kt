/*
 * Binds labelled form rows for base car parameters, choosing an editable input row or a
 * tap-to-select row by item type. Input rows attach a text watcher that writes each edit back into
 * the row's bean and, for a few keys, into the shared carLocalBean. Select rows register child
 * click listeners and let a text watcher toggle the hint's visibility and the value's selected
 * state. Watchers are attached before text is set, so binding a row pushes its current value
 * through the same update path.
 */
package com.alrolix.house.buycar.releasecar.baseparam

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.compare.list.BuyCarMultiEntity
import com.alrolix.house.buycar.extension.toPx
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarLocalBean
import java.util.WeakHashMap

/// 基础参数适配器
class BuyCarSelectBaseParamAdapter(data: List<BuyCarMultiEntity<AdapterBean>>) : BaseMultiItemQuickAdapter<BuyCarMultiEntity<BuyCarSelectBaseParamAdapter.AdapterBean>, BaseViewHolder>(data) {
    /**
     * Layouts are registered under the enum ordinals, so each entity's itemType must hold one of
     * those ordinals to get a layout.
     */
    init {
        addItemType(ContentType.INPUT.ordinal, R.layout.buycar_write_car_info_input_item)
        addItemType(ContentType.SELECT.ordinal, R.layout.buycar_write_car_info_select_item)
    }

    /**
     * Keyed by adapter position, this lets a rebind of the same position detach the watcher it
     * attached before.
     */
    private val map_watcher = WeakHashMap<Int, TextWatcher>()
    /**
     * When null, edits update only the row beans.
     */
    var carLocalBean:BuyCarReleaseCarLocalBean? = null

    override fun convert(helper: BaseViewHolder, item: BuyCarMultiEntity<AdapterBean>) {
        helper.setText(R.id.key_tv, item.t.keyText)

        when (item.itemType) {
            ContentType.INPUT.ordinal -> {

                helper.getView<EditText>(R.id.value_et).run {

                    // EditTextWatcher reads the row position from this tag instead of capturing
                    // it, so this value decides which item receives edits.
                    tag = helper.adapterPosition

                    // region 移除Watcher
                    var watcher :TextWatcher?= map_watcher[helper.adapterPosition]
                    if (watcher != null) {
                        removeTextChangedListener(watcher)
                        watcher =  map_watcher.remove(helper.adapterPosition);
                    }
                    // endregion 移除Watcher

                    var editTextWatcher = EditTextWatcher(helper)
                    // Attached before setText below, so binding fires afterTextChanged and copies
                    // valueText into value and carLocalBean.
                    addTextChangedListener(editTextWatcher)
                    map_watcher.put(helper.adapterPosition,editTextWatcher)

                    hint = item.t.hintText
                    setText(item.t.valueText)
                }
            }
            ContentType.SELECT.ordinal -> {
                helper.addOnClickListener(R.id.hint_tv)
                helper.getView<TextView>(R.id.hint_tv).run {
                    text = item.t.hintText
                    val drawable = context.resources.getDrawable(R.drawable.buycar_content_indicator_bg)
                    drawable.setBounds(0, 0, toPx(8), toPx(8))
                    setCompoundDrawables(null, null, drawable, null)
                    compoundDrawablePadding = toPx(12)
                }

                helper.addOnClickListener(R.id.value_tv)
                helper.getView<TextView>(R.id.value_tv).run {
                    val drawable = context.resources.getDrawable(R.drawable.buycar_content_indicator_bg)
                    drawable.setBounds(0, 0, toPx(8), toPx(8))
                    setCompoundDrawables(null, null, drawable, null)
                    compoundDrawablePadding = toPx(12)

                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                        }
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // The hint shows only while the value is empty.
                            helper.setVisible(R.id.hint_tv, (s == null) || (s.isEmpty()))
                            // For makeSeries and cityRegion the value counts as selected only if
                            // it contains a comma, so "A,B" selects and "A" does not; other keys
                            // select on any non-empty text.
                            isSelected = if (item.t.key == "makeSeries" || item.t.key == "cityRegion") {
                                s != null && s.contains(",")
                            } else {
                                s != null && s.isNotEmpty()
                            }
                        }
                    })

                    // Set after the watcher is added so the initial text already drives hint
                    // visibility and selection.
                    text = item.t.valueText
                }
            }
        }
    }

    inner class EditTextWatcher(val helper: BaseViewHolder) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            var position = helper.getView<EditText>(R.id.value_et).tag.toString().toInt()

            mData[position]?.t?.let { t ->
                t.value = s.toString()
                t.valueText = s.toString()

                // region 有效数据判断 Integer类型
                carLocalBean?.run {
                    // Only these keys reach carLocalBean; plate is copied as text, the others are
                    // parsed, so "1500" gives 1500 and "" or "15a" give null.
                    when(t.key){
                        "plate" ->              plate     = t.value
                        "mileage" ->            mileage   = if(TextUtils.isEmpty(t.value)) null else  t.value.toIntOrNull()
                        "engineSize" ->         engineSize= if(TextUtils.isEmpty(t.value)) null else  t.value.toIntOrNull()
                        "ownerNum" ->           ownerNum  = if(TextUtils.isEmpty(t.value)) null else  t.value.toIntOrNull()
                    }
                }
                // endregion 有效数据判断 Integer类型

            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    enum class ContentType { INPUT, SELECT }

    /**
     * Input rows set value and valueText to the same typed string; key picks the carLocalBean
     * field and the selection rule.
     */
    data class AdapterBean(
            var key: String
            , var value: String
            , var keyText: String           // 主标题
            , var hintText: String          // 提示文字
            , var valueText: String         // 显示的值
    )
}
