/*
 * Returns the shared ProbeDataSerializer instance as the BuildInfo serializer.
 */
package org.app.settings;

import kotlinx.serialization.KSerializer;

public final class ProbeDataSerializerHolder {
    public final KSerializer<BuildInfo> serializer() {
        return ProbeDataSerializer.INSTANCE;
    }
}
