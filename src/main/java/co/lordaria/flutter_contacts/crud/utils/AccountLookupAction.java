/*
 * Adapts a call to AccountUtils into a Kotlin one-argument function: the resolver and map are
 * fixed at construction, and the list passed to invoke is added as the last argument.
 */
package co.lordaria.flutter_contacts.crud.utils;

import android.content.ContentResolver;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AccountLookupAction implements Function1 {
    public final int mode;
    public final ContentResolver contentResolver;
    public final LinkedHashMap map;

    public AccountLookupAction(ContentResolver contentResolver, LinkedHashMap linkedHashMap, int n) {
        this.mode = n;
        this.contentResolver = contentResolver;
        this.map = linkedHashMap;
    }

    @Override
    public final Object invoke(Object object) {
        // Mode 0 falls through its empty case to d; any other mode goes to e.
        switch (this.mode) {
            default: {
                return AccountUtils.e(this.contentResolver, this.map, (List)object);
            }
            case 0: 
        }
        return AccountUtils.d(this.contentResolver, this.map, (List)object);
    }
}
