/*
 * Holds a report that Gson fills from the banner_image, report and statement keys. Each Report row
 * pairs a label with a loosely typed value, and getContent flattens that value into display text.
 */
package com.alrolix.baseutils.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AchilandReportBean(
    @SerializedName("banner_image")
    var bannerImage: String,
    @SerializedName("report")
    var report: List<Report>,
    @SerializedName("statement")
    var statement: String
) : Serializable {
    data class Report(
        @SerializedName("label")
        var label: String,
        @SerializedName("value")
        var value: Any?
    ) :Serializable {
        // value may be a single string or a list; list items go on separate lines
        fun getContent():String{
            var builder =StringBuilder()
            (value as? String)?.let {
                builder.append(it)
            }
            (value as? List<*>)?.map {
                // Checking the builder first keeps a newline from leading the text when nothing
                // came before.
                if(!TextUtils.isEmpty(builder)){
                    builder.append("\n")
                }
                builder.append(it)
            }
            return builder.toString()
        }
    }
}
