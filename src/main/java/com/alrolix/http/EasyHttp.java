/*
 * Holds one process-wide set of HTTP settings and lazily builds the OkHttpClient and disk cache
 * from them. Requests start from the static get/post/put/delete factories and read the retry and
 * cache settings through getInstance(). Setters that affect the client or the cache drop the built
 * object, so the next use rebuilds it with the new value. A tag map groups the disposables of
 * running requests, so all calls under one tag can be cancelled together. The cache goes under the
 * app's cache directory only if init has run before it is first built.
 */
package com.alrolix.http;

import android.app.Application;

import com.alrolix.http.cache.DiskCache;
import com.alrolix.http.cache.converter.IDiskConverter;
import com.alrolix.http.cache.converter.SerializableDiskConverter;
import com.alrolix.http.cache.model.CacheMode;
import com.alrolix.http.request.DeleteRequest;
import com.alrolix.http.request.GetRequest;
import com.alrolix.http.request.PostRequest;
import com.alrolix.http.request.PutRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The app's HTTP client (RxEasyHttp style): global settings set once after init(), requests built
 * with get/post/put/delete(url) and run with execute(callback); requests can be cancelled by tag.
 */
public final class EasyHttp {
    private static Application context;
    private static EasyHttp instance;

    private String baseUrl = "";
    private String debugTag;
    private boolean debug;
    /**
     * Timeouts in milliseconds; 60000 is one minute each.
     */
    private long readTimeOut = 60000, writeTimeOut = 60000, connectTimeout = 60000;
    /**
     * Retry count and delays in milliseconds, read by requests through the getters.
     */
    private int retryCount = 3, retryDelay = 500, retryIncreaseDelay = 0;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private IDiskConverter cacheDiskConverter = new SerializableDiskConverter();
    /**
     * 50L * 1024 * 1024 = 52,428,800 bytes (50 MiB); the L keeps the product a long.
     */
    private long cacheMaxSize = 50L * 1024 * 1024;
    private int cacheVersion = 1;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;
    private DiskCache diskCache;
    /**
     * Maps each tag to the disposables of requests started under it. It is accessed only in
     * synchronized methods.
     */
    private final Map<Object, CompositeDisposable> tags = new HashMap<>();

    public static void init(Application app) {
        // Initialising with a different application drops the instance, so getInstance starts
        // again from the defaults. Calling init again with the same application keeps the current
        // settings.
        if (app != context) instance = null;   // the settings and the client belong to the application that set them
        context = app;
    }

    public static boolean isInitialize() {
        return context != null;
    }

    /**
     * Synchronized so that concurrent first calls create one instance.
     */
    public static synchronized EasyHttp getInstance() {
        if (instance == null) instance = new EasyHttp();
        return instance;
    }

    public static Application getContext() {
        return context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    /**
     * Builds the disk cache first if it does not exist yet.
     */
    public static boolean removeCache(String key) {
        return getInstance().getDiskCache().remove(key);
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public EasyHttp debug(String tag, boolean debug) {
        this.debugTag = tag;
        this.debug = debug;
        // The logging interceptor is added only when the client is built, so the client is dropped
        // to be rebuilt.
        client = null;
        return this;
    }

    public EasyHttp setReadTimeOut(long ms) {
        readTimeOut = ms;
        client = null;
        return this;
    }

    public EasyHttp setWriteTimeOut(long ms) {
        writeTimeOut = ms;
        client = null;
        return this;
    }

    public EasyHttp setConnectTimeout(long ms) {
        connectTimeout = ms;
        client = null;
        return this;
    }

    public EasyHttp setRetryCount(int count) {
        // Negative counts become 0, e.g. -2 becomes 0.
        retryCount = Math.max(0, count);
        return this;
    }

    public EasyHttp setRetryDelay(int ms) {
        retryDelay = ms;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int ms) {
        retryIncreaseDelay = ms;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public EasyHttp setCacheTime(long seconds) {
        cacheTime = seconds;
        return this;
    }

    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        cacheDiskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long bytes) {
        cacheMaxSize = bytes;
        // Size and version are fixed when DiskCache is built, so it is dropped and rebuilt on next
        // use with the new value.
        diskCache = null;
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        cacheVersion = version;
        diskCache = null;
        return this;
    }

    public EasyHttp addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        // Interceptors reach only a newly built client, hence the reset.
        client = null;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public IDiskConverter getCacheDiskConverter() {
        return cacheDiskConverter;
    }

    /** Static, as in RxEasyHttp: the shared client, built on first use from the settings. */
    public static OkHttpClient getOkHttpClient() {
        return getInstance().okHttpClient();
    }

    /**
     * Synchronized so that concurrent callers share one built client.
     */
    private synchronized OkHttpClient okHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            // App interceptors are added first and the logger last, so the logger sees requests
            // after those interceptors have changed them.
            for (Interceptor i : interceptors) builder.addInterceptor(i);
            if (debug) {
                builder.addInterceptor(new HttpLoggingInterceptor(msg -> android.util.Log.d(debugTag, msg))
                        .setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            client = builder.build();
        }
        return client;
    }

    public synchronized DiskCache getDiskCache() {
        if (diskCache == null) {
            // Without init, the cache goes to the JVM temp directory.
            File root = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
            diskCache = new DiskCache(new File(root, "easy-http-cache"), cacheVersion, cacheMaxSize);
        }
        return diskCache;
    }

    /** Records a running request under its tag so that cancelTag can stop it. */
    public synchronized void addTag(Object tag, Disposable disposable) {
        // Requests without a tag are not tracked and cannot be cancelled by tag.
        if (tag == null) return;
        CompositeDisposable set = tags.get(tag);
        // The first request with a tag creates its set.
        if (set == null) tags.put(tag, set = new CompositeDisposable());
        set.add(disposable);
    }

    public synchronized void removeTag(Object tag, Disposable disposable) {
        CompositeDisposable set = tag == null ? null : tags.get(tag);
        if (set == null) return;
        set.delete(disposable);
        // Empty sets are removed, so finished tags do not keep their tag objects in the map.
        if (set.size() == 0) tags.remove(tag);
    }

    public synchronized void cancelTag(Object tag) {
        // The set is removed before it is disposed, so a later request with the same tag starts a
        // fresh set. A disposed CompositeDisposable would dispose any newly added request at once.
        CompositeDisposable set = tag == null ? null : tags.remove(tag);
        if (set != null) set.dispose();
    }
}
