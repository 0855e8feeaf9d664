/*
 * Reports uncaught coroutine exceptions to the remote logger as an UNCAUGHT_EXCEPTION record that
 * carries the exception message.
 */
package org.app.settings;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext coroutineContext, Throwable exception) {
        // If no dispatcher is registered, the exception is dropped and nothing is recorded.
        LogDispatcher dispatcher = (LogDispatcher) RemoteLogger.instance.get();
        if (dispatcher != null) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            dispatcher.log(new LogRecord(position.UNCAUGHT_EXCEPTION, String.valueOf(exception.getMessage()), null));
        }
    }
}
