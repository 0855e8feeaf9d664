/*
 * Wraps a credential callback and a response as a Runnable so the delivery can be handed to
 * something that runs Runnables. run dispatches on kind between two delegates, and each receives
 * the same callback and response pair.
 */
package app.credential;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;

public final class CallbackRunnable implements Runnable {
    /**
     * Fixed at construction. 0 takes the first branch, and any other value takes the default
     * branch.
     */
    public final int kind;

    public final CredentialManagerCallback query;
    public final GetCredentialResponse result;

    public CallbackRunnable(CredentialManagerCallback credentialManagerCallback, GetCredentialResponse getCredentialResponse, int i) {
        this.kind = i;
        this.query = credentialManagerCallback;
        this.result = getCredentialResponse;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ResponseUtils.Companion companion = null;
                CredentialManagerCallback credentialManagerCallback = this.query;
                GetCredentialResponse getCredentialResponse = this.result;
                companion.c(credentialManagerCallback, getCredentialResponse);
                return;
            default:
                // The default branch passes the stored callback and response, in that order,
                // unchanged to the restore-credential controller.
                CredentialProviderGetRestoreCredentialController.d(this.query, this.result);
                return;
        }
    }
}
