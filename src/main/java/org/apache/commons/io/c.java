/*
 * Holds two objects, a flag and a kind, and serves two roles. As an IOSupplier it casts the
 * objects to a File and a String array, then forwards them with the flag to FileUtils.f for kind 0
 * or FileUtils.m otherwise. As a success listener it ignores the kind and passes the sign-in
 * delegate, the flag, the callback and the received authorization result to the delegate's static
 * b method.
 */
package org.apache.commons.io;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.tasks.OnSuccessListener;

import io.flutter.plugins.googlesignin.GoogleSignInPlugin;

import java.io.File;

import kotlin.jvm.functions.Function1;

import org.apache.commons.io.function.IOSupplier;

public final class c implements IOSupplier, OnSuccessListener {
    public final int a;
    public final Object b;
    public final boolean c;
    /**
     * This is a String array for get() and a Function1 callback for onSuccess(); the wrong type
     * for the role in use throws ClassCastException.
     */
    public final Object d;

    public c(Object first, boolean flag, Object second, int i) {
        this.a = i;
        this.b = first;
        this.c = flag;
        this.d = second;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public Object get() {
        switch (this.a) {
            case 0: {
                File file = (File) this.b;
                String[] names = (String[]) this.d;
                return FileUtils.f(file, this.c, names);
            }
            default: {
                File file = (File) this.b;
                String[] names = (String[]) this.d;
                return FileUtils.m(file, this.c, names);
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object result) {
        GoogleSignInPlugin.Delegate delegate = (GoogleSignInPlugin.Delegate) this.b;
        Function1 callback = (Function1) this.d;
        AuthorizationResult authorizationResult = (AuthorizationResult) result;
        GoogleSignInPlugin.Delegate.b(delegate, this.c, callback, authorizationResult);
    }
}
