/*
 * Converts a Retrofit response into a Result or throws ResultError. Successful bodies are parsed
 * with Gson into the given Type. A Page type with an x-total-count header is handled separately.
 * Error bodies must be a JSON object with code and message. Any exception on either path becomes a
 * ResultError with code -2. The parse extensions call this inside Observable.map, so a thrown
 * ResultError reaches subscribers as onError.
 */
package com.alrolix.basecore.repository.parse

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.alrolix.basecore.model.Page
import com.alrolix.basecore.model.ResultError
import io.reactivex.Observable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Response

class ResponseBodyParse<Data>(private val type:Type) : ResultParse<Response<ResponseBody>, com.alrolix.basecore.model.Result<Data>> {
    override fun parse(response: Response<ResponseBody>): com.alrolix.basecore.model.Result<Data> {
        var code: Int
        var message: String
        var error: Exception?
        try {
            if (response.isSuccessful) {
                val gson = GsonBuilder().create()
                // A missing body throws here and ends up as a code -2 ResultError.
                val data = response.body()?.string()!!
                println("********** success ->>>" + data)
                // Example: for Page<List<User>> with header "25", the body is parsed as List<User>
                // and wrapped as Page(25, list). Without the header, the whole body is parsed as
                // the Page type below.
                if (type is ParameterizedType && type.rawType == Page::class.java) {
                    val dataCount = response.headers().get("x-total-count")
                    if (!dataCount.isNullOrEmpty()) {
                        var result = com.alrolix.basecore.model.Result<Data>()
                        // A non-numeric header throws here and becomes a code -2 error.
                        val totalCount = dataCount.toInt()
                        val pageData = gson.fromJson<Any>(data, type.actualTypeArguments[0])
                        result.data = Page(totalCount, pageData) as Data
                        return result
                    }
                }
                var result = com.alrolix.basecore.model.Result<Data>()
                result.data = gson.fromJson<Data>(data, type)
                return result
            } else {
                val errorData =response.errorBody()?.string()!!
                println("********** error ->>>" + errorData)
                val errorJson = Gson().fromJson(errorData, JsonObject::class.java)
                // A missing code or message field throws and is reported as a parse error with
                // code -2, not the server's code.
                code = errorJson["code"].asInt
                message = errorJson["message"].asString
                error = null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            message = "parse error : " + ex.localizedMessage
            error = ex
            code = -2
        }
        // Thrown outside the try so a server error is not turned into a parse error
        throw ResultError(null, code, message, error)
    }
}

/**
 * A Class is itself a Type, so this behaves like the Type overload.
 */
fun <T> Observable<Response<ResponseBody>>.parse(clazz: Class<T>): Observable<com.alrolix.basecore.model.Result<T>> {
    return map { ResponseBodyParse<T>(clazz).parse(it) }
}
fun <T> Observable<Response<ResponseBody>>.parse(type: Type): Observable<com.alrolix.basecore.model.Result<T>> {
    return map { ResponseBodyParse<T>(type).parse(it) }
}
