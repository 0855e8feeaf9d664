/*
 * Builds, by opCode, the log text or structured log payload for a single user attribute and
 * returns it lazily from invoke(). An instance can be passed wherever a Function0 is expected, so
 * the message is built only when something invokes it. Codes 0 to 2 and 6 to 8 return strings.
 * Codes 3, 4 and 5 each return a one-element list of LogData that carries the attribute encoded
 * with its serializer.
 */
package app.logging;

import com.moengage.core.internal.logger.LogUtilKt;
import com.moengage.core.internal.model.Attribute;
import com.moengage.core.internal.model.logging.LogData;
import com.moengage.core.internal.notifier.Notifier;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class AttributeLogMessage implements Function0 {
    public final Attribute attribute;
    /**
     * Picks the message in invoke(). There is no range check, so any value other than 0 to 7 falls
     * to the default identifier message.
     */
    public final int opCode;

    public AttributeLogMessage(Attribute attribute, int i) {
        this.opCode = i;
        this.attribute = attribute;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.opCode;
        Attribute attribute = this.attribute;
        switch (i) {
            case 0:
                Notifier.INSTANCE.getClass();
                // The attribute is concatenated through its toString(), so this text depends on
                // how Attribute renders itself.
                return "Core_Notifier onUserAttributeTracked() : " + attribute;
            case 1:
                return "Core_UserAttributeHandler getEventForAttribute() : " + attribute;
            case 2:
                // Uses only the attribute's name, not its value, and lists the accepted data types
                // inline.
                return "Core_UserAttributeHandler Not supported data-type for attribute name: "
                        + attribute.getName()
                        + ". Supported data types: String, Int, Long, Double, Float, Boolean, Date,"
                        + " IntArray, FloatArray, DoubleArray, ShortArray , LongArray, Array<Int>,"
                        + " Array<String>, Array<Short>, Array<Float>, Array<Double>, "
                        + "Array<Long>"
                        + "GeoLocation, Location, JSONObject and JSONArray";
            case 3:
                // Returns a list rather than a string. The attribute is serialized with its
                // companion serializer and wrapped under the key "Attribute"; cases 4 and 5
                // produce the same result.
                return CollectionsKt.listOf(
                        new LogData(
                                "Attribute",
                                LogUtilKt.encodeSerializableData(
                                        Attribute.Companion.serializer(), attribute)));
            case 4:
                return CollectionsKt.listOf(
                        new LogData(
                                "Attribute",
                                LogUtilKt.encodeSerializableData(
                                        Attribute.Companion.serializer(), attribute)));
            case 5:
                return CollectionsKt.listOf(
                        new LogData(
                                "Attribute",
                                LogUtilKt.encodeSerializableData(
                                        Attribute.Companion.serializer(), attribute)));
            case 6:
                return "Core_UserAttributeHandler trackUserAttribute(): user attribute with name "
                        + attribute.getName()
                        + " is not trackable";
            case 7:
                return "Core_UserIdentityHandler onUserAttributeTracked(): " + attribute;
            default:
                return "Core_UserIdentityHandler onUserAttributeTracked(): "
                        + attribute.getName()
                        + " can't be tracked as identifier at portfolio level";
        }
    }

    /**
     * The first argument is ignored, so this behaves the same as the two-argument constructor.
     */
    public AttributeLogMessage(
            Object obj, Attribute attribute, int i) {
        this.opCode = i;
        this.attribute = attribute;
    }
}
