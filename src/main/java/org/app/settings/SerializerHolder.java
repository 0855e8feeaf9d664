/*
 * Returns the shared BackgroundStateSerializer instance as the KSerializer for BackgroundState.
 */
package org.app.settings;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {
    public final KSerializer<BackgroundState> serializer() {
        return BackgroundStateSerializer.instance;
    }
}
