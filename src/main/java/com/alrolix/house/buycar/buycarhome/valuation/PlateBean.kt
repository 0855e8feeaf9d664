/*
 * Holds vehicle details tied to a plate; every field is nullable, and several attributes carry
 * both text and an _id value.
 */
package com.alrolix.house.buycar.buycarhome.valuation

import java.io.Serializable

/**
 * Serialization needs the runtime values in wd and wd_id, typed Any?, to be Serializable too, or
 * writing fails.
 */
data class PlateBean(val engine_size:String?, val year:String?, val mileage:String?, val body_style:String?, val body_style_id:String?, val color:String?,
                     val color_id:String?, val fuel_type:String?, val fuel_type_id:String?, val transmission:String?, val transmission_id:String?,
                     val wd:Any?, val wd_id:Any?, val imported:String?, val seats:String?, val history:String?,
                     val sub_model:String?, val owner_num:String?, val plate:String?, val make:PlateInnerBean?, val series:PlateInnerBean?,
                     val model:PlateInnerBean?):Serializable
