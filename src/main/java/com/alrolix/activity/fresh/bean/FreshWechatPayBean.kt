/*
 * Describes the JSON returned when a payment order is created, which Gson maps into three nested
 * data classes. The top level carries an id, a numeric code, messages and an optional gateway URL.
 * Gatewaydata holds the parameters a client reads to start a payment or show a QR code. Response
 * keeps the provider's own reply with snake_case keys. Every property is a var bound to its JSON
 * key by @SerializedName, so a Kotlin name can differ from its key, as gatewayUrl and packageX do.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

/**
 * code is an Int at this level while Gatewaydata.code is a String, so the two are read and
 * compared separately. gatewaydata is nullable, so callers check it before reading any payment
 * field. Gson sets fields by reflection rather than through this constructor, so a key absent from
 * the JSON leaves a property null even where its Kotlin type is non-null.
 */
data class FreshWechatPayBean(@SerializedName("id")
                      var id: String?,
                      @SerializedName("code")
                      var code: Int,
                      @SerializedName("gateway_url")
                      var gatewayUrl: String?,
                      @SerializedName("gatewaydata")
                      var gatewaydata: Gatewaydata?,
                      @SerializedName("message")
                      var message: String?,
                      @SerializedName("messageCN")
                      var messageCN: String?) {
    /**
     * packageX is bound to the JSON key package, which is a Kotlin keyword and would otherwise
     * need backticks as a property name. qrCode, qrCodeUrl and url are the only nullable
     * properties in this class.
     */
    data class Gatewaydata(@SerializedName("appid")
                           var appid: String,
                           @SerializedName("code")
                           var code: String,
                           @SerializedName("errorCode")
                           var errorCode: String,
                           @SerializedName("message")
                           var message: String,
                           @SerializedName("messageCN")
                           var messageCN: String,
                           @SerializedName("noncestr")
                           var noncestr: String,
                           @SerializedName("package")
                           var packageX: String,
                           @SerializedName("partnerid")
                           var partnerid: String,
                           @SerializedName("prepayid")
                           var prepayid: String,
                           @SerializedName("qrCode")
                           var qrCode: String?,
                           @SerializedName("qrCodeUrl")
                           var qrCodeUrl: String?,
                           @SerializedName("response")
                           var response: Response,
                           @SerializedName("sign")
                           var sign: String,
                           @SerializedName("timestamp")
                           var timestamp: String,
                           @SerializedName("tradeType")
                           var tradeType: String,
                           @SerializedName("url")
                           var url: String?) {
        // The snake_case keys such as return_code, result_code and prepay_id are mapped to
        // camelCase properties. Only codeUrl, deviceInfo, errCode and errCodeDes are declared
        // nullable.
        data class Response(@SerializedName("appid")
                            var appid: String,
                            @SerializedName("code_url")
                            var codeUrl: String?,
                            @SerializedName("device_info")
                            var deviceInfo: String?,
                            @SerializedName("err_code")
                            var errCode: String?,
                            @SerializedName("err_code_des")
                            var errCodeDes: String?,
                            @SerializedName("mch_id")
                            var mchId: String,
                            @SerializedName("nonce_str")
                            var nonceStr: String,
                            @SerializedName("prepay_id")
                            var prepayId: String,
                            @SerializedName("result_code")
                            var resultCode: String,
                            @SerializedName("return_code")
                            var returnCode: String,
                            @SerializedName("return_msg")
                            var returnMsg: String,
                            @SerializedName("sign")
                            var sign: String,
                            @SerializedName("sub_appid")
                            var subAppid: String,
                            @SerializedName("sub_mch_id")
                            var subMchId: String,
                            @SerializedName("trade_type")
                            var tradeType: String)
    }
}
