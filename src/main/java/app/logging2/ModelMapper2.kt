/*
 * Maps one argument to a result by a branch chosen once through the constructor's kind. Each
 * branch casts the argument to the type it expects, then sets JsonBuilder options in place,
 * forwards to a helper on another class, or reads a property. An argument of the wrong type fails
 * at the cast with ClassCastException. ReportLogMessage passes ModelMapper2(0) to Json as its
 * builder action.
 */
package app.logging2

import co.lordaria.flutter_contacts.crud.impl.CreateAllImpl
import co.lordaria.flutter_contacts.crud.impl.DeleteAllImpl
import co.lordaria.flutter_contacts.crud.models.contact.AndroidData
import co.lordaria.flutter_contacts.crud.models.contact.AndroidIdentifiers
import co.lordaria.flutter_contacts.crud.models.contact.Contact
import co.lordaria.flutter_contacts.crud.models.contact.RawContactInfo
import co.lordaria.flutter_contacts.crud.models.properties.Name
import co.lordaria.flutter_contacts.crud.models.properties.Note
import co.lordaria.flutter_contacts.crud.models.properties.Phone
import co.lordaria.flutter_contacts.crud.models.properties.Photo
import co.lordaria.flutter_contacts.crud.models.properties.Relation

import com.moengage.inapp.internal.model.frequencycapping.FrequencyData
import com.moengage.inapp.internal.model.meta.InAppCampaign
import com.moengage.inapp.internal.model.pushtoinapp.ActivePushToInApp

import kotlinx.serialization.json.JsonBuilder

import okhttp3.Response

import okio.internal.ResourceFileSystem
import okio.internal.ZipEntry
import okio.internal.b

import org.app.settings.DeviceFingerprint
import org.app.settings.HttpPoster
import org.app.settings.JsonConfig
import org.app.settings.MetricsCollector
import org.app.settings.RemoteLogQueue
import org.app.settings.Trace2

/**
 * Kind is not range-checked, so any value other than 0 to 28 takes the last branch and casts its
 * argument to Name.
 */
class ModelMapper2(private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? = when (kind) {
    // Encodes default values, leaves out null properties, indents output and lets decoding skip
    // keys the target class lacks.
    0 -> {
        (it as JsonBuilder).apply {
            encodeDefaults = true
            explicitNulls = false
            prettyPrint = true
            ignoreUnknownKeys = true
        }
        // Returning Unit matches the Unit result that a JsonBuilder builder action needs.
        Unit
    }
    1 -> JsonConfig.configureJson(it as JsonBuilder)
    2 -> MetricsCollector.configureJson(it as JsonBuilder)
    3 -> HttpPoster.readResponse(it as Response)
    4 -> Trace2.fromValue(it)
    5 -> DeviceFingerprint.formatByte(it as Byte)
    6 -> RemoteLogQueue.fromTrace(it as Trace2)
    7 -> (it as FrequencyData).anyTags
    8 -> (it as FrequencyData).screenLoad
    9 -> (it as FrequencyData).allTags
    10 -> (it as FrequencyData).customEvent
    11 -> (it as FrequencyData).allCampaigns
    12 -> (it as FrequencyData).sessionStart
    // Only pretty printing and defaults are set here, and every other option keeps its library
    // default.
    13 -> {
        (it as JsonBuilder).apply {
            prettyPrint = true
            encodeDefaults = true
        }
        Unit
    }
    14 -> (it as InAppCampaign).campaignMeta.campaignId
    15 -> (it as ActivePushToInApp).campaignId
    16 -> ResourceFileSystem.z(it as ZipEntry)
    17 -> b(it as ZipEntry)
    18 -> CreateAllImpl.f(it as Long)
    19 -> CreateAllImpl.e(it as Int)
    20 -> DeleteAllImpl.f(it as String)
    21 -> AndroidData.a(it as AndroidIdentifiers)
    // The map cast is unchecked, so wrong value types surface only when its entries are read.
    22 -> AndroidData.Companion.a(it as Map<String, Any?>)
    23 -> AndroidIdentifiers.a(it as RawContactInfo)
    24 -> AndroidIdentifiers.Companion.a(it as Map<String, Any?>)
    25 -> Contact.i(it as Phone)
    26 -> Contact.f(it as Relation)
    27 -> Contact.l(it as Note)
    28 -> Contact.j(it as Photo)
    else -> Contact.h(it as Name)
}

}
