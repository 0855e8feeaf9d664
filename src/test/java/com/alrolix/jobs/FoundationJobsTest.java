/*
 * Checks the app's foundation against the replacement server and the local database: log-in and
 * the saved token, the guest's 401, the LitePal house and area histories, and a RetrofitStore
 * built with a custom client. The request tests go through call, which hands back a Reply holding
 * either json or an ApiException in error. The database tests initialize LitePal before touching
 * its tables.
 */
package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.db.AreaHistoryDb;
import com.alrolix.baseutils.db.HouseHistoryDb;
import com.alrolix.baseutils.db.HouseHistoryDbUtils;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean;
import com.alrolix.house.buycar.base.retrofit.RetrofitStore;
import com.alrolix.house.buycar.collect.BuyCarCollectApi;
import com.alrolix.http.EasyHttp;
import com.alrolix.http.exception.ApiException;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Response;

/** The foundation's jobs: requests through the app's API classes against the replacement server, and its local database. */
public class FoundationJobsTest extends JobsBase {

    /**
     * A wrong password comes back as a 400 with a non-empty message. The right one gives JSON, and
     * saveUserData must store it before the Authorization header can carry more than the bare
     * "Bearer " prefix.
     */
    @Test
    public void logInChecksThePasswordAndKeepsTheToken() {
        ApiException e = call(l -> UserApi.getInstance().login("0211234567", "nope", l)).error;
        assertNotNull(e);
        assertEquals(400, e.getCode());
        assertFalse(e.getMessage().isEmpty());

        Reply ok = call(l -> UserApi.getInstance().login("0211234567", "alice123", l));
        assertNotNull(ok.json);
        ServiceDataUtils.saveUserData(ok.json);
        assertTrue(UrlsConfig.GET_Authorization().length() > "Bearer ".length());
    }

    @Test
    public void aGuestsCallThatNeedsALoginFailsWith401() {   // not the 403 of an ended login, which AlroLixApiInterceptor logs out
        // Dropping any cached user/info answer makes the call reach the server instead of
        // replaying an earlier logged-in reply.
        EasyHttp.removeCache(UrlsConfig.URL_GET("user/info"));
        assertEquals(401, call(l -> UserApi.getInstance().getUserInfo(l)).error.getCode());
    }

    /**
     * The same id added twice still leaves one row, so addHouseId does not store an id that is
     * already there.
     */
    @Test
    public void viewedHousesAreRememberedOnce() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        assertFalse(HouseHistoryDbUtils.isExistHouseId("42"));
        HouseHistoryDbUtils.addHouseId("42");
        HouseHistoryDbUtils.addHouseId("42");
        assertTrue(HouseHistoryDbUtils.isExistHouseId("42"));
        assertEquals(1, LitePal.count(HouseHistoryDb.class));
    }

    /** A full area history (20) makes room for a new area by dropping its oldest; the one added before the newest stays. */
    @Test
    public void aFullAreaHistoryDropsItsOldest() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // Emptying the table first means the size and positions below depend only on the 21 areas
        // added here.
        LitePal.deleteAll(AreaHistoryDb.class);
        for (int i = 1; i <= 21; i++) {
            SearchAreaDb area = new SearchAreaDb();
            area.setAreaId(String.valueOf(i));
            area.setLabel("Area " + i);
            SearchHistoryDbUtils.addSearchArea(area);
        }
        // The list is oldest first. Area 1 went when the 21st came, so index 0 holds 2, index 18
        // holds 20 and index 19 holds the newest, 21.
        List<AreaHistoryDb> areas = SearchHistoryDbUtils.getSearchAreaDbs();
        assertEquals(20, areas.size());
        assertEquals("2", areas.get(0).getAreaId());
        assertEquals("20", areas.get(18).getAreaId());
        assertEquals("21", areas.get(19).getAreaId());
    }

    /** RetrofitStore with a client of the caller's own and no factory lists still answers the app's Observable services (RxJava, Gson). */
    @Test
    public void aRetrofitWithItsOwnClientKeepsTheDefaultFactories() {
        loginAlice();
        // The two nulls leave out the factory lists, and loginAlice runs first so the
        // collected-motors call has a session.
        BuyCarCollectApi api = RetrofitStore.Companion.getRetrofit(UrlsConfig.getBaseServer().getBaseHost(),
                new OkHttpClient.Builder().addInterceptor(AUTH).build(), null, null).create(BuyCarCollectApi.class);
        // blockingFirst waits for the Observable's first emission, so the assertions run on a
        // parsed reply.
        Response<List<BuyCarMotorsBriefBean>> reply = api.collectedMotors(20, "1").blockingFirst();
        assertTrue(reply.isSuccessful());
        assertNotNull(reply.body());
    }
}
