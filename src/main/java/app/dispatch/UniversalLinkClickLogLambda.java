/*
 * Produces diagnostic strings about one universal link click record, choosing the text by kind
 * when invoke is called. The first four kinds describe sync progress and failure by reading the
 * record's campaign info. The rest embed the whole record through string concatenation. Both
 * fields are set once in the constructor and only read afterwards.
 */
package app.dispatch;

import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta;
import com.moengage.campaigns.core.internal.repository.GarviVoRepository;
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler;

import kotlin.jvm.functions.Function0;

/** Log message supplier for universal link click meta; {@code kind} selects the message. */
public final class UniversalLinkClickLogLambda implements Function0 {
   public final int kind;
   public final UniversalLinkClickMeta clickMeta;

   /**
    * owner is not stored; only the record and the kind are kept.
    */
   public UniversalLinkClickLogLambda(final Object owner, final UniversalLinkClickMeta clickMeta, final int kind) {
      this.kind = kind;
      this.clickMeta = clickMeta;
   }

   @Override
   public final Object invoke() {
      UniversalLinkClickMeta clickMeta = this.clickMeta;
      switch (this.kind) {
         case 0: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            // Kinds 0 to 2 share a prefix and differ only in the closing words: syncing, synced,
            // or failed with the rest of the batch skipped. Kinds 0 to 3 call getCampaignInfo, so
            // a null clickMeta throws NullPointerException in them.
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler syncUniversalLinkClicksSynchronously(): "
                  + clickMeta.getCampaignInfo() + " syncing";
         }
         case 1: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler syncUniversalLinkClicksSynchronously(): "
                  + clickMeta.getCampaignInfo() + " synced";
         }
         case 2: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler syncUniversalLinkClicksSynchronously(): "
                  + clickMeta.getCampaignInfo() + " syncing failed,  skipping remaining click data";
         }
         case 3: {
            UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
            return "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler onSyncFailure(): dropping "
                  + clickMeta.getCampaignInfo();
         }
         case 4: {
            GarviVoRepository.Companion companion = GarviVoRepository.Companion;
            // Kinds 4 to 6 append clickMeta with +, which uses its toString and prints "null" for
            // a null record instead of throwing.
            return "CAMPAIGNS_CORE_1.6.0_GarviVoRepository addUniversalLinkClick(): " + clickMeta;
         }
         case 5: {
            GarviVoRepository.Companion companion = GarviVoRepository.Companion;
            return "CAMPAIGNS_CORE_1.6.0_GarviVoRepository syncUniversalLinkClick(): " + clickMeta;
         }
         // Covers kind 6 and any value outside 0 to 5.
         default: {
            GarviVoRepository.Companion companion = GarviVoRepository.Companion;
            return "CAMPAIGNS_CORE_1.6.0_GarviVoRepository updateUniversalLinkClick(): " + clickMeta;
         }
      }
   }
}
