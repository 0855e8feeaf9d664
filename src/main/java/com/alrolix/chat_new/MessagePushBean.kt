/*
 * Gson model of a push message with a header, body, image, template id and an action block. pushId
 * has no serialized name, so Gson maps it by its field name. Every nested level is Serializable,
 * so the whole tree can travel in an Intent or Bundle.
 */
package com.alrolix.chat_new

import com.google.gson.annotations.SerializedName

data class MessagePushBean(
        @SerializedName("action") var action: Action?,
        @SerializedName("body") var body: String?,
        @SerializedName("header") var header: String?,
        @SerializedName("image") var image: String?,
        @SerializedName("template_id") var templateId: String?,
        var pushId: String? = ""
) : java.io.Serializable {
    data class Action(
            @SerializedName("primary") var primary: Button?,
            @SerializedName("secondary") var secondary: Button?
    ): java.io.Serializable {
        /**
         * Primary and secondary are both optional buttons of this shape.
         */
        data class Button(
                @SerializedName("label") var label: String?,
                @SerializedName("type") var type: String?,
                @SerializedName("value") var value: String?
        ): java.io.Serializable
    }
}
