/*
 * Builds log content on demand: invoke turns the held map into either a message string or a
 * one-element list of LogData carrying the map as JSON, chosen by the strategy number. As a
 * Function0, nothing is formatted until a logger calls invoke, so skipped log levels cost no
 * string building.
 */
package messages

import com.moengage.core.internal.logger.encodeSerializableData
import com.moengage.core.internal.model.logging.LogData

import kotlin.jvm.functions.Function0

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class LogMessageSupplier   constructor(context: Any?,incomingData : Map<*,*>?, strategy: Int)  :
    Function0<Any> {
    @JvmField val data = incomingData
    @JvmField val selector = strategy

    /**
     * Passes null as context; the primary constructor neither stores nor reads context.
     */
    constructor(incomingData : Map<*,*>?, strategy: Int) : this(null, incomingData, strategy)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
       // String branches render data with toString, so a null map prints as "null"; strategies
       // with no branch, such as 18 or negatives, take the else message.
       return when(selector){
        0 ->  "InApp_10.3.0_UserSessionChangeHandler updateFCDeviceLevelDataOnSessionChange(): updatedData: $data"
        1 ->  "Core_Notifier onUserIdentitySet() : Identifiers: $data"




           // The cast to a non-null map throws on null data; since generics are erased, a map
           // whose keys or values are not strings fails only while being encoded.
           2 ->   listOf(LogData("PushPayload", encodeSerializableData(
               MapSerializer(String.serializer(), String.serializer()), data as Map<String, String>)))

           // The nullable serializer encodes a null map as JSON null, whereas strategies 5 and 11
           // throw at their non-null cast.
           9 -> listOf(LogData("storedIdentifiers", Json.encodeToString(MapSerializer(String.serializer(),
               String.serializer()).nullable, data as Map<String, String>?)))
           5 ->  listOf(LogData("identifiers", Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), data as Map<String, String>)))
           11 ->  listOf(LogData("updatedIdentifiers", Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), data as Map<String, String>)))

           17 ->  "Core_FeaturesUsageTracker addUsageInfo(): $data"


              16 ->  "InApp_10.3.0_ViewBuilder showTriggeredInApp() : campaign ids: $data"

           6 -> "Core_UserIdentityHandler updateIdentifier() : incoming identifiers: $data"

           // Concatenation and templates produce the same text; here and in strategy 10 no space
           // follows the colon, so a map {a=b} yields "…update identifiers:{a=b}".
           3 -> "Core_UserIdentityHandler updateIdentifier() : update identifiers:" + data
           4 -> "Core_UserIdentityHandler updateIdentifier() : Merged identifiers: " + data

           7 -> "Core_UserIdentityHandler onAliasTracked() : Updated Identifiers: $data"

           8 -> "Core_UserIdentityHandler onAliasTracked() : Previous Identifiers: $data"
           10 -> "Core_UserIdentityHandler updateIdentifier() : stored identifiers:" + data
           12 -> "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : frequencyCappingEvaluationStatus: frequencyCappingEvaluationStatus currentFrequencyDataStats: " + data
           13 -> "InApp_10.3.0_FrequencyCappingDataUtils storeDeviceLevelFrequencyDataOnPayloadFetch(): updatedData " + data
           14 -> "InApp_10.3.0_InAppController showTriggerInAppIfPossible() : " + data
           15 -> "InApp_10.3.0_TriggeredInAppHandler onCampaignEvaluationSuccess() : " + data
            else ->  "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl savePreviousUserIdentifiers(): $data"
    }
    }
    }
