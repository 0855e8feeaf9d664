package com.moengage.core.internal.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.*

/**
 * Default Json serializer to be used in all SDK based operations
 */
@PublishedApi
internal val defaultJsonSerializer: Json = Json {
    // Unknown keys in the input are skipped instead of failing the decode, so added server fields
    // do not break older models.
    ignoreUnknownKeys = true
}

/**
 * Default Json serializer to be used in Payload parsers.
 */
@PublishedApi
internal val payloadParserJsonSerializer: Json = Json {
    ignoreUnknownKeys = true
    // With this flag an unknown enum value or a null for a non-null field falls back to the
    // property default instead of throwing.
    coerceInputValues = true // To parse the payload if extra enum value is sent.
}

/**
 * Default Json Serializer to be used in operations for parsing payloads with default values.
 */
@PublishedApi
internal val defaultPayloadParserJsonSerializer: Json = Json {
    // Without this flag properties equal to their defaults are left out of the encoded output.
    encodeDefaults = true // To serialize the object with default values.
}

/**
 * Converts the given Any type value to JsonElement by checking its type.
 */
@Suppress("TooGenericExceptionCaught")
fun convertToJsonElement(value: Any): JsonElement {
    return try {
        when (value) {
            is String -> {
                // Only strings wrapped in braces or brackets are parsed as JSON, so "{a" stays a
                // plain string; a wrapped but invalid string such as "{a}" throws and falls back
                // to the catch below.
                if (value.startsWith("{") && value.endsWith("}"))
                    Json.parseToJsonElement(value)
                else if (value.startsWith("[") && value.endsWith("]"))
                    Json.parseToJsonElement(value)
                else
                    JsonPrimitive(value)
            }

            is Number -> {
                JsonPrimitive(value)
            }

            is Boolean -> {
                JsonPrimitive(value)
            }

            else -> {
                // Any other type, including collections, is stored by its toString() text rather
                // than as structured JSON.
                JsonPrimitive(value.toString())
            }
        }
    } catch (ignore: Throwable) {
        // Every failure, including malformed JSON text, yields a string primitive, so this
        // function never throws.
        JsonPrimitive(value.toString())
    }
}

inline fun <reified T> decodeFromJsonObject(jsonObject: JsonObject, json: Json = defaultJsonSerializer): T =
    json.decodeFromJsonElement<T>(jsonObject)

inline fun <reified T> decodeFromString(value: String, json: Json = defaultJsonSerializer): T =
    json.decodeFromString<T>(value)

fun <T> decodeFromString(
    deserializer: DeserializationStrategy<T>,
    value: String,
    json: Json = defaultJsonSerializer
): T =
    json.decodeFromString<T>(deserializer, value)

inline fun <reified T> encodeToJsonObject(value: T, json: Json = defaultJsonSerializer): JsonObject =
    json.encodeToJsonElement(value) as JsonObject

fun <T> encodeToJsonObject(
    serializer: SerializationStrategy<T>,
    value: T,
    json: Json = defaultJsonSerializer
): JsonObject =
    json.encodeToJsonElement(serializer, value) as JsonObject

inline fun <reified T> encodeToString(value: T, json: Json = defaultJsonSerializer): String =
    json.encodeToString(value)

fun <T> encodeToString(
    serializer: SerializationStrategy<T>,
    value: T,
    json: Json = defaultJsonSerializer
): String =
    json.encodeToString(serializer, value)

/**
 * Returns the value as a specified type from extension function.
 *
 * @throws UnsupportedOperationException If the requested type is not supported.
 */
inline fun <reified T> JsonElement.to(): T? {
    // Matching is on the exact KClass, so nullable or supertypes such as Number or Any reach the
    // else branch and throw.
    return when (T::class) {
        Int::class -> jsonPrimitive.int
        Long::class -> jsonPrimitive.long
        Double::class -> jsonPrimitive.double
        Float::class -> jsonPrimitive.float
        Boolean::class -> jsonPrimitive.boolean
        String::class -> jsonPrimitive.content
        JsonObject::class -> jsonObject
        JsonArray::class -> jsonArray
        else -> throw UnsupportedOperationException("Unsupported type requested: ${T::class}")
    } as T
}

/**
 * Returns the value associated with a specific key in a JsonObject.
 *
 * @param key The key to retrieve the value for.
 * @return The value associated with the key in the specified type T, or null if the value is null
 * or JsonNull.
 * @throws IllegalArgumentException If the specified key is missing in the JsonObject.
 * @throws UnsupportedOperationException If the requested type is not supported.
 */
inline fun <reified T : Any> JsonObject.getValueFromJson(key: String): T {
    // A missing key throws here, unlike a key mapped to JsonNull, which returns null below.
    require(containsKey(key)) { "Key '$key' is missing in JsonObject." }
    val jsonElement = get(key)
    return when {
        // Present-but-null keys return null cast to T; because T is non-null, callers see null
        // only through a platform-unchecked cast.
        jsonElement == null || jsonElement is JsonNull -> null as T
        else -> when (T::class) {
            Int::class -> jsonElement.jsonPrimitive.int
            Long::class -> jsonElement.jsonPrimitive.long
            Double::class -> jsonElement.jsonPrimitive.double
            Float::class -> jsonElement.jsonPrimitive.float
            Boolean::class -> jsonElement.jsonPrimitive.boolean
            String::class -> jsonElement.jsonPrimitive.content
            JsonObject::class -> jsonElement.jsonObject
            JsonArray::class -> jsonElement.jsonArray
            else -> throw UnsupportedOperationException("Unsupported type requested: ${T::class}")
        } as T
    }
}

/**
 * Converts the given JsonElement to its corresponding primitive representation.
 * If the element is a primitive JSON value (boolean, integer, long, double, or string),
 * it returns the corresponding primitive representation.
 * If it's a JSON object, it returns a map of primitive values.
 * If it's a JSON array, it returns a list of primitive values.
 * If the element does not match any of these types, it throws an exception.
 *
 * @return The primitive representation of the JsonElement.
 */
fun JsonElement.toPrimitive() = when (this) {
    is JsonPrimitive -> when {
        // Order matters: booleans are checked first, and int before long, so 5 becomes Int while
        // 5000000000 becomes Long and 1.5 becomes Double.
        booleanOrNull != null -> boolean
        intOrNull != null -> int
        longOrNull != null -> long
        // Quoted numbers are not excluded, so the string "42" also comes back as Int 42; JsonNull
        // has content "null" and comes back as that string.
        doubleOrNull != null -> double
        else -> content // Default to String for all other cases
    }

    is JsonObject -> toPrimitiveMap()
    is JsonArray -> toPrimitiveList()
}

/**
 * Converts the given JsonArray to a list of primitive values.
 * Each JsonElement in the JsonArray is converted to its primitive representation using
 * the toPrimitive extension function.
 *
 * @return A list of primitive values representing the converted JsonArray.
 */
fun JsonArray.toPrimitiveList(): List<Any?> = map { it.toPrimitive() }

/**
 * Converts the given JsonObject to a map of primitive values.
 * Each entry in the JsonObject is converted to a key-value pair in the map, where the JsonElement
 * value is converted to its primitive representation using the toPrimitive extension function.
 *
 * @return A map of primitive values representing the converted JsonObject.
 */
fun JsonObject.toPrimitiveMap(): Map<String, Any?> = buildMap {
    // Keys keep the object's iteration order, and nested objects and arrays are converted
    // recursively.
    for ((key, value) in this@toPrimitiveMap.entries) {
        put(key, value.toPrimitive())
    }
}
