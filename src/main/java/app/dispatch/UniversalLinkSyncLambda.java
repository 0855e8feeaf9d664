/*
 * Answers invoke with a value chosen by kind, mostly fixed log texts and a few computed defaults.
 * Kinds 0 to 18 return fixed prefixes for universal link handling, and 22 upward return fixed
 * prefixes for encrypted preference access. Kinds 19 to 21 instead build objects: a default remote
 * configuration, an identifier and an enum serializer. Because invoke returns Object, a caller
 * must know which kind it created to treat the result as a string, a configuration or a
 * serializer. The fixed texts are the same on every call, while kinds 19 to 21 call out to other
 * code on each invoke.
 */
package app.dispatch;

import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.internal.model.VisitType;
import com.moengage.core.internal.remoteconfig.RemoteConfigDefaultKt;
import com.moengage.core.internal.utils.CoreUtils;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import kotlinx.serialization.internal.EnumsKt;

/** Supplier of fixed log messages and default values; {@code kind} selects the result. */
public final class UniversalLinkSyncLambda implements Function0 {
   /**
    * The only state; any value above 27 or below 0 falls to the getLong text.
    */
   public final int kind;

   public UniversalLinkSyncLambda(final int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            // Some kinds return identical text, such as 0 and 2, 3 and 4, and 15 and 18, so
            // distinct kinds do not always mean distinct messages.
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler syncUniversalLinkClickData(): ";
         }
         case 1: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            // Kinds 1, 8 and 16 carry the same note for different methods, that universal links
            // work only with the default instance.
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler syncUniversalLinkClickData(): universal link can be used only with the default instance";
         }
         case 2: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler syncUniversalLinkClickData(): ";
         }
         case 3: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler onAppBackground(): ";
         }
         case 4: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler onAppBackground(): ";
         }
         case 5: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler getUniversalLinkParams(): ";
         }
         case 6: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler getUniversalLinkParams(): required param not available returning null";
         }
         case 7: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler syncUniversalLinkClicksSynchronously(): syncing pending click data ";
         }
         case 8: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler handleIntent(): universal link can be used only with the default instance";
         }
         case 9: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler syncUniversalLinkClicksSynchronously(): ";
         }
         case 10: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler processIntent():";
         }
         case 11: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler processIntent(): data tracking disabled";
         }
         case 12: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler processIntent(): required param not available";
         }
         case 13: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler processIntent(): ";
         }
         case 14: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler handleIntent(): ";
         }
         case 15: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler scheduleRetry(): ";
         }
         case 16: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler scheduleRetry(): universal link can be used only with the default instance";
         }
         case 17: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler scheduleRetry(): scheduling retry not required in background";
         }
         case 18: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler scheduleRetry(): ";
         }
         case 19: {
            KProperty<Object>[] delegatedProperties = SdkInstance.g;
            // Returns whatever RemoteConfigDefaultKt.getDefaultRemoteConfig builds, not a string.
            return RemoteConfigDefaultKt.getDefaultRemoteConfig();
         }
         case 20: {
            KProperty<Object>[] delegatedProperties = SdkInstance.g;
            // Returns the result of CoreUtils.getRandomUUIDWithoutSpecialChar, fetched anew on
            // each invoke.
            return CoreUtils.getRandomUUIDWithoutSpecialChar();
         }
         case 21:
            // The serial names "New" and "Returning" and the two null annotation entries are
            // matched by position to VisitType.values(), so they must keep the enum's constant
            // count and order; the final null means no annotations on the enum itself.
            return EnumsKt.createAnnotatedEnumSerializer("com.moengage.core.internal.model.VisitType",
                  VisitType.values(), new String[]{"New", "Returning"}, new Annotation[][]{null, null}, null);
         case 22:
            // Kinds 22 to 27 and the default each name one method of the encrypted preference
            // wrapper as a bare prefix.
            return "Core_EncryptedSharedPreferenceImpl getInt(): ";
         case 23:
            return "Core_EncryptedSharedPreferenceImpl getBoolean(): ";
         case 24:
            return "Core_EncryptedSharedPreferenceImpl getFloat(): ";
         case 25:
            return "Core_EncryptedSharedPreferenceImpl putString(): ";
         case 26:
            return "Core_EncryptedSharedPreferenceImpl putFloat(): ";
         case 27:
            return "Core_EncryptedSharedPreferenceImpl getStringSet(): ";
         default:
            // Taken for 28 and for every kind outside 0 to 27.
            return "Core_EncryptedSharedPreferenceImpl getLong(): ";
      }
   }

   /**
    * owner is ignored, so the result matches the one-argument constructor.
    */
   public UniversalLinkSyncLambda(final Object owner, final int kind) {
      this.kind = kind;
   }
}
