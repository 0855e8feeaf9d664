/*
 * Builds a log message about a trigger campaign entity only when invoke() runs. The entity is
 * captured at construction and turned into text at that point. The selector chooses between a save
 * wording and an update wording.
 */
package alterex;

import com.moengage.trigger.evaluator.internal.models.entity.TriggerCampaignEntity;
import com.moengage.trigger.evaluator.internal.repository.local.LocalRepositoryImpl;

import kotlin.jvm.functions.Function0;

public final class CampaignEntityLogSupplier implements Function0 {
    // Selects which log message invoke() returns.
    public final int selector;
    public final TriggerCampaignEntity campaignEntity;

    public CampaignEntityLogSupplier(LocalRepositoryImpl repository, TriggerCampaignEntity triggerCampaignEntity, int i) {
        this.selector = i;
        this.campaignEntity = triggerCampaignEntity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 gives the save message. Every other value, such as 1 or -1, falls to the
        // default branch and gives the update message. The entity is appended through string
        // concatenation, so a null entity prints as null.
        switch (this.selector) {
            case 0:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl saveCampaignForModule() : " + campaignEntity;
            default:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl updateCampaignForModule() : " + campaignEntity;
        }
    }
}
