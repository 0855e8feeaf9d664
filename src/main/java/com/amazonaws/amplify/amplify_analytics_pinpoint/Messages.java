/*
 * Connects Dart callers to a native endpoint-ID lookup over a Flutter message channel. setUp
 * registers a handler on a named channel; each incoming message is unpacked into an app id and
 * passed to the PinpointLegacyDataProvider implementation with a callback, and that callback sends
 * either a one-item result list or a three-item error list back through the channel. Both sides
 * must use the same channel name and the codec returned by getCodec.
 */
package com.amazonaws.amplify.amplify_analytics_pinpoint;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;

public class Messages {

    /**
     * Error class for passing custom error details to Flutter.
     *
     * @see RuntimeException
     */
    public static class FlutterError extends RuntimeException {

        /**
         * The error's code.
         */
        public final String code;

        /**
         * The error's details.
         */
        public final Object details;

        /**
         * Only the message goes to the superclass; code and details are kept in fields so the
         * error handler can send all three to Dart.
         */
        public FlutterError(@NonNull String code, @Nullable String message, @Nullable Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    public interface VoidResult {
        void success();

        void error(@NonNull Throwable error);
    }

    public interface Result<T> {
        void success(@NonNull T result);

        void error(@NonNull Throwable error);
    }

    public interface NullableResult<T> {
        void success(@Nullable T result);

        void error(@NonNull Throwable error);
    }

    /**
     * Adds nothing to StandardMessageCodec; the single shared instance is what getCodec returns.
     */
    public static class PigeonCodec extends StandardMessageCodec {
        public static final PigeonCodec INSTANCE = new PigeonCodec();
    }

    public interface PinpointLegacyDataProvider {

        @NonNull
        static MessageCodec<Object> getCodec() {
            return PigeonCodec.INSTANCE;
        }
    /**
    * Sets up an instance of `PinpointLegacyDataProvider` to handle messages through the `binaryMessenger`.
    */
        static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable PinpointLegacyDataProvider api) {
        // Passes an empty suffix, so the channel name has nothing appended.
        setUp(binaryMessenger, "", api);
    }

    static void setUp(@NonNull BinaryMessenger binaryMessenger, @NonNull String messageChannelSuffix, @Nullable PinpointLegacyDataProvider api) {
        // A non-empty suffix gains a leading dot, so "work" turns the channel name into
        // ...getEndpointId.work and separate suffixes give separate channels.
        messageChannelSuffix = messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix;
        {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                    binaryMessenger,
                    "dev.flutter.pigeon.amplify_analytics_pinpoint.PinpointLegacyDataProvider.getEndpointId" + messageChannelSuffix,
                    getCodec());
            // A null api removes any handler on this channel instead of registering one.
            if (api != null) {
                channel.setMessageHandler(
                    (message, reply) -> {
                        final ArrayList<Object> wrapped = new ArrayList<Object>();
                        // The message must be a list whose first item is the app id; any other
                        // shape makes these casts throw inside the handler.
                        ArrayList<Object> args = (ArrayList<Object>) message;
                        String appIdArg = (String) args.get(0);
                        NullableResult<String> resultCallback =
                                new NullableResult<String>() {
                                    @Override
                                    public void success(@Nullable String result) {
                                        // The success reply is a list holding just the result,
                                        // which may be null.
                                        wrapped.add(0, result);
                                        reply.reply(wrapped);
                                    }

                                    @Override
                                    public void error(@NonNull Throwable error) {
                                        ArrayList<Object> wrappedError = new ArrayList<Object>(3);
                                        // A FlutterError keeps its own code, message and details;
                                        // any other Throwable is sent with its string form as the
                                        // code, its simple class name as the message, and its
                                        // cause plus stack trace as details.
                                        if (error instanceof FlutterError) {
                                            FlutterError castError = (FlutterError) error;
                                            wrappedError.add(castError.code);
                                            wrappedError.add(castError.getMessage());
                                            wrappedError.add(castError.details);
                                        } else {
                                            wrappedError.add(error.toString());
                                            wrappedError.add(error.getClass().getSimpleName());
                                            wrappedError.add(
                                                    "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
                                        }
                                        reply.reply(wrappedError);
                                    }
                                };

                        // The handler returns without replying; the reply goes out only when the
                        // implementation calls success or error on the callback, possibly later.
                        api.getEndpointId(appIdArg, resultCallback);
                    });
            } else {
                channel.setMessageHandler(null);
            }
        }
    }

        void getEndpointId(@NonNull String appId, @NonNull NullableResult<String> result);
    }
}
