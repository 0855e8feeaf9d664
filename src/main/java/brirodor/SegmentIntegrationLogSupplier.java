/*
 * Produces, on demand, either structured log data or a text message about an integration's
 * metadata. Each constructor hard-codes the selector, so the constructor used fixes the result
 * type. Callers must treat the invoke() result as a List for the one-argument form and as a String
 * for the two-argument form.
 */
package brirodor;

import com.moengage.core.internal.integrations.segment.SegmentIntegrationHelper;
import com.moengage.core.internal.logger.LogUtilKt;
import com.moengage.core.internal.model.IntegrationMeta;
import com.moengage.core.internal.model.logging.LogData;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SegmentIntegrationLogSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int selector;
    public final IntegrationMeta integrationMeta;

    /**
     * Fixes selector 1, so invoke() takes the default branch and returns the workspace message
     * string.
     */
    public SegmentIntegrationLogSupplier(SegmentIntegrationHelper helper, IntegrationMeta integrationMeta) {
        this.selector = 1;
        this.integrationMeta = integrationMeta;
    }

    /**
     * Fixes selector 0, so invoke() returns a one-element list instead of a string.
     */
    public SegmentIntegrationLogSupplier(IntegrationMeta integrationMeta) {
        this.selector = 0;
        this.integrationMeta = integrationMeta;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Serialises the metadata with its companion serializer at call time and wraps it
                // as a single LogData entry labelled IntegrationMeta.
                return CollectionsKt.listOf(new LogData("IntegrationMeta", LogUtilKt.encodeSerializableData(IntegrationMeta.Companion.serializer(), integrationMeta)));
            default:
                return "Core_SegmentIntegrationHelper initialize() : Workspace Id: " + integrationMeta;
        }
    }
}
