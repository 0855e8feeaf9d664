/*
 * Adapts one object to several callback interfaces, each override forwarding a single call: a view
 * visitor, a native-library logger, Google sign-in factories, a failure callback that does
 * nothing, and a file function returning the last-modified time. A companion object adds static
 * helpers that set Mapbox layer properties, build expressions, join strings, combine hashes and
 * insert fresh lists into maps. None of the methods keeps state between calls.
 */
package app.helpers

import android.content.Context
import android.view.View

import androidx.credentials.Credential
import androidx.credentials.CredentialManager

import com.getkeepsafe.relinker.ReLinker
import com.google.android.gms.auth.api.identity.AuthorizationClient
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.FillExtrusionLayer
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.LocationIndicatorLayer
import com.mapbox.maps.extension.style.layers.generated.ModelLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.PropertyValue
import com.moengage.core.listeners.FailureCallback
import com.moengage.inapp.internal.model.CampaignPayload

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugins.googlesignin.GoogleSignInPlugin
import io.flutter.util.ViewUtils

import java.io.File
import java.io.IOException

import kotlinx.coroutines.flow.noImpl
import kotlinx.serialization.json.JsonElement

import okio.Path

import org.apache.commons.io.FileUtils
import org.apache.commons.io.function.IOFunction

import kotlin.ranges.IntRange
import kotlin.sequences.Sequence

