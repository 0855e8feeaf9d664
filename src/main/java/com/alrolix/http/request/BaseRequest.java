/*
 * Holds one request's settings, set through chained setters that return the subclass type R, and
 * turns them into an OkHttp call in buildRequest. execute picks a source by cache mode: a disk
 * read, the network call from remote, or the read followed by the call. It runs that source on an
 * io thread, delivers to the callback, and registers the subscription under a tag so it can be
 * cancelled.
 */
package com.alrolix.http.request;

import com.alrolix.http.EasyHttp;
import com.alrolix.http.cache.converter.IDiskConverter;
import com.alrolix.http.cache.model.CacheMode;
import com.alrolix.http.callback.CallBack;
import com.alrolix.http.exception.ApiException;
import com.alrolix.http.model.ApiResponseResult;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request: the URL (absolute, or relative to the base URL), params (query for GET, form body
 * otherwise), an optional JSON body, cache settings and a tag. execute() runs it off the main
 * thread, retries network failures, and calls back on the main thread with an ApiResponseResult;
 * a non-2xx answer becomes an ApiException with the body's code and message.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    protected final String url;
    protected final String method;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected String json;
    protected Object tag;
    protected CacheMode cacheMode;
    protected String cacheKey;
    /**
     * Null means the EasyHttp default applies in execute; the same holds for cacheMode and
     * diskConverter.
     */
    protected Long cacheTime;
    protected IDiskConverter diskConverter;

    protected BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return (R) this;
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheTime(long seconds) {
        this.cacheTime = seconds;
        return (R) this;
    }

    public R cacheDiskConverter(IDiskConverter converter) {
        this.diskConverter = converter;
        return (R) this;
    }

    protected Request buildRequest() {
        // A relative url is joined by plain string concatenation, so the slash must sit on exactly
        // one side. HttpUrl.get throws IllegalArgumentException for a malformed result.
        String full = url.startsWith("http://") || url.startsWith("https://") ? url : EasyHttp.getInstance().getBaseUrl() + url;
        HttpUrl httpUrl = HttpUrl.get(full);
        RequestBody body = null;
        // For GET, params go into the query and any upJson body is ignored; for other methods a
        // JSON body wins over params.
        if ("GET".equals(method)) {
            HttpUrl.Builder b = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
            httpUrl = b.build();
        } else if (json != null) {
            body = RequestBody.create(json, JSON);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are left out of the form.
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        return new Request.Builder().url(httpUrl).method(method, body).tag(Object.class, tag).build();
    }

    private Observable<ApiResponseResult> remote(boolean save, String key, IDiskConverter converter) {
        EasyHttp http = EasyHttp.getInstance();
        Observable<ApiResponseResult> call = Observable.create(emitter -> {
            Call c = EasyHttp.getOkHttpClient().newCall(buildRequest());
            // Disposing the subscription cancels the OkHttp call, which makes execute throw an
            // IOException with message "Canceled". tryOnError drops errors that arrive after
            // disposal.
            emitter.setCancellable(c::cancel);
            try (Response resp = c.execute()) {
                String text = resp.body() == null ? "" : resp.body().string();
                if (!resp.isSuccessful()) {
                    emitter.tryOnError(ApiException.fromResponse(resp.code(), resp.message(), text));
                    return;
                }
                ApiResponseResult result = new ApiResponseResult(text, resp.headers());
                // Only CACHEANDREMOTEDISTINCT passes save as true, and only a 2xx result is
                // written.
                if (save) http.getDiskCache().save(key, converter, result);
                emitter.onNext(result);
                emitter.onComplete();
            } catch (IOException e) {
                emitter.tryOnError(e);
            }
        });
        int retries = http.getRetryCount();
        // Each error is paired with its attempt number. Only IOExceptions other than cancellation
        // are retried, so an ApiException from a non-2xx answer fails at once. With 2 retries,
        // delay 500 and increase 1000, the waits are 500 then 1500 ms, and the third error passes
        // through.
        return call.retryWhen(errors -> errors.zipWith(Observable.range(1, retries + 1), (e, i) -> new Object[]{e, i})
                .flatMap(p -> {
                    Throwable e = (Throwable) p[0];
                    int i = (Integer) p[1];
                    if (i <= retries && e instanceof IOException && !"Canceled".equals(e.getMessage())) {
                        return Observable.timer(http.getRetryDelay() + (long) (i - 1) * http.getRetryIncreaseDelay(), TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(e);
                }));
    }

    public Disposable execute(CallBack<?> callBack) {
        return execute(null, callBack);
    }

    /** Runs the request; tag (or the request's tag) is the key cancelTag stops it by. */
    public Disposable execute(String tag, CallBack<?> callBack) {
        EasyHttp http = EasyHttp.getInstance();
        CacheMode mode = cacheMode != null ? cacheMode : http.getCacheMode();
        // The key defaults to url as given, without params, so requests to one url with different
        // params share an entry unless cacheKey is set.
        String key = cacheKey != null ? cacheKey : url;
        long time = cacheTime != null ? cacheTime : http.getCacheTime();
        IDiskConverter converter = diskConverter != null ? diskConverter : http.getCacheDiskConverter();
        // defer postpones the disk read to subscription, so it runs on the io thread.
        Observable<ApiResponseResult> cache = Observable.defer(() -> {
            ApiResponseResult r = http.getDiskCache().load(key, converter, time);
            return r == null ? Observable.<ApiResponseResult>empty() : Observable.just(r);
        });
        Observable<ApiResponseResult> source;
        if (mode == CacheMode.ONLYCACHE) {
            source = cache.switchIfEmpty(Observable.error(new ApiException(ApiException.NETWORK_ERROR, "No cached data", "No cached data")));
        } else if (mode == CacheMode.CACHEANDREMOTEDISTINCT) {
            // concat reads the cache before starting the network call. distinctUntilChanged drops
            // the network result when its text equals the cached one, treating null text as empty.
            // A cache hit followed by a network failure gives onSuccess and then onError.
            source = Observable.concat(cache, remote(true, key, converter))
                    .distinctUntilChanged(r -> r.getJson() == null ? "" : r.getJson());
        } else {
            source = remote(false, key, converter);
        }
        // onSuccess always receives an ApiResponseResult, whatever type the callback declares.
        CallBack<Object> cb = (CallBack<Object>) callBack;
        Object cancelTag = tag != null ? tag : this.tag;
        // The array lets doFinally reach the Disposable that subscribe has not yet returned.
        Disposable[] holder = new Disposable[1];
        // onStart runs on the calling thread before subscription; the other callbacks arrive on
        // the main thread.
        if (cb != null) cb.onStart();
        holder[0] = source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> http.removeTag(cancelTag, holder[0]))
                .subscribe(r -> {
                    if (cb != null) cb.onSuccess(r);
                }, e -> {
                    if (cb != null) cb.onError(ApiException.handleException(e));
                }, () -> {
                    if (cb != null) cb.onCompleted();
                });
        // A stream that has already ended has run doFinally, so only a live subscription is
        // registered under cancelTag.
        if (!holder[0].isDisposed()) http.addTag(cancelTag, holder[0]);
        return holder[0];
    }
}
