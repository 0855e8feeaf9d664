/*
 * A factory with no state that implements three interfaces at once. It creates output storage from
 * output options, encoders from an executor, a config and a component count, and muxers from an
 * output format, and it also offers a small string-builder helper. Because it has no fields, one
 * instance can serve all three roles.
 */
package androidx.camera.video;

import androidx.camera.video.internal.OutputStorage;
import androidx.camera.video.internal.OutputStorageImpl;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.camera.video.internal.encoder.EncoderConfig;
import androidx.camera.video.internal.encoder.EncoderFactory;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.camera.video.internal.encoder.InvalidConfigException;
import androidx.camera.video.internal.muxer.Muxer;
import androidx.camera.video.internal.muxer.MuxerFactory;

import java.util.concurrent.Executor;

public final class i implements EncoderFactory, MuxerFactory, OutputStorage.Factory {
    // Starts a builder holding the given text.
    public static StringBuilder a(String text) {
        // Returns the builder so that callers can chain further appends.
        return new StringBuilder().append(text);
    }

    @Override
    public OutputStorage create(OutputOptions factoryParams) {
        return new OutputStorageImpl(factoryParams);
    }

    @Override
    public Encoder createEncoder(Executor executor, EncoderConfig config, int components) throws InvalidConfigException {
        // Any InvalidConfigException thrown by the EncoderImpl constructor propagates unchanged to
        // the caller.
        return new EncoderImpl(executor, config, components);
    }

    @Override
    public Muxer create(int muxerOutputFormat) {
        // Muxer creation goes through a Recorder helper instead of a direct constructor.
        return Recorder.m(muxerOutputFormat);
    }
}
