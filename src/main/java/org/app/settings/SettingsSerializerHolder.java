/*
 * Returns the shared DeviceInfoSerializer instance as the DeviceInfo2 serializer.
 */
package org.app.settings;

import kotlinx.serialization.KSerializer;

public final class SettingsSerializerHolder {
    public final KSerializer<DeviceInfo2> serializer() {
        return DeviceInfoSerializer.INSTANCE;
    }
}
