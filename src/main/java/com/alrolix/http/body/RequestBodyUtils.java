/*
 * Turns an InputStream into an OkHttp RequestBody whose contents are copied straight from the
 * stream into the request sink when OkHttp writes the body.
 */
package com.alrolix.http.body;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class RequestBodyUtils {

	public static RequestBody create(final MediaType contentType, final InputStream inputStream) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                try {
                    // available() counts only the bytes readable without blocking, so it can be
                    // less than the whole stream; an IOException reports a length of 0.
                    return inputStream.available();
                } catch (IOException e) {
                    return 0;
                }
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    // Closing the Okio source also closes inputStream, so this body can be written
                    // only once.
                    Util.closeQuietly(source);
                }
            }
        };
    }
}
