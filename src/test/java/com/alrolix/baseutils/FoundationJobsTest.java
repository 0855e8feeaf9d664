package com.alrolix.baseutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.db.HouseHistoryDbUtils;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.http.EasyHttp;
import com.alrolix.http.exception.ApiException;
import com.alrolix.stubserver.StubServer;
import com.google.gson.JsonElement;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;

/** The foundation's jobs: requests through the app's API classes against the replacement server, and its local database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FoundationJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("alrolix.server", server.baseHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initHttp() {
        EasyHttp.init(RuntimeEnvironment.getApplication());
        EasyHttp.getInstance().setBaseUrl(UrlsConfig.getBaseServer().getBaseHost() + "/api/v4.4.0/").setRetryCount(0);
    }

    /** Result of one request: the body on success, the exception on failure. */
    static final class Reply {
        String json;
        Headers headers;
        ApiException error;
    }

    static Reply await(AtomicReference<Reply> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply", ref.get());
        return ref.get();
    }

    static HttpNewListener<JsonElement> into(AtomicReference<Reply> ref) {
        return new HttpNewListener<JsonElement>() {
            @Override
            public void HttpSucceed(String json, Headers headers, JsonElement bean) {
                Reply r = new Reply();
                r.json = json;
                r.headers = headers;
                ref.set(r);
            }

            @Override
            public void HttpFail(ApiException e) {
                Reply r = new Reply();
                r.error = e;
                ref.set(r);
            }
        };
    }

    @Test
    public void logInChecksThePasswordAndKeepsTheToken() throws Exception {
        AtomicReference<Reply> wrong = new AtomicReference<>();
        UserApi.getInstance().login("0211234567", "nope", into(wrong));
        ApiException e = await(wrong).error;
        assertNotNull(e);
        assertEquals(400, e.getCode());
        assertFalse(e.getMessage().isEmpty());

        AtomicReference<Reply> right = new AtomicReference<>();
        UserApi.getInstance().login("0211234567", "alice123", into(right));
        Reply ok = await(right);
        assertNotNull(ok.json);
        ServiceDataUtils.saveUserData(ok.json);
        assertTrue(UrlsConfig.GET_Authorization().length() > "Bearer ".length());
    }

    @Test
    public void aCallThatNeedsALoginFailsWith403() throws Exception {
        ConfigManager.getInstance().remove("apiToken");
        EasyHttp.removeCache(UrlsConfig.URL_GET("user/info"));
        AtomicReference<Reply> ref = new AtomicReference<>();
        UserApi.getInstance().getUserInfo(into(ref));
        assertEquals(403, await(ref).error.getCode());
    }

    @Test
    public void viewedHousesAreRememberedOnce() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        assertFalse(HouseHistoryDbUtils.isExistHouseId("42"));
        HouseHistoryDbUtils.addHouseId("42");
        HouseHistoryDbUtils.addHouseId("42");
        assertTrue(HouseHistoryDbUtils.isExistHouseId("42"));
        assertEquals(1, LitePal.count(com.alrolix.baseutils.db.HouseHistoryDb.class));
    }
}
