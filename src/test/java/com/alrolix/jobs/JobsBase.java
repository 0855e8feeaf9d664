package com.alrolix.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrolix.basecore.model.Resource;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.house.buycar.base.retrofit.BaseLiveData;
import com.alrolix.http.EasyHttp;
import com.alrolix.http.exception.ApiException;
import com.alrolix.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Shared set-up of the job tests: a fresh replacement server per test, the app's two HTTP stacks pointed at it
 * (EasyHttp as MyApplication.initEasyHttp sets it, the legacy OkHttpUtils client), and the Authorization and User-uuid headers
 * that house/buycar/api/AlroLixApiInterceptor adds (MyApplication, which adds it, is not this test's application).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobsBase.App.class)
public abstract class JobsBase {
    /** The app's logout is MyApplication.exitLogin: this records that it was called. */
    public static class App extends BaseApplication {
        int exits;

        @Override
        public void exitLogin() {
            exits++;
        }
    }

    static String merchantToken;
    private static boolean active;
    /** As AlroLixApiInterceptor: the user token and the merchant token on every request (only while a job test runs). */
    static final Interceptor AUTH = chain -> !active ? chain.proceed(chain.request()) : chain.proceed(chain.request().newBuilder()
            .addHeader("Authorization", UrlsConfig.GET_Authorization())
            .addHeader("Authorization-Cp", merchantToken == null ? "" : "Bearer " + merchantToken)
            .addHeader("User-uuid", java.util.Objects.toString(com.alrolix.baseutils.utils.UserSetUtils.getUUID(), "")).build());

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("alrolix.server", server.baseHost());
        System.setProperty("alrolix.ws", server.webSocketHost());
        EasyHttp.init(RuntimeEnvironment.getApplication());
        EasyHttp.getInstance().setBaseUrl(UrlsConfig.getBaseServer().getBaseHost() + "/api/v4.4.0/").setRetryCount(0)
                .setCacheMaxSize(1024 * 1024 * 100);   // as MyApplication: the disk cache goes to this test's fresh app directory
        EasyHttp.getInstance().addInterceptor(AUTH);
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(AUTH).build());
        ConfigManager.getInstance().remove("apiToken");
        ConfigManager.getInstance().remove("uuid");
        merchantToken = null;
        active = true;
    }

    @After
    public void stopServer() {
        active = false;
        ConfigManager.getInstance().remove("apiToken");
        server.stop();
    }

    /** One reply: body and headers on success; the ApiException (new stack) or failed=true (legacy stack). */
    static final class Reply {
        String json;
        Headers headers;
        Object bean;
        ApiException error;
        boolean failed;

        JsonElement body() {
            assertTrue("request failed: " + (error == null ? "" : error.getCode() + " " + error.getMessage()), !failed);
            return JsonParser.parseString(json);
        }

        int total() {
            return Integer.parseInt(headers.get("X-Total-Count"));
        }
    }

    /** What the supplier gives once it gives something, the main looper running meanwhile (asked once more each turn). */
    static <T> T await(Supplier<T> got) {
        T value = got.get();
        for (int i = 0; i < 1000 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            value = got.get();
        }
        assertNotNull("no reply", value);
        return value;
    }

    /** A repository's LiveData once it has left the loading states (2 first page, 5 next page). */
    static <T> com.alrolix.baseutils.aac.AlrolixCallBack<T> settled(androidx.lifecycle.LiveData<com.alrolix.baseutils.aac.AlrolixCallBack<T>> data) {
        await(() -> data.getValue() != null && data.getValue().getState() != 2 && data.getValue().getState() != 5 ? new Reply() : null);
        return data.getValue();
    }

    /** A view model's LiveData once it holds a value (a basecore Resource once loaded); a Retrofit BaseLiveData's error fails. */
    static <T> T value(androidx.lifecycle.LiveData<T> data) {
        Supplier<Throwable> error = () -> data instanceof BaseLiveData ? ((BaseLiveData<?>) data).getErrorLiveData().getValue() : null;
        await(() -> data.getValue() != null && !(data.getValue() instanceof Resource.Loading) || error.get() != null ? new Reply() : null);
        assertNull("request failed", error.get());
        return data.getValue();
    }

    /** A call through AlroLixNewHttpUtils (HttpNewListener). */
    static Reply call(Consumer<HttpNewListener<JsonElement>> request) {
        AtomicReference<Reply> ref = new AtomicReference<>();
        request.accept(new HttpNewListener<JsonElement>() {
            @Override
            public void HttpSucceed(String json, Headers headers, JsonElement bean) {
                Reply r = new Reply();
                r.json = json;
                r.headers = headers;
                r.bean = bean;
                ref.compareAndSet(null, r);
            }

            @Override
            public void HttpFail(ApiException e) {
                Reply r = new Reply();
                r.error = e;
                r.failed = true;
                ref.compareAndSet(null, r);
            }
        });
        return await(ref::get);
    }

    /** A call through the legacy AlroLixHttpUtils (HttpListener); bean is what it parsed into the class passed. */
    static Reply legacy(Consumer<HttpListener> request) {
        AtomicReference<Reply> ref = new AtomicReference<>();
        request.accept(new HttpListener() {
            @Override
            public <T> void HttpSucceed(int path, String json, Headers headers, T bean) {
                Reply r = new Reply();
                r.json = json;
                r.headers = headers;
                r.bean = bean;
                ref.compareAndSet(null, r);
            }

            @Override
            public void HttpFail(int path) {
                Reply r = new Reply();
                r.failed = true;
                ref.compareAndSet(null, r);
            }
        });
        return await(ref::get);
    }

    static JsonElement ok(Reply r) {
        return r.body();
    }

    static void fails(Reply r) {
        assertTrue("expected a failure, got " + r.json, r.failed);
    }

    /** Logs in through UserApi.login and keeps the reply as LoginActivity does (ServiceDataUtils.saveUserData). */
    static void login(String user, String password) {
        Reply r = call(l -> UserApi.getInstance().login(user, password, l));
        assertNull(r.error);
        ServiceDataUtils.saveUserData(r.json);
    }

    static void loginAlice() {
        login("0211234567", "alice123");
    }

    /** The reply parsed into the bean class as the app's own stack does (AlroLixNewHttpUtils.getBean). */
    static <T> T bean(Reply r, Class<T> type) {
        ok(r);
        return com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils.getBean(r.json, type);
    }

    static String s(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsString();
    }

    /** A page (or its script) of the app's assets, as the build packs them. */
    static String asset(String page) throws java.io.IOException {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(page)) {
            return org.apache.commons.io.IOUtils.toString(in, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The fields that a page of the app's assets reads of one of its script's variables (row.sale_median: sale_median). */
    static java.util.Set<String> pageReads(String page, String variable) throws java.io.IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + variable + "\\.(\\w+)").matcher(asset(page));
        java.util.Set<String> fields = new java.util.TreeSet<>();
        while (m.find()) fields.add(m.group(1));
        assertTrue(page + " reads nothing of " + variable, !fields.isEmpty());
        return fields;
    }

    /** What the app hands a page in a call such as javascript:setContent('Base64'): the argument decoded (UTF-8). */
    static String pageArgument(String js) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\('([A-Za-z0-9+/=]*)'").matcher(js);
        assertTrue(js, m.find());
        return new String(android.util.Base64.decode(m.group(1), 0), java.nio.charset.StandardCharsets.UTF_8);
    }
}
