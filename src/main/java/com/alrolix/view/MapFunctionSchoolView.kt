/*
 * Shows the school filter panel with two radio options. School type is a two-column grid of
 * toggleable types, and score is a seek bar with a label. The radio listener shows the controls
 * for the chosen option and hides the others. Callers read the current choice through
 * schoolMinDecile and schoolType. The change listener runs when the user finishes moving the seek
 * bar or toggles a type.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.SeekBar
import android.widget.TextView

import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.model.MapFunctionAlias
import com.alrolix.baseutils.model.SchoolType
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.view.adapter.MapFunctionAdapter

class MapFunctionSchoolView : MapFunctionContentBaseView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getContentViewId(): Int {
        return R.layout.view_map_function_school
    }

    override fun getRadioData(): MutableList<HouseFilterDetailsBean> {
        return  mutableListOf<HouseFilterDetailsBean>(
            HouseFilterDetailsBean(MapFunctionAlias.SCHOOL_TYPE),
            HouseFilterDetailsBean(MapFunctionAlias.SCHOOL_SCORE)
        )
    }

    override fun getRadioListener(): (it: String) -> Unit {
        return {
            // The score option shows the label and the seek bar, and the type option shows the
            // grid; an alias matching neither hides all three.
            findViewById<TextView>(R.id.tv_score).visibility = if (TextUtils.equals(it,MapFunctionAlias.SCHOOL_SCORE.alias)) VISIBLE else GONE
            findViewById<SeekBar>(R.id.seekBar_score).visibility = if (TextUtils.equals(it,MapFunctionAlias.SCHOOL_SCORE.alias)) VISIBLE else GONE
            findViewById<MyRecyclerView>(R.id.recyclerView).visibility = if (TextUtils.equals(it,MapFunctionAlias.SCHOOL_TYPE.alias)) VISIBLE else GONE
        }
    }

    /**
     * Progress starts at zero, so progress 0 gives 1 and progress 6 gives 7.
     */
    val schoolMinDecile:String
        get() = (findViewById<SeekBar>(R.id.seekBar_score).progress + 1).toString()

    val schoolType: String
        get() {
            // Only selected items count, joined by commas: selected items with values a and b give
            // a,b.
            return TextUtils.join(",",adapter.data.filter { it.isSelected }.map { it.value})
        }

    override fun initView() {
        findViewById<SeekBar>(R.id.seekBar_score).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                (progress + 1).let{
                    // Uses the same plus-one offset as schoolMinDecile, so progress 6 reads 7+.
                    findViewById<TextView>(R.id.tv_score).text = "${it}+"

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Fires only when the drag ends, not on each progress step, so callers see one
                // change per drag.
                listener?.invoke()
            }
        })
        findViewById<MyRecyclerView>(R.id.recyclerView).run {
            setGridLayout(2)
            addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
            adapter = this@MapFunctionSchoolView.adapter
        }
        // A tap flips that item's selection and redraws only its row before notifying, so several
        // types can be selected at once.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].run {
                isSelected = !isSelected
                adapter.notifyItemChanged(position)
            }
            listener?.invoke()
        }

        // One grid item is built for each SchoolType entry, carrying its label, value and alias.
        adapter.setNewData(ArrayList<HouseFilterDetailsBean>().apply {
            SchoolType.values().forEach {
                add(HouseFilterDetailsBean(it.label,null,true,it.value,it.alias))
            }
        })
    }

    private val adapter by lazy {
        MapFunctionAdapter(ArrayList())
    }

    private var listener:(()->Unit)? = null
    fun setChangeListener(listener:()->Unit){
        this.listener = listener
    }

}
