package com.alrolix.http.func;

import com.alrolix.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Maps any stream error to an ApiException error.
 */
public class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(ApiException.handleException(throwable));
    }
}
