package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;

import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.api.CarApi2;
import com.alrolix.baseutils.api.CarNewApi;

import org.junit.Test;

/** Part G: cars (jobs 42-48), through the API classes in the build. */
public class CarsJobsTest extends JobsBase {

    /** Job 42: the car home counts and the makes. */
    @Test
    public void carHome() {
        assertEquals(5, ok(call(l -> CarApi2.INSTANCE.getMotorsCondition(l))).getAsJsonObject().get("total").getAsInt());
        assertEquals(3, ok(call(l -> CarApi2.INSTANCE.getMakes(l))).getAsJsonArray().size());
    }

    /** Job 43: a make's series, and the search box finds cars by keyword. */
    @Test
    public void seriesAndSearch() {
        assertEquals(2, ok(call(l -> CarApi2.INSTANCE.getSeries("361", "1", l))).getAsJsonArray().size());
        assertEquals(2, ok(call(l -> CarApi2.INSTANCE.getCarSearch("mazda", false, l))).getAsJsonArray().size());
    }

    /** Job 45: a dealer's page and its cars. */
    @Test
    public void dealerAndItsCars() {
        assertEquals("EV Hub", s(ok(call(l -> CarApi.dealerDetails("352", l))), "name"));
        assertEquals(2, ok(call(l -> CarApi.dealerMarketMotors("352", l))).getAsJsonArray().size());
    }

    /** Job 48: the new-car makes. */
    @Test
    public void newCarMakes() {
        assertEquals("Toyota", s(ok(call(l -> CarNewApi.INSTANCE.getNewCarMakes(l))).getAsJsonArray().get(0), "name"));
    }

    /** Job 47: a car valued from the listed cars of its model: a private and a dealer range, moved by year and kilometres. */
    @Test
    public void carValuation() {
        com.google.gson.JsonObject e = ok(call(l -> CarApi2.INSTANCE.getEstimate("383", "2015", "120000", l))).getAsJsonObject();
        assertEquals("[8820,10780]", e.get("private").toString());
        assertEquals("[8550,10450]", e.get("dealer").toString());
    }
}
