/*
 * Calls one of many targets based on the integer type fixed at construction, so one class can
 * serve as many one-argument lambdas. Types 0 to 23 cast the argument and forward it to a static
 * method on Contact, GroupUtils or ShowCreatorImpl, returning that method's result. Type 24 fills
 * a serial descriptor builder and any other type configures a Json builder; both of these return
 * Unit.
 */
package app.contact.mapping

import android.content.ContentValues

import co.lordaria.flutter_contacts.crud.models.contact.AndroidData
import co.lordaria.flutter_contacts.crud.models.contact.Contact
import co.lordaria.flutter_contacts.crud.models.contact.ContactMetadata
import co.lordaria.flutter_contacts.crud.models.properties.Address
import co.lordaria.flutter_contacts.crud.models.properties.Email
import co.lordaria.flutter_contacts.crud.models.properties.Event
import co.lordaria.flutter_contacts.crud.models.properties.Organization
import co.lordaria.flutter_contacts.crud.models.properties.SocialMedia
import co.lordaria.flutter_contacts.crud.models.properties.Website
import co.lordaria.flutter_contacts.groups.utils.GroupUtils
import co.lordaria.flutter_contacts.native_.impl.ShowCreatorImpl

import com.moengage.core.DataCenter
import com.moengage.core.config.CardConfig
import com.moengage.core.config.DataSyncConfig
import com.moengage.core.config.InAppConfig
import com.moengage.core.config.LogConfig
import com.moengage.core.config.MoEngageEnvironmentConfig
import com.moengage.core.config.NetworkRequestConfig
import com.moengage.core.config.ProjectConfig
import com.moengage.core.config.PushConfig
import com.moengage.core.config.RttConfig
import com.moengage.core.config.StorageSecurityConfig
import com.moengage.core.config.TrackingOptOutConfig
import com.moengage.core.config.UserRegistrationConfig
import com.moengage.core.internal.model.initialisation.InitialisationConfigSource
import com.moengage.core.model.IntegrationPartner

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder

/** Single-argument function that dispatches to one of several mapping or builder bodies, selected by [type]. */
class ContactDispatchFunction(val type: Int) : (Any?) -> Any? {
  /**
   * A null argument, or one not of the type its branch casts to, makes the cast throw before any
   * target runs; nothing is caught here.
   */
  override fun invoke(p0: Any?): Any? {
    return when (type) {
      // Types 0 to 7 pass model objects and types 8 to 20 pass maps. Several names recur, such as
      // g for types 0 and 10, so the cast decides which overload is bound, and editing a cast can
      // switch the target method.
      0 -> Contact.g(p0 as AndroidData)
      1 -> Contact.b(p0 as ContactMetadata)
      2 -> Contact.e(p0 as Email)
      3 -> Contact.d(p0 as Address)
      4 -> Contact.k(p0 as Organization)
      5 -> Contact.m(p0 as Website)
      6 -> Contact.c(p0 as SocialMedia)
      7 -> Contact.a(p0 as Event)
      8 -> Contact.i(p0 as Map<*,*>)
      9 -> Contact.k(p0 as Map<*,*>)
      10 -> Contact.g(p0 as Map<*, *>)
      11 -> Contact.a(p0 as Map<*, *>)
      12 -> Contact.b(p0 as Map<*, *>)
      13 -> Contact.m(p0 as Map<*, *>)
      14 -> Contact.d(p0 as Map<*, *>)
      15 -> Contact.h(p0 as Map<*, *>)
      16 -> Contact.e(p0 as Map<*, *>)
      17 -> Contact.l(p0 as Map<*, *>)
      18 -> Contact.j(p0 as Map<*, *>)
      19 -> Contact.c(p0 as Map<*, *>)
      20 -> Contact.f(p0 as Map<*, *>)
      // Types 21 and 22 both take a String but call different GroupUtils methods.
      21 -> GroupUtils.b(p0 as String)
      22 -> GroupUtils.a(p0 as String)
      23 -> ShowCreatorImpl.g(p0 as ContentValues)
      24 -> {
        p0 as ClassSerialDescriptorBuilder
        // Declaration order fixes each element's index, 0 for appId through 15 for projectConfig,
        // so reordering these lines changes the descriptor. Every element has no annotations and
        // isOptional false, which means each one is required.
        p0.element("appId", String.serializer().descriptor, emptyList(), false)
        p0.element("dataCenter", DataCenter.serializer().descriptor, emptyList(), false)
        p0.element("cardConfig", CardConfig.serializer().descriptor, emptyList(), false)
        p0.element("push", PushConfig.serializer().descriptor, emptyList(), false)
        p0.element("log", LogConfig.serializer().descriptor, emptyList(), false)
        p0.element("trackingOptOut", TrackingOptOutConfig.serializer().descriptor, emptyList(), false)
        p0.element("rtt", RttConfig.serializer().descriptor, emptyList(), false)
        p0.element("inApp", InAppConfig.serializer().descriptor, emptyList(), false)
        p0.element("dataSync", DataSyncConfig.serializer().descriptor, emptyList(), false)
        // Only this descriptor is nullable, so integrationPartner may be null while still being
        // required.
        p0.element("integrationPartner", IntegrationPartner.serializer().nullable.descriptor, emptyList(), false)
        p0.element("storageSecurityConfig", StorageSecurityConfig.serializer().descriptor, emptyList(), false)
        p0.element("networkRequestConfig", NetworkRequestConfig.serializer().descriptor, emptyList(), false)
        p0.element("userRegistrationConfig", UserRegistrationConfig.serializer().descriptor, emptyList(), false)
        p0.element("environmentConfig", MoEngageEnvironmentConfig.serializer().descriptor, emptyList(), false)
        p0.element("source", InitialisationConfigSource.serializer().descriptor, emptyList(), false)
        p0.element("projectConfig", ProjectConfig.serializer().descriptor, emptyList(), false)
      }
      else -> {
        // Reached by any type outside 0 to 24, including negative values.
        p0 as JsonBuilder
        // With encodeDefaults true, properties still holding their default values are written, and
        // explicitNulls true writes null properties explicitly instead of omitting them.
        p0.encodeDefaults = true
        p0.explicitNulls = true
      }
    }
  }

}
