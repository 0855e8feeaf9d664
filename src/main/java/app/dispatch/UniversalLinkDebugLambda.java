/*
 * Returns one of two diagnostic strings about universal link debug metadata, appending the stored
 * metadata's string form to a fixed prefix.
 */
package app.dispatch;

import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickDebugMetaData;
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler;

import kotlin.jvm.functions.Function0;

/** Log message supplier for universal link debug meta; {@code kind} selects the message. */
public final class UniversalLinkDebugLambda implements Function0 {
   public final int kind;
   public final UniversalLinkClickDebugMetaData debugMeta;

   /**
    * handler is accepted but not stored.
    */
   public UniversalLinkDebugLambda(final UniversalLinkClickHandler handler, final UniversalLinkClickDebugMetaData debugMeta, final int kind) {
      this.kind = kind;
      this.debugMeta = debugMeta;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            // Only kind 0 selects this text; because + is used, a null debugMeta prints as "null".
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler getUpdatedDebugMeta(): " + this.debugMeta;
         }
         // Every kind other than 0, including negative ones, lands here.
         default: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler onSyncFailure(): updated debug meta " + this.debugMeta;
         }
      }
   }
}
