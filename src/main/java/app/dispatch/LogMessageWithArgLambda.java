/*
 * Builds one diagnostic string on demand from a fixed text chosen by kind and the stored argument,
 * so the text is only assembled when a holder of this Function0 calls invoke. Both constructors
 * set the same two fields and nothing else, and invoke only reads them, so one instance yields the
 * same message on every call. Kinds 0 to 28 each map to their own prefix, and any other value,
 * negative or too large, falls to the default branch. Most branches pass the prefix and argument
 * to StringConcat, while the first two join them with String.concat or the + operator.
 */
package app.dispatch;

import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkParams;
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler;
import com.moengage.flutter.MoEngageFlutterPlugin;
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper;

import kotlin.jvm.functions.Function0;

import unnamed.StringConcat;

/** Log message supplier that appends a string argument; {@code kind} selects the message. */
public final class LogMessageWithArgLambda implements Function0 {
   /**
    * Selects the message: 0 to 28 pick a specific text, and every other value gives the
    * setUserAttribute text of the default branch.
    */
   public final int kind;
   /**
    * Text placed after the prefix; it is not checked or trimmed here.
    */
   public final String argument;

   public LogMessageWithArgLambda(final String argument, final int kind) {
      this.kind = kind;
      this.argument = argument;
   }

   /**
    * owner is not kept, and the same two values are taken in a different order than the first
    * constructor.
    */
   public LogMessageWithArgLambda(final int kind, final String argument, final Object owner) {
      this.kind = kind;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      String argument = this.argument;
      switch (this.kind) {
         case 0: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            // String.concat throws NullPointerException when argument is null, whereas case 1
            // would print "null" through the + operator.
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler getUniversalLinkParams(): param available, campaignInfo = "
                  .concat(argument);
         }
         case 1: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            // The argument is handed to UniversalLinkParams.toString_impl and that result is
            // appended, so the logged text is its rendering rather than the raw argument.
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler processIntent(): extracted params "
                  + UniversalLinkParams.toString_impl(argument);
         }
         case 2: {
            TestInAppEventHelper helper = TestInAppEventHelper.INSTANCE;
            // Cases 2 to 8 and 10 to 28 share one pattern, a fixed prefix and the argument passed
            // to StringConcat.concat, with only the prefix differing.
            return StringConcat.concat("InApp_10.3.0_TestInAppEventHelper trackInAppShownEvent(): Track InApp Shown Event - ", argument);
         }
         case 3:
            // Cases 3 to 5 describe fetchAndSaveFile steps and cases 6 to 8 the matching
            // fetchBitmap steps; each group covers the actual url, the mapped url and a failure.
            return StringConcat.concat("CAMPAIGNS_CORE_1.6.0_MediaUtils fetchAndSaveFile(): actual url ", argument);
         case 4:
            return StringConcat.concat("CAMPAIGNS_CORE_1.6.0_MediaUtils fetchAndSaveFile(): mapped url ", argument);
         case 5:
            return StringConcat.concat("CAMPAIGNS_CORE_1.6.0_MediaUtils fetchAndSaveFile(): asset download or saved failed: ", argument);
         case 6:
            return StringConcat.concat("CAMPAIGNS_CORE_1.6.0_MediaUtils fetchBitmap(): actual url ", argument);
         case 7:
            return StringConcat.concat("CAMPAIGNS_CORE_1.6.0_MediaUtils fetchBitmap(): mapped url ", argument);
         case 8:
            return StringConcat.concat("CAMPAIGNS_CORE_1.6.0_MediaUtils fetchBitmap(): Image download failed: ", argument);
         case 9:
            // This is the only branch with text after the argument: StringConcat.wrap receives the
            // prefix, the argument and a trailing sentence, so the argument sits in the middle of
            // the message.
            return StringConcat.wrap("Core_Properties processObjectAttribute() : Passed datatype for ", argument, " isn't supported.");
         case 10:
            return StringConcat.concat("Core_StorageUtils clearEncryptedSharedPreferences(): deleting shared preferences : ", argument);
         case 11:
            // Case 11 and the cases from 12 upward log calls made through the plugin layer, naming
            // the method and the arguments or payload it received.
            return StringConcat.concat("MoEFlutter_MoEInitializer addIntegrationMeta(): Add Integration Meta for AppId : ", argument);
         case 12: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin trackEvent() : Argument :", argument);
         }
         case 13: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin logout() : Arguments: ", argument);
         }
         case 14: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin setAlias() : Argument :", argument);
         }
         case 15: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin getSelfHandledInApps() : Payload: ", argument);
         }
         case 16: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin passPushPayload() : Arguments: ", argument);
         }
         case 17: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin showNudge() : Payload: ", argument);
         }
         case 18: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin setTimestamp() : Arguments: ", argument);
         }
         case 19: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin setUserLocation() : Argument: ", argument);
         }
         case 20: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin selfHandledCallback() : Arguments: ", argument);
         }
         case 21: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin updatePushPermissionRequestCount() : Payload: ", argument);
         }
         case 22: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin setAppContext() : Arguments: ", argument);
         }
         case 23: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin optOutTracking() : Arguments: ", argument);
         }
         case 24: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin getSelfHandledInApp() : Arguments: ", argument);
         }
         case 25: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin updateSdkState() : Arguments: ", argument);
         }
         case 26: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin resetAppContext() : Arguments: ", argument);
         }
         case 27: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin setAppStatus() : Arguments :", argument);
         }
         case 28: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin permissionResponse() : Payload: ", argument);
         }
         // Reached for kind 29 and for any value outside 0 to 28, so an unknown kind still yields
         // a message instead of an exception.
         default: {
            MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
            return StringConcat.concat("MoEFlutter_MoEngageFlutterPlugin setUserAttribute() : Arguments: ", argument);
         }
      }
   }
}
