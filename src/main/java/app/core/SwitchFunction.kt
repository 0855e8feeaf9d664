/*
 * Dispatches on caseId to one of many small one-argument operations, casting the untyped input to
 * the type that case expects: byte-to-hex formatting, JSON builder settings, endpoint text,
 * iterators, string conversion, character tests, dispatcher casts and serializer lookup. An input
 * of the wrong type throws ClassCastException for the chosen case, except in cases 23 and 24,
 * which yield null instead.
 */
package app.core

import com.llfbandit.record.record.audio_manager.AndroidAudioEnvironment
import com.llfbandit.record.record.audio_manager.EnvironmentEvent

import io.norvomex.sdk.external.config.Endpoint

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.isInterface
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.serializerOrNull

@Suppress("UNCHECKED_CAST")
class SwitchFunction(@JvmField val caseId: Int) :
    Function1<Any?, Any?> {
      override fun invoke(input: Any?): Any? {
        // Only cases 26 and 27 store into result and fall through to the final return; every other
        // case returns directly.
        var result: Any? = input
        when(caseId) {
          // Formats one byte as two lowercase hex digits: 10 gives "0a" and -1 gives "ff".
          0 -> return String.format("%02x", *java.util.Arrays.copyOf(arrayOf(input as Byte), 1))
          1 -> {
            (input as JsonBuilder).apply {
              // Each JSON builder case changes the builder in place and returns Unit; cases 2 and
              // 3 also set ignoreUnknownKeys, case 5 only hides nulls, and case 7 only ignores
              // unknown keys.
              prettyPrint = true
              explicitNulls = false
            }
            return Unit
          }
          2 -> {
            (input as JsonBuilder).apply {
              prettyPrint = true
              explicitNulls = false
              ignoreUnknownKeys = true
            }
            return Unit
          }
          3 -> {
            (input as JsonBuilder).apply {
              prettyPrint = true
              explicitNulls = false
              ignoreUnknownKeys = true
            }
            return Unit
          }
          // Produces four tab-indented lines naming the endpoint's method, domain, path and
          // caseSensitiveMatch flag.
          4 -> return (input as Endpoint)
              .let { "\t\t" + "method: " + it.method + "\n\t\tdomain: " + it.domain + "\n\t\t" + "path: " + it.path +
                  "\n\t\t" + "caseSensitiveMatch: " + it.caseSensitiveMatch }
          5 -> {
            (input as JsonBuilder).apply {
              explicitNulls = false
            }
            return Unit
          }
          6 -> return AndroidAudioEnvironment.d(input as EnvironmentEvent)
          7 -> {
            (input as JsonBuilder).apply {
              ignoreUnknownKeys = true
            }
            return Unit
          }
          8 -> return (input as Sequence<*>).iterator()
          9 -> return (input as Iterable<*>).iterator()
          10 -> return input
          11 -> return (input as IndexedValue<*>).value
          12 -> return input == null
          13 -> return input as String
          14 -> return (input as CharSequence).toString()
          15 -> return (input as CharSequence).toString()
          16 -> return (input as CharSequence).toString()
          17 -> return input as Char == '-'
          18 -> return input as Char == '-'
          // Matches both upper and lower case T.
          19 -> return input as Char == 'T' || input == 't'
          20 -> return input as Char == ':'
          21 -> return input as Char == ':'
          // Only the ASCII digits 0 to 9 count; other Unicode digits give false.
          22 -> return input as Char in '0'..'9'
          23 -> return input as? CoroutineDispatcher
          24 -> return input as? ExecutorCoroutineDispatcher
          25 -> return true
          26 -> {
            val kClass = input as kotlin.reflect.KClass<Any>
            var serializer = kClass.serializerOrNull()
            if (serializer == null) {
              // Without a generated serializer, interfaces fall back to a PolymorphicSerializer
              // and any other class yields null.
              serializer = if (kClass.isInterface()) PolymorphicSerializer(kClass) else null
            }
            result = serializer
          }
          27 -> {
            val kClass = input as kotlin.reflect.KClass<Any>
            var serializer = kClass.serializerOrNull()
            if (serializer == null) {
              serializer = if (kClass.isInterface()) PolymorphicSerializer(kClass) else null
            }
            if (serializer != null) {
              // The nullable wrapper lets the serializer also encode and decode null; a class with
              // no serializer still gives null here.
              result = serializer.nullable
            } else {
              result = null
            }
          }
          28 -> {
            // The cast only checks the type; the builder is left unchanged.
            input as ClassSerialDescriptorBuilder
            return Unit
          }
          else -> {
            input as ClassSerialDescriptorBuilder
            return Unit
          }
        }
        return result
      }
    }
