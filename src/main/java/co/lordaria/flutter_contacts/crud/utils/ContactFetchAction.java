/*
 * Binds most arguments of a ContactFetcher call into a Kotlin one-argument function whose own
 * argument is passed last as a List. The two constructors decide which fetcher method runs and
 * what the two loosely typed extra fields hold, and invoke casts those fields back to match.
 */
package co.lordaria.flutter_contacts.crud.utils;

import android.content.ContentResolver;

import co.lordaria.flutter_contacts.accounts.models.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class ContactFetchAction implements Function1 {
    public final int mode;
    public final Set firstSet;
    public final boolean flag;
    public final ContentResolver contentResolver;
    // an Account in mode 1, a Map in mode 0
    public final Object firstExtra;
    public final Set secondSet;
    public final List list;
    public final LinkedHashMap linkedHashMap;
    // an ArrayList in mode 1, a Map in mode 0
    public final Object secondExtra;

    /**
     * Sets mode 1 and stores the account and array list in the extra fields, which leads invoke to
     * a.
     */
    public ContactFetchAction(Set set, boolean bl, ContentResolver contentResolver, Account account, Set set2, List list, LinkedHashMap linkedHashMap, ArrayList arrayList) {
        this.mode = 1;
        this.firstSet = set;
        this.flag = bl;
        this.contentResolver = contentResolver;
        this.firstExtra = account;
        this.secondSet = set2;
        this.list = list;
        this.linkedHashMap = linkedHashMap;
        this.secondExtra = arrayList;
    }

    /**
     * Sets mode 0; the two maps go into the extra fields in order, and invoke then calls b.
     */
    public ContactFetchAction(Set set, boolean bl, ContentResolver contentResolver, Set set2, List list, Map map, Map map2, LinkedHashMap linkedHashMap) {
        this.mode = 0;
        this.firstSet = set;
        this.flag = bl;
        this.contentResolver = contentResolver;
        this.secondSet = set2;
        this.list = list;
        this.firstExtra = map;
        this.secondExtra = map2;
        this.linkedHashMap = linkedHashMap;
    }

    @Override
    public final Object invoke(Object object) {
        // Only these two constructors set the mode, so it is 0 or 1 and the casts below match the
        // stored types; mode 0 reaches b through the default branch.
        switch (this.mode) {
            default: {
                return ContactFetcher.b(this.firstSet, this.flag, this.contentResolver, this.secondSet, this.list, (Map)this.firstExtra, (Map)this.secondExtra, this.linkedHashMap, (List)object);
            }
            case 1: {
                return ContactFetcher.a(this.firstSet, this.flag, this.contentResolver, (Account)this.firstExtra, this.secondSet, this.list, this.linkedHashMap, (ArrayList)this.secondExtra, (List)object);
            }
        }
    }
}
