package com.alrolix.jobs;

import static com.alrolix.jobs.HousesJobsTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.repository.RentPublishRepository;
import com.alrolix.baseutils.repository.RoomieRepository;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Parts E and F: rentals, flatmates and agents (jobs 33-41). */
public class AgentsRoomiesJobsTest extends JobsBase {

    static JsonElement myRentals() {
        return ok(legacy(l -> HouseApi.getInstance().myReleaseList(0, 0, l))).getAsJsonObject().get("data");
    }

    /** Job 33: the rental wizard: the rental kinds to choose from, then publishing and editing the listing. */
    @Test
    public void publishRentalWizard() {
        loginAlice();
        AlrolixCallBack<PropertyTypeBean[]> kinds = settled(new RentPublishRepository().getRentCategoryList());
        assertEquals("Whole house", kinds.getBean()[0].getLabel());
        String id = s(ok(legacy(l -> HouseApi.getInstance().rentPublish(0, map("title", "Room in Remuera", "price", "280"), l))), "id");
        ok(legacy(l -> HouseApi.getInstance().rentEdit(0, id, map("price", "300"), l)));
        assertEquals("300", s(myRentals().getAsJsonArray().get(0), "price"));
    }

    /** Job 34: the legacy whole-house form: the furniture list, then the rental published and edited. */
    @Test
    public void publishRentalLegacyForm() {
        loginAlice();
        assertEquals(2, settled(new RentPublishRepository().getFurnitureList()).getBean().length);
        String id = s(ok(legacy(l -> HouseApi.getInstance().releaseRent(0, map("title", "Whole house", "price", "700"), l))), "id");
        ok(legacy(l -> HouseApi.getInstance().editRent(0, id, map("title", "Whole house, 3 bed"), l)));
        assertEquals("Whole house, 3 bed", s(myRentals().getAsJsonArray().get(0), "title"));
    }

    /** Job 35: my rentals are only mine; taking one off the market changes its status. */
    @Test
    public void manageMyRentals() {
        loginAlice();
        assertEquals(0, myRentals().getAsJsonArray().size());
        String id = s(ok(legacy(l -> HouseApi.getInstance().rentPublish(0, map("title", "Studio"), l))), "id");
        ok(legacy(l -> HouseApi.getInstance().changeRentStatus(0, id, "0", l)));
        assertEquals("0", s(myRentals().getAsJsonArray().get(0), "status"));
    }

    /** Job 36: the flatmate profile: the age and term choices, then my card is set up (without the "-1" id) and listed. */
    @Test
    public void flatmateProfile() {
        login("bob@example.com", "bob12345");
        assertEquals(2, settled(new RoomieRepository().getAge()).getBean().length);
        assertEquals(2, settled(new RoomieRepository().getPublishTerm()).getBean().length);
        ok(legacy(l -> RoomieApi.setInfo(0, map("flatmatesId", "-1", "title", "Quiet student", "price", "250"), l)));
        JsonObject card = ok(legacy(l -> RoomieApi.roomieList(0, map("userId", "2"), 0, null, l))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Quiet student", s(card, "title"));
        assertFalse("a new card is set up without the -1 id", card.has("flatmatesId"));
    }

    /** Job 37: browsing flatmates: the list and a flatmate's details through RoomieRepository. */
    @Test
    public void browseFlatmates() {
        assertEquals(2, legacy(l -> RoomieApi.roomieList(0, map(), 0, null, l)).total());
        AlrolixCallBack<RoomieInfoBean> d = settled(new RoomieRepository().getRoomieDetails("591"));
        assertEquals(3, d.getState());
        assertEquals("Looking for a room in Ponsonby", d.getBean().getTitle());
    }

    /** Job 38: finding agents by keyword. */
    @Test
    public void findAgents() {
        assertEquals(2, legacy(l -> AgentApi.getInstance().agentList(0, "Harbour", null, null, null, 0, l)).total());
    }

    /** Job 39: an agent's profile and listings, and following the agent. */
    @Test
    public void agentProfileAndFollow() {
        loginAlice();
        assertEquals("Dana Smith", s(ok(call(l -> AgentApi.getInstance().agentDetails("201", l))), "name"));
        assertEquals(4, ok(legacy(l -> AgentApi.getInstance().agentHouseList(0, "201", map(), l))).getAsJsonObject().getAsJsonArray("houses").size());
        assertEquals("201", s(ok(legacy(l -> AgentApi.getInstance().agentLink("201", l))), "agentId"));
    }

    /** Job 40: an office and its agents; businesses by category. */
    @Test
    public void officesAndBusinesses() {
        assertEquals("Harbour Realty", s(ok(legacy(l -> AgentApi.getInstance().officeDetails(0, "211", null, l))), "name"));
        assertEquals(2, legacy(l -> AgentApi.getInstance().officeAgentList(0, "211", 0, l)).total());
        assertEquals("Kiwi Law", s(ok(legacy(l -> AgentApi.getInstance().companyList(0, null, null, "2", null, 0, l))).getAsJsonObject().getAsJsonArray("companies").get(0), "name"));
        assertEquals("Solid Builders", s(ok(legacy(l -> AgentApi.getInstance().companyDetails(0, "221", null, l))), "name"));
    }

    /** Job 41: the agent centre's sold claims: added, edited, listed and deleted. */
    @Test
    public void agentSoldClaims() {
        loginAlice();
        String id = s(ok(legacy(l -> MerchantApi.claimSoldAdd(0, map("address", "20 Park Rd", "price", "1800000"), l))), "id");
        ok(legacy(l -> MerchantApi.claimSoldEdit(0, id, map("price", "1850000"), l)));
        assertEquals("1850000", s(ok(legacy(l -> MerchantApi.soldList(0, 0, null, l))).getAsJsonArray().get(0), "price"));
        ok(legacy(l -> MerchantApi.claimSoldDel(0, id, l)));
        assertEquals(0, legacy(l -> MerchantApi.soldList(0, 0, null, l)).total());
    }
}
