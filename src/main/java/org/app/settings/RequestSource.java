/*
 * Abstract source whose subclasses build an OkHttp Request when asked.
 */
package org.app.settings;

import okhttp3.Request;

public abstract class RequestSource {
    public abstract Request buildRequest();
}
