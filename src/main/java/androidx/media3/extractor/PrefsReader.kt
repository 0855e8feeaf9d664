/*
 * Adapts one integer selector into implementations of ten callback interfaces from media,
 * concurrency, Firebase, Gson and Tasks libraries, so a single object can be passed wherever any
 * of those callbacks is expected. The selector is fixed at construction and read by every override
 * that switches; attachCompleter and onFailure ignore it. Each method matches its own selector
 * values, and any other value falls to that method's else branch, so no selector causes a dispatch
 * error. The companion object holds separate static helpers for protobuf size sums, locale
 * uppercasing, logging and StringBuilder appends.
 */
package androidx.media3.extractor

import android.content.Context
import androidx.arch.core.util.Function
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.mp3.Mp3Extractor
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec

import com.google.android.datatransport.Transformer
import com.google.android.gms.internal.measurement.zzada
import com.google.android.gms.internal.measurement.zzbk
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.TopicSubscriptionClient
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

import java.lang.reflect.Constructor
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

// Each interface method picks its target by the selector value.
class PrefsReader @JvmOverloads constructor(selector: Int)  : DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate,
    CallbackToFutureAdapter.Resolver<Any?>,
    Function<Any?,Any?>,
    LibraryVersionComponent.VersionExtractor<Any?>,
    OnFailureListener,
    Transformer<Any?, Any?>,
    Continuation<Any?,Any?>,
    ObjectConstructor<Any?>,
     TopicSubscriptionClient.HttpConnectionFactory{
    /**
     * Exposed as a plain Java field and never reassigned, so every call on one instance takes the
     * same branch.
     */
    @JvmField val selector = selector;

    /**
     * Only selector 0 reaches b; any other value, including those meant for other interfaces,
     * reaches c.
     */
    override fun getConstructor(): Constructor<out Extractor?>? = when(this.selector){
    0 ->  DefaultExtractorsFactory.b()
        else ->  DefaultExtractorsFactory.c()
    }

    /**
     * Only selector 2 goes to Id3Decoder.a; every other value, including 0, goes to
     * Mp3Extractor.c. The five arguments are passed through unchanged.
     */
    override fun evaluate(version: Int, id0: Int, id1: Int, id2: Int, id3: Int) = when(this.selector){

        2 ->  Id3Decoder.a(version, id0, id1, id2, id3)
        else ->   Mp3Extractor.c(version, id0, id1, id2, id3)
    }




    /**
     * Ignores the selector, so every instance resolves through the same call.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): kotlin.Any? {
       return ListenableWorker.a(completer)
    }


    /**
     * The cast is unchecked at compile time: a non-Context argument throws ClassCastException, and
     * null throws NullPointerException because the target type is non-null.
     */
    override fun extract(context: Any?): kotlin.String? = when(this.selector){
        15 ->  FirebaseCommonRegistrar.c(context as Context)
        16 ->  FirebaseCommonRegistrar.b(context as Context)
        17 ->  FirebaseCommonRegistrar.d(context as Context)
        else -> FirebaseCommonRegistrar.a(context as Context)
    }

    /**
     * This one override satisfies both Function and Transformer, since both declare apply.
     * Selectors 8 and 21 cast to nullable types and pass null on; the else branch casts to a
     * non-null type, so null input throws there.
     */
    override fun apply(input: Any?): Any? = when(this.selector){
        8 ->  WorkSpec.a(input as List<*>?)
        21 ->  DataTransportCrashlyticsReportSender.a(input as CrashlyticsReport?)

        else ->  (input as MessagingClientEventExtension).toByteArray()
    }

    /**
     * Ignores the selector and forwards every failure.
     */
    override fun onFailure(exc: kotlin.Exception)  { FirebaseCrashlytics.a(exc) }

    /**
     * Selector 22 uses d; every other value uses c.
     */
    override fun then(task: Task<Any?>): kotlin.Any? = when(this.selector){
        22 ->  FcmBroadcastProcessor.d(task)
        else ->  FcmBroadcastProcessor.c(task)
    }

    /**
     * Selector 28 uses p; every other value uses c.
     */
    override fun construct(): Any? = when(this.selector){
        28 -> ConstructorConstructor.p()
        else ->  ConstructorConstructor.c()
    }


    /**
     * Selector 25 uses a; every other value uses b.
     */
    override fun createConnection(url: URL): HttpURLConnection? =  when(this.selector){
        25 ->  TopicSubscriptionClient.a(url)
        else ->  TopicSubscriptionClient.b(url)
    }


    companion object{
        @JvmStatic
        fun computeUInt32Size4(value: Int, firstSize: Int, secondSize: Int, thirdSize: Int): Int {
           // Adds the unsigned varint length of value to three sizes computed elsewhere; for value
           // 300, which needs 2 bytes, and sizes 1, 2 and 3, the result is 8.
           return CodedOutputStream.computeUInt32SizeNoTag(value) + firstSize + secondSize + thirdSize
        }
        // The name arguments only label the null checks and are otherwise unused.
        @JvmStatic
        fun toUpperCaseLocalized(
            looupTarget: Locale,
            lookupTargetName: String?,
            lookUpPerformedOn: String,
            targetBase: Locale,
            targetBaseName: String?
        ): String {
            // Uppercasing follows targetBase, so the result depends on locale; under Turkish rules
            // "i" becomes a dotted capital I.
            return lookUpPerformedOn.uppercase(targetBase)
        }
        @JvmStatic
        fun logInfo(logger: zzic, message : String?) {
             logger.zzaW().zzb().zza(message)
        }
        @JvmStatic
        fun logError(logger: zzic, message : String?) {
            // Follows the same chain as logInfo except for the middle call; a null message is
            // passed through as is.
            logger.zzaW().zze().zza(message)
        }
        @JvmStatic
        fun computeVarintSize3(dataSize: Int, firstFieldSize: Int, secondFieldSize: Int): Int {
            // computeVarintSize4 does the same with one more field size added.
            return zzada.zzE(dataSize) + firstFieldSize + secondFieldSize
        }


        @JvmStatic
        fun computeVarintSize4(dataSize: Int, firstFieldSize: Int, secondFieldSize: Int, thirdFieldSize: Int): Int {
            return zzada.zzE(dataSize) + firstFieldSize + secondFieldSize + thirdFieldSize
        }
        @JvmStatic
        fun getValidatedItem(name: zzbk, index: Int, items: List<*>, itemIndex: Int): Any? {
            // The name, index and list go to zzh.zza before the read; the element returned comes
            // from itemIndex, which is a separate argument from the index passed to that call.
            zzh.zza(name.name, index, items)
            return items.get(itemIndex)
        }
        @JvmStatic
        fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder) : String {
             // Mutates the caller's builder and returns all of its content, including any text it
             // held before.
             builder.append(view.exceptionLabel())
             return  builder.toString()
        }
        @JvmStatic
        fun prefixWith(builder : StringBuilder?, prefix : String) : String {
            // A null builder becomes the text "null", so prefix "a" with null gives "anull".
            return  prefix + builder
        }
        @JvmStatic
        fun appendDoubleAndChar(builder : StringBuilder, double : Double, char : Char) : String {
            // The double is written in Java's decimal form, so 1.5 and 'x' append "1.5x" after any
            // existing content.
            builder.append(double)
            builder.append(char)
            return  builder.toString()
        }
        @JvmStatic
        fun appendFourStrings(builder : StringBuilder, first : String?, second : String?, third : String?, fourth : String?) {
            // Null strings are appended as "null"; nothing is returned, so the caller reads the
            // result from the builder.
            builder.append(first)
            builder.append(second)
            builder.append(third)
            builder.append(fourth)
        }

    }


}
