/*
 * Returns NameValuePairSerializer.INSTANCE as the KSerializer for NameValuePair.
 */
package org.app.settings;

import kotlinx.serialization.KSerializer;

public final class ResultSerializerHolder {
    public ResultSerializerHolder() { }
    public final KSerializer<NameValuePair> serializer() { return NameValuePairSerializer.INSTANCE; }
}