class PluginHelpers(@JvmField val caseId: Int) : ViewUtils.ViewVisitor, ReLinker.Logger,
    GoogleSignInPlugin.CredentialManagerFactory, GoogleSignInPlugin.AuthorizationClientFactory,
    GoogleSignInPlugin.GoogleIdCredentialConverter, FailureCallback, IOFunction<Any, Any> {
  /**
   * Returns the file's last-modified time in milliseconds, boxed as Long; the input must be a File
   * or the cast throws.
   */
  @Throws(IOException::class)
  override fun apply(file: Any): Any {
    return FileUtils.lastModified(file as File)
  }
  companion object {
    @JvmStatic
    fun applyLocationIndicatorProperty(
      expression: Expression,
      parameterName: String,
      propertyName: String,
      value: Expression,
      layer: LocationIndicatorLayer
    ) {
      // The value expression is stored on the layer under propertyName; the other layer helpers
      // below repeat this for their own layer types.
      layer.setProperty(PropertyValue(propertyName, value))
    }

    @JvmStatic
    fun applyModelProperty(
      expression: Expression,
      parameterName: String,
      propertyName: String,
      value: Expression,
      layer: ModelLayer
    ) {
      layer.setProperty(PropertyValue(propertyName, value))
    }

    @JvmStatic
    fun applySymbolProperty(
      expression: Expression,
      parameterName: String,
      propertyName: String,
      value: Expression,
      layer: SymbolLayer
    ) {
      layer.setProperty(PropertyValue(propertyName, value))
    }

    @JvmStatic
    fun appendTypeNames(
      type: Class<*>,
      builder: StringBuilder,
      separator: String,
      element: JsonElement,
      suffix: String
    ) {
      // Writes the simple name of type, then separator, then the runtime class name of element,
      // then suffix; String, ": ", JsonNull and "." give "String: JsonNull.".
      builder.append(type.kotlin.simpleName)
      builder.append(separator)
      builder.append(element.javaClass.kotlin.simpleName)
      builder.append(suffix)
    }

    @JvmStatic
    fun isConcatEqual(
      prefix: String,
      suffix: String,
      candidate: String
    ): Boolean {
      // True when candidate equals prefix followed by suffix, as with "ab", "c" and "abc".
      return candidate == prefix.plus(suffix)
    }

    @JvmStatic
    fun hashCombine(
      seed: Int,
      multiplier: Int,
      text: String
    ): Int {
      // Int arithmetic wraps on overflow; seed 1, multiplier 31 and text "a" (hash 97) give 31 *
      // 98 = 3038.
      return multiplier * (text.hashCode() + seed)
    }

    @JvmStatic
    fun addToRangeEnd(
      range: IntRange,
      offset: Int
    ): Int {
      // Uses the range's last value even when the range is empty: 0..9 with offset 1 gives 10, and
      // 5..4 with offset 1 gives 5.
      return range.last + offset
    }

    @JvmStatic
    fun createExpressionBuilder(
      expressions: Array<out Expression>,
      parameterName: String,
      operator: String
    ): Expression.ExpressionBuilder {
      // The builder starts with only the operator; arguments must be added by the caller before
      // build.
      return Expression.ExpressionBuilder(operator)
    }

    @JvmStatic
    fun buildExpression(
      parameterName: String,
      operator: String,
      block: Function1<Expression.ExpressionBuilder, Unit>
    ): Expression {
      val builder: Expression.ExpressionBuilder = Expression.ExpressionBuilder(operator)
      // The block runs before build so every argument it adds is part of the returned expression.
      block.invoke(builder)
      return builder.build()
    }

    @JvmStatic
    fun applyToCharAt(
      text: CharSequence,
      index: Int,
      transform: Function1<Char, Any>
    ): Any {
      // An index outside 0 until text.length throws before transform runs.
      return transform.invoke(text.get(index))
    }

    @JvmStatic
    fun appendCampaignId(
      payload: CampaignPayload,
      builder: StringBuilder
    ): String {
      // The builder is changed in place, and the returned string is its whole content, not just
      // the campaign id.
      builder.append(payload.campaignId)
      return builder.toString()
    }

    @JvmStatic
    fun concatToString(
      value: Any?,
      prefix: String
    ): String {
      // A null value is appended as the text "null".
      return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun appendPath(
      path: Path,
      prefix: String
    ): String {
      return StringBuilder(prefix).append(path).toString()
    }

    @JvmStatic
    fun putNewListLinked(
      map: LinkedHashMap<Any?, Any?>,
      key: Any?
    ): ArrayList<Any> {
      val mutableList = ArrayList<Any>()
      // Any list already under key is replaced, and in a LinkedHashMap the key keeps its first
      // insertion position; the returned list is the one stored, so adding to it fills the map
      // entry.
      map.put(key, mutableList)
      return mutableList
    }

    @JvmStatic
    fun putNewList(
      map: MutableMap<Any?, Any?>,
      key: Any?
    ): ArrayList<Any> {
      val mutableList = ArrayList<Any>()
      // Works like the linked variant for any mutable map; iteration order then depends on the
      // map's own kind.
      map.put(key, mutableList)
      return mutableList
    }

    @JvmStatic
    fun sequenceIterator(
      sequence: Sequence<*>,
      sequenceName: String,
      function: Function1<*, *>,
      functionName: String
    ): Iterator<*> {
      // The iterator comes from the sequence itself; the other arguments do not affect it.
      return sequence.iterator()
    }

    @JvmStatic
    fun noImplValue(): KotlinNothingValueException {
      // noImpl returns Nothing, so the call exits by throwing and the following return is never
      // reached.
      noImpl()
      return KotlinNothingValueException()
    }

    @JvmStatic
    fun applyFillExtrusionProperty(
      expression: Expression,
      parameterName: String,
      propertyName: String,
      value: Expression,
      layer: FillExtrusionLayer
    ) {
      layer.setProperty(PropertyValue(propertyName, value))
    }

    @JvmStatic
    fun applyFillProperty(
      expression: Expression,
      parameterName: String,
      propertyName: String,
      value: Expression,
      layer: FillLayer
    ) {
      layer.setProperty(PropertyValue(propertyName, value))
    }

    @JvmStatic
    fun applyLineProperty(
      expression: Expression,
      parameterName: String,
      propertyName: String,
      value: Expression,
      layer: LineLayer
    ) {
      layer.setProperty(PropertyValue(propertyName, value))
    }
  }

  override fun log(message: String) {
    FlutterJNI.a(message)
  }

  override fun createCredentialManager(context: Context): CredentialManager {
    return GoogleSignInPlugin.b(context)
  }

  override fun createFrom(credential: Credential): GoogleIdTokenCredential {
    return GoogleSignInPlugin.c(credential)
  }

  override fun create(context: Context): AuthorizationClient {
    return GoogleSignInPlugin.a(context)
  }

  override fun run(view: View): Boolean {
    // The visitor result is true only when this view currently has focus.
    return view.hasFocus()
  }

  override fun onFailure(error: Throwable) {
    // Failures are ignored.
  }
}
