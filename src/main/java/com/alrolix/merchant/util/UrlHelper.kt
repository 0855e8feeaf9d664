/*
 * Appends a width-based resize suffix to image URLs that match one of two known patterns, returns
 * any other URL unchanged, and passes null through.
 */
package com.alrolix.merchant.util

object UrlHelper {
    fun appendWidth(url:String?,width:Int):String?{
        if(url == null){
            return null
        }
        val buffer = StringBuffer()
        buffer.append(url)
        if(url.contains("x-oss-process=image")){
            buffer.append("/resize,w_")
            buffer.append(width)
        }else if(url.contains("cdn-a.images.example") || url.contains("cdn-b.images.example")){
            // A URL that already ends in "?w=" only needs the width number added.
            if(!url.endsWith("?w=")){
                buffer.append("?w=")
            }
            buffer.append(width)
            buffer.append("&q=70")
        }
        return buffer.toString()
    }
}
