/*
 * Builds log text for a LocalRepositoryImpl on demand: invoke reads the repository's field i at
 * call time, appends a fixed suffix chosen by kind, and returns the joined string.
 */
package app.repository;

import com.moengage.core.internal.repository.local.common.LocalRepositoryImpl;

import kotlin.jvm.functions.Function0;

public final class LocalRepositoryLogSupplier implements Function0 {
    /**
     * Kinds 0 to 3 select the cache, tracked data and expiry messages; anything else, such as 4 or
     * -1, gives the clearData() text.
     */
    public final int kind;
    public final LocalRepositoryImpl repository;

    public LocalRepositoryLogSupplier(LocalRepositoryImpl localRepositoryImpl, int i) {
        this.kind = i;
        this.repository = localRepositoryImpl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        // The repository is dereferenced only here, so a null given to the constructor shows up as
        // NullPointerException on invoke; if i renders as "R", kind 2 returns "R
        // removeExpiredData() : Deleting expired data".
        LocalRepositoryImpl localRepositoryImpl = this.repository;
        switch (kind) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                sb.append(localRepositoryImpl.i);
                sb.append(" clearCachedData() : ");
                return sb.toString();
            }
            case 1: {
                StringBuilder sb = new StringBuilder();
                sb.append(localRepositoryImpl.i);
                sb.append(" clearTrackedData(): ");
                return sb.toString();
            }
            case 2: {
                StringBuilder sb = new StringBuilder();
                sb.append(localRepositoryImpl.i);
                sb.append(" removeExpiredData() : Deleting expired data");
                return sb.toString();
            }
            case 3: {
                StringBuilder sb = new StringBuilder();
                sb.append(localRepositoryImpl.i);
                sb.append(" removeExpiredData() : ");
                return sb.toString();
            }
            default: {
                StringBuilder sb = new StringBuilder();
                sb.append(localRepositoryImpl.i);
                sb.append(" clearData() : Clearing data");
                return sb.toString();
            }
        }
    }
}
