/*
 * Sends any upstream error to HttpResponseFunc through onErrorResumeNext, so the stream continues
 * with the source that function returns instead of ending with the error.
 */
package com.alrolix.http.transformer;

import com.alrolix.http.func.HttpResponseFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public class HandleErrTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        return upstream.onErrorResumeNext(new HttpResponseFunc());
    }

}
