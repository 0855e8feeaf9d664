/*
 * Captures an executor, a credential callback and a response so that producing a result can be
 * deferred behind a Function0. invoke chooses between two delegates by kind and returns whatever
 * the chosen delegate returns. Both branches forward all three captured values in the same order:
 * executor, then callback, then response. The Runnable in this package carries the same callback
 * and response pair but no executor.
 */
package app.credential;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class CredentialResponseSupplier implements Function0 {
    /**
     * Decides the branch in invoke. 0 selects the first delegate, and any other value selects the
     * restore-credential controller.
     */
    public final int kind;

    public final Executor executor;
    public final CredentialManagerCallback query;
    public final GetCredentialResponse result;

    public CredentialResponseSupplier(Executor executor, CredentialManagerCallback credentialManagerCallback, GetCredentialResponse getCredentialResponse, int i) {
        this.kind = i;
        this.executor = executor;
        this.query = credentialManagerCallback;
        this.result = getCredentialResponse;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Executor executor = this.executor;
                CredentialManagerCallback credentialManagerCallback = this.query;
                GetCredentialResponse getCredentialResponse = this.result;
                ResponseUtils.Companion companion = null;
                return companion.g(executor, credentialManagerCallback, getCredentialResponse);
            default:
                Executor executor2 = this.executor;
                CredentialManagerCallback credentialManagerCallback2 = this.query;
                GetCredentialResponse getCredentialResponse2 = this.result;
                // The controller's result is returned unchanged. It is typed Object because
                // Function0 is implemented here without type arguments.
                return CredentialProviderGetRestoreCredentialController.h(executor2, credentialManagerCallback2, getCredentialResponse2);
        }
    }
}
