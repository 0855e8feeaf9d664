/*
 * Shows a map layer panel with two radio options, AVM and growth, each revealing its own section.
 * Switching options hides one section, shows the other and then calls postLayerChangeListener.
 * That method reads the layer options and passes the first entry of the visible section's list,
 * with its layer names joined by underscores and its type, to the layer change callback. A
 * PlaceApi load stores the fetched layers in bean and reports again once it succeeds.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.alrolix.baseutils.api.PlaceApi
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.bean.MapLayersBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.MapFunctionAlias
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException

import okhttp3.Headers

class MapFunctionLayerView : MapFunctionContentBaseView {
    private var bean: MapLayersBean?=null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getContentViewId(): Int {
        return R.layout.view_map_function_layer
    }

    override fun initView() {
    }

    override fun getRadioData(): MutableList<HouseFilterDetailsBean> {
        return  mutableListOf<HouseFilterDetailsBean>(
            HouseFilterDetailsBean(MapFunctionAlias.LAYER_AVM),
            HouseFilterDetailsBean(MapFunctionAlias.LAYER_GROWTH)
        )
    }

    override fun getRadioListener(): (it: String) -> Unit {
        return {
            // One section is shown when the alias matches one of the two options; an alias
            // matching neither hides both, and then postLayerChangeListener reports nothing.
            findViewById<View>(R.id.layout_avm)?.visibility = if (TextUtils.equals(MapFunctionAlias.LAYER_AVM.alias,it)) VISIBLE else GONE
            findViewById<View>(R.id.layout_growth)?.visibility = if (TextUtils.equals(MapFunctionAlias.LAYER_GROWTH.alias,it)) VISIBLE else GONE
            postLayerChangeListener()
        }
    }

    private fun loadData(){
        showLoading()
        PlaceApi.mapLayers(object : HttpNewListener<MapLayersBean> {
            // On failure only the spinner is closed; the stored bean stays as it was.
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                o: MapLayersBean?
            ) {
                // Once the view is destroyed, the result is dropped before touching the spinner,
                // bean or listener.
                if (isDestroy){
                    return
                }
                dismissLoading()
                bean = o
                postLayerChangeListener()
            }
        })
    }

    // Reports the first layer option of whichever section is currently shown
     fun postLayerChangeListener(){
        // While the panel itself is hidden nothing is reported, even right after a radio switch or
        // a completed load.
        if (visibility != VISIBLE)return
         getLayerOptionBean()?.let { layers ->
             findViewById<View>(R.id.layout_avm)?.let {
                 if (it.visibility == VISIBLE){
                     layers.avm.firstOrNull()?.let {
                         // If the first entry has layers x and y, the callback receives x_y
                         // together with that entry's type.
                         listener?.invoke(TextUtils.join("_",it.layers),it.type)
                     }
                 }
             }
             findViewById<View>(R.id.layout_growth)?.let {
                 if (it.visibility == VISIBLE){
                     layers.cp.firstOrNull()?.let {
                         listener?.invoke(TextUtils.join("_",it.layers),it.type)
                     }
                 }
             }
         }
    }

    /**
     * Set through setLayerChangeListener; while it is null, changes are worked out but go nowhere.
     */
    private var listener:((layer:String,type:String)->Unit)? = null

    fun setLayerChangeListener(listener: (layer: String, type: String) -> Unit) {
        this.listener = listener
    }


}
