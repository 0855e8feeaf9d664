/*
 * Holds two mutable strings, a url and a name.
 */
package com.alrolix.house.buycar.releasecar

data class BuyCarUploadImageResultBean(var url:String,var  name:String)
