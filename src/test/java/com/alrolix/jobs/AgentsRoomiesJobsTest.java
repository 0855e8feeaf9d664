package com.alrolix.jobs;

import static com.alrolix.jobs.HousesJobsTest.consented;
import static com.alrolix.jobs.HousesJobsTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.MyApplication;
import com.alrolix.StartApp;
import com.alrolix.activity.agent.AgentDetailsLite;
import com.alrolix.activity.agent.AgentList;
import com.alrolix.activity.agent.AgentListNew;
import com.alrolix.activity.agent.AgentSearchType;
import com.alrolix.activity.business.BusinessDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.location.SelectSuburbAndSchool;
import com.alrolix.activity.rent_publish.AppendRentMapWeb;
import com.alrolix.activity.rent_publish.RentPublishFirst;
import com.alrolix.activity.rent_publish.RentPublishFour;
import com.alrolix.activity.rent_publish.RentPublishStreet;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.AgentListNewBean;
import com.alrolix.baseutils.bean.FindAgentRequestParams;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.RoomieListBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.repository.RentPublishRepository;
import com.alrolix.baseutils.repository.RoomieRepository;
import com.alrolix.dialog.DialogRentAge;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.view.SearchAdPager;
import com.alrolix.wheel.WheelView;
import com.alrolix.house.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rentals, flatmates and agents. */
public class AgentsRoomiesJobsTest extends JobsBase {

    static JsonElement myRentals() {
        return ok(legacy(l -> HouseApi.getInstance().myReleaseList(0, 0, l))).getAsJsonObject().get("data");
    }

    static JsonElement myRental(String id) {
        for (JsonElement rental : myRentals().getAsJsonArray()) if (id.equals(s(rental, "id"))) return rental;
        return null;
    }

    /** The rental wizard: the rental kinds to choose from, then publishing and editing the listing. */
    @Test
    public void publishRentalWizard() {
        loginAlice();
        AlrolixCallBack<PropertyTypeBean[]> kinds = settled(new RentPublishRepository().getRentCategoryList());
        assertEquals("Whole house", kinds.getBean()[0].getLabel());
        String id = s(ok(legacy(l -> HouseApi.getInstance().rentPublish(0, map("address", "9 Hill Rd, Ponsonby", "suburbId", "621", "price", "280"), l))), "id");
        ok(legacy(l -> HouseApi.getInstance().rentEdit(0, id, map("price", "300", "moveInDate", "1767225600"), l)));
        JsonObject rental = myRental(id).getAsJsonObject();
        assertEquals("300", s(rental, "price"));
        assertEquals("Ponsonby", s(rental, "suburb_name"));
        assertEquals("9 Hill Rd", rental.getAsJsonArray("address").get(0).getAsString());
        assertEquals("1767225600", s(rental.get("rental"), "move_in_date"));
    }

    /** The tenant age: DialogRentAge takes the first option for 不限, which the ages begin with, so 26-35 is chosen alone (it fell back to 18-25). */
    @Test
    public void rentalAgeChosenAlone() {
        List<RoomieBusinessBean> ages = new ArrayList<>(Arrays.asList(settled(new RoomieRepository().getAge()).getBean()));
        List<String> chosen = new ArrayList<>();
        DialogRentAge dialog = new DialogRentAge(Robolectric.buildActivity(Activity.class).setup().get(), ages,
                list -> list.stream().filter(RoomieBusinessBean::isSelect).forEach(a -> chosen.add(a.getName())));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) dialog.findViewById(R.id.dialog_rent_age_recycler_view)).getChildAt(2).performClick();
        dialog.findViewById(R.id.dialog_wheel_btn_ok).performClick();
        assertEquals(Arrays.asList("26-35"), chosen);
    }

    /** The rental wizard's first step: 最短租期's wheel drawn up one row from 短租 and let go hands back 长租 (the finger's lift counted as a tap on the row above and turned it back to 短租). */
    @Test
    public void rentalTermWheelKeepsTheDraggedRow() {
        Application app = RuntimeEnvironment.getApplication();
        RentPublishFirst first = Robolectric.buildActivity(RentPublishFirst.class, new Intent(app, RentPublishFirst.class)).setup().get();
        TextView term = first.findViewById(R.id.rent_publish_tv_term_min);
        DialogWheel dialog = await(() -> {   // the row opens its wheel once the terms (短租, 长租) have come
            term.performClick();
            return ShadowDialog.getLatestDialog() instanceof DialogWheel ? (DialogWheel) ShadowDialog.getLatestDialog() : null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = dialog.findViewById(R.id.dialog_wheel_wheel);
        int row = wheel.getChildAt(2).getHeight();
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + 2.5f * row;   // the middle row: 短租
        View window = wheel.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - row, 0));   // one whole row up: 长租 in the middle
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - row, 0));
        dialog.findViewById(R.id.dialog_wheel_btn_ok).performClick();
        assertEquals("长租", term.getText().toString());
    }

    /** The rental wizard's street step: the search lists the places with the input; the chosen one moves the map and is handed back with its coordinates. */
    @Test
    @Config(application = MyApplication.class)
    public void rentalStreetStep() {
        Application app = RuntimeEnvironment.getApplication();
        consented();
        RentPublishStreet street = Robolectric.buildActivity(RentPublishStreet.class,
                new Intent(app, RentPublishStreet.class).putExtra("bean", new RentPublishBean())).setup().get();
        TextView search = street.findViewById(R.id.rent_publish_street_et);
        search.setText("Queen St");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the field's typing pause
        RecyclerView places = street.findViewById(R.id.rent_publish_street_rv);
        await(() -> places.getChildCount() == 2 ? places : null);   // 12 Queen St, Ponsonby and 30 Queen St, Auckland Central
        StartApp.tap(places.getChildAt(1));
        await(() -> "30 Queen St, Auckland Central".equals(search.getText().toString()) ? search : null);
        shadowOf(Looper.getMainLooper()).idle();   // the map's move ends
        street.findViewById(R.id.rent_publish_btn_next).performClick();
        Intent result = shadowOf(street).getResultIntent();
        assertEquals(23, shadowOf(street).getResultCode());
        assertEquals("30 Queen St, Auckland Central", result.getStringExtra("street"));
        assertEquals(-36.846, Double.parseDouble(result.getStringExtra("lat")), 1e-9);
        assertEquals(174.766, Double.parseDouble(result.getStringExtra("lng")), 1e-9);
    }

    /** The web map's 我的位置: an in-country fix is the point confirmed (the intent's point took its place at once). */
    @Test
    public void rentalWebMapKeepsMyLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) com.alrolix.baseutils.BaseApplication.getInstance()
                .getSystemService(android.content.Context.LOCATION_SERVICE);   // the one LocationHelper asks
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        AppendRentMapWeb map = Robolectric.buildActivity(AppendRentMapWeb.class, new Intent(app, AppendRentMapWeb.class)
                .putExtra("lat", "-36.85").putExtra("lng", "174.74")).setup().get();
        map.findViewById(R.id.houseMap_btn_myLocation).performClick();
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-37.787);   // Hamilton
        fix.setLongitude(175.279);
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(com.nzme.uikit.R.id.toolbar_common_right_tv).performClick();
        assertEquals(668, shadowOf(map).getResultCode());
        assertEquals("-37.787", shadowOf(map).getResultIntent().getStringExtra("lat"));
    }

    /** The legacy whole-house form: the furniture list, then the rental published and edited. */
    @Test
    public void publishRentalLegacyForm() {
        loginAlice();
        assertEquals(3, settled(new RentPublishRepository().getFurnitureList()).getBean().length);
        String id = s(ok(legacy(l -> HouseApi.getInstance().releaseRent(0, map("title", "Whole house", "price", "700"), l))), "id");
        ok(legacy(l -> HouseApi.getInstance().editRent(0, id, map("title", "Whole house, 3 bed"), l)));
        assertEquals("Whole house, 3 bed", s(myRental(id), "title"));
    }

    /** My rentals are only mine; taking one off the market changes its status. */
    @Test
    public void manageMyRentals() {
        loginAlice();
        assertEquals(2, myRentals().getAsJsonArray().size());
        String id = s(ok(legacy(l -> HouseApi.getInstance().rentPublish(0, map("title", "Studio"), l))), "id");
        ok(legacy(l -> HouseApi.getInstance().changeRentStatus(0, id, "0", l)));
        assertEquals("0", s(myRental(id), "status"));
    }

    /** The flatmate profile: the age and term choices, then my card is set up (without the "-1" id), its next step fills the same card (by the answered flatmates_id), and it is listed. */
    @Test
    public void flatmateProfile() {
        login("bob@example.com", "bob12345");
        assertEquals(3, settled(new RoomieRepository().getAge()).getBean().length);   // 不限, 18-25, 26-35
        assertEquals(2, settled(new RoomieRepository().getPublishTerm()).getBean().length);
        assertEquals(2, settled(new RoomieRepository().getStudentSchool()).getBean().length);   // a student's universities, then their majors
        assertEquals(3, settled(new RoomieRepository().getStudentMajor("1224,1225")).getBean().length);
        String id = s(ok(legacy(l -> RoomieApi.setInfo(0, map("flatmatesId", "-1", "title", "Quiet student", "price", "250"), l))), "flatmates_id");
        ok(legacy(l -> RoomieApi.setInfo(0, map("flatmatesId", id, "type", "2", "liveAt", "1:621:Ponsonby"), l)));   // RoomiePublish's next step posts the answered id back
        JsonArray cards = ok(legacy(l -> RoomieApi.roomieList(0, map("userId", "2"), 0, null, l))).getAsJsonArray();
        JsonObject card = cards.get(0).getAsJsonObject();
        assertEquals("Quiet student", s(card, "title"));
        assertFalse("a new card is set up without the -1 id", card.has("flatmatesId"));
        assertEquals("one card, filled step by step", 1, cards.size());
        assertEquals("2", s(card.getAsJsonObject("type"), "id"));
        assertEquals("the preview's area reads its name", "Ponsonby", s(card.getAsJsonArray("live_at").get(0), "name"));
        // RoomieSearchSuburb's 搜索区域 finds the suburb (suburb-school-search was not served)
        assertEquals("Ponsonby", s(ok(legacy(l -> RoomieApi.searchSuburbAndSchool(0, "pons", null, l))).getAsJsonObject().getAsJsonArray("locations").get(0), "pureLabel"));
    }

    /** 找室友's listing keeps the details' room: its 发布 bar takes its own height (the style's weight split the screen with the details). */
    @Test
    public void roomiePublishBarLeavesTheDetailsTheRoom() {
        View page = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).inflate(R.layout.activity_house_details, null);
        assertEquals(0f, ((LinearLayout.LayoutParams) page.findViewById(R.id.roomie_publish_btn_next).getLayoutParams()).weight, 0f);
    }

    /** Browsing flatmates: the rent list's flatmate tab lists the cards of the district chosen (Auckland East, as 选择区域 hands it back
     *  when its one suburb Remuera is ticked: Alice's, not Carol's of Ponsonby, which it listed too); a flatmate's details; those recommended for a suburb. */
    @Test
    @Config(application = MyApplication.class)   // the cards' pictures load through MyApplication's Glide
    public void browseFlatmates() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);   // resumed screens host the floating player, which binds these
        MainSearchBean rent = new MainSearchBean();
        rent.setTypeId("5");
        rent.setSearchType("list_roomie");
        SearchAreaDb east = new SearchAreaDb();
        east.setLevel("district");
        east.setAreaId("612");
        rent.getList().add(east);
        FragmentActivity list = Robolectric.buildActivity(HouseListActivity.class, new Intent(app, HouseListActivity.class).putExtra("bean", rent)).setup().get();
        await(() -> {   // Alice's card under the header with the profile prompt
            Fragment roomie = list.getSupportFragmentManager().findFragmentByTag("fragment_roomie");
            RecyclerView cards = roomie == null || roomie.getView() == null ? null : roomie.getView().findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
            List<?> data = cards == null ? List.of() : ((BaseQuickAdapter<?, ?>) cards.getAdapter()).getData();
            return data.size() == 1 && "Alice".equals(((RoomieListBean) data.get(0)).getNickname()) ? new Reply() : null;
        });
        AlrolixCallBack<RoomieInfoBean> d = settled(new RoomieRepository().getRoomieDetails("591"));
        assertEquals(3, d.getState());
        assertEquals("Looking for a room in Ponsonby", d.getBean().getTitle());
        JsonArray recommended = ok(legacy(l -> RoomieApi.roomieRecommend(0, "621", 0, null, l))).getAsJsonArray();   // 推荐室友 for a rental in Ponsonby: the cards of that suburb
        assertEquals(1, recommended.size());
        assertEquals("Carol", s(recommended.get(0).getAsJsonObject(), "nickname"));
    }

    /** The flatmate tab and the 房源 tab: 选择区域 (SelectSuburbAndSchool) shows its title, the tabs 区域 / 学校 and the regions below them (its layout was bare: a blank page). */
    @Test
    public void selectSuburbAndSchoolPage() {
        MainSearchBean rent = new MainSearchBean();
        rent.setTypeId("5");
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(SelectSuburbAndSchool.class, new Intent(app, SelectSuburbAndSchool.class)
                .putExtra("beanJson", new Gson().toJson(rent)).putExtra("isCallBack", true)).setup().get();
        assertEquals("选择区域和学校", ((TextView) page.findViewById(R.id.toolbar_common_title)).getText().toString());
        assertEquals("区域", ((TextView) page.findViewById(R.id.select_suburb_and_school_btn_suburb)).getText().toString());
        assertEquals("学校", ((TextView) page.findViewById(R.id.select_suburb_and_school_btn_school)).getText().toString());
        RecyclerView regions = await(() -> page.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView));
        await(() -> regions.getChildCount() == 2 && regions.getHeight() > 0 ? regions : null);   // Auckland, Waikato
    }

    /** The agent finder's list for a suburb: its opening steps run, then the agents with listings there. */
    @Test
    @Config(application = MyApplication.class)
    public void findAgents() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        FindAgentRequestParams params = new FindAgentRequestParams("621", "Ponsonby");
        params.getMap().put("typeId", "1");
        FragmentActivity list = Robolectric.buildActivity(AgentListNew.class,
                new Intent(app, AgentListNew.class).putExtra("requestParams", params)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the opening steps' animations
        assertEquals(View.GONE, list.findViewById(R.id.layout_anim).getVisibility());
        RecyclerView agents = list.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        await(() -> ((BaseQuickAdapter<?, ?>) agents.getAdapter()).getData().size() == 2 ? new Reply() : null);   // Dana Smith and Evan Lee list in Ponsonby
        await(() -> "$0".equals(((TextView) list.findViewById(R.id.tv_sold_price)).getText().toString()) ? new Reply() : null);   // the header's 成交均价: none sold in Ponsonby (it stood empty)
        for (JsonElement a : ok(call(l -> AgentApi.getInstance().suburbRecommendAgents("623", new java.util.HashMap<>(), 0, l))).getAsJsonArray())
            assertEquals(s(a, "name").equals("Dana Smith") ? "$1800000" : "$0", s(a.getAsJsonObject().get("list_stat"), "sold_avm_label"));   // her Remuera sale's mean; Evan Lee sold none there (his figure was empty)
    }

    /** 选择地区 → Waikato → Hamilton East hands on the whole district, Hamilton City (613, SelectSuburb: every suburb of it chosen), which
     *  stands for its suburbs: the finder counts Fay Wong and lists her, the header its two listings (该区域有0位经纪人, then "not found" over a blank list). */
    @Test
    @Config(application = MyApplication.class)
    public void findAgentsInAWholeDistrict() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        Activity type = Robolectric.buildActivity(AgentSearchType.class, new Intent(app, AgentSearchType.class)
                .putExtra("suburbId", "613").putExtra("suburbName", "Hamilton City, Waikato")).setup().get();
        await(() -> ((TextView) type.findViewById(R.id.tv_content)).getText().toString().equals("该区域有1位经纪人为您服务") ? new Reply() : null);
        FindAgentRequestParams params = new FindAgentRequestParams("613", "Hamilton City, Waikato");
        params.getMap().put("typeId", "1");
        FragmentActivity list = Robolectric.buildActivity(AgentListNew.class, new Intent(app, AgentListNew.class).putExtra("requestParams", params)).setup().get();
        RecyclerView agents = list.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        await(() -> ((BaseQuickAdapter<?, ?>) agents.getAdapter()).getData().size() == 1 ? new Reply() : null);
        assertEquals("Fay Wong", ((AgentListNewBean) ((BaseQuickAdapter<?, ?>) agents.getAdapter()).getData().get(0)).getName());
        await(() -> "2".equals(((TextView) list.findViewById(R.id.tv_listed_num)).getText().toString()) ? new Reply() : null);
    }

    /** 出租 asks the rent reason (rentReasonOption), which makes the agent list the rental one, its agents counting their rentals there (出租 led to the selling list). */
    @Test
    public void findAgentToLet() {
        JsonArray questions = ok(call(l -> AgentApi.getInstance().findAgentQuestion("621", l))).getAsJsonArray();
        assertEquals("rentReasonOption", s(questions.get(0).getAsJsonObject().getAsJsonArray("options").get(1), "to_field"));   // 出租
        assertEquals("rentReasonOption", s(questions.get(1), "field"));
        for (JsonElement a : ok(call(l -> AgentApi.getInstance().suburbRecommendAgents("621", map("typeId", "2", "rentReasonOption", "1"), 0, l))).getAsJsonArray())
            assertEquals(s(a, "name").equals("Evan Lee") ? "1" : "0", s(a.getAsJsonObject().get("list_stat"), "recent_count"));   // his rental in Ponsonby; Dana Smith's house there is for sale
    }

    /** The old agent list (AgentList, as a saved agent search opens it): its 区域 waits on the districts of the app's region, which it now
     *  asks for with the list, so a tap goes on past 加载中… (nothing asked for them: 加载中… for good). The seed has no districts in the
     *  default region 35, so here the tap then ends at 出错了. */
    @Test
    @Config(application = MyApplication.class)   // the agents' pictures load through MyApplication's Glide
    public void oldAgentListAreaFilterGetsItsDistricts() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        Activity list = Robolectric.buildActivity(AgentList.class, new Intent(app, AgentList.class)).setup().get();
        View area = list.findViewById(R.id.agentList_btn_condition_area);
        String loading = app.getString(com.nzme.uikit.R.string.Loading_later);
        await(() -> {
            area.performClick();
            return loading.equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? null : new Reply();
        });
    }

    /** The ad pager of the agent pages' headers (SearchAdPager, as AgentListNew's): with the ads set again, as a reload does, the page turned
     *  to reports its ad once (with no dot row under the pager nothing was reported; each earlier set's listener stayed and reported its own ads). */
    @Test
    public void adPagerReportsTheTurnedToAdOnce() {
        SearchAdPager pager = new SearchAdPager(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> shown = new ArrayList<>();
        pager.setAdPageListener(ad -> shown.add(ad.getTitle()));
        for (String set : new String[]{"old", "new"}) {
            List<ADBean> ads = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                ADBean ad = new ADBean();
                ad.setTitle(set + " " + i);
                ads.add(ad);
            }
            pager.setData(ads);
        }
        pager.setCurrentItem(1);
        assertEquals(Arrays.asList("new 2"), shown);
    }

    /** An agent's profile and listings, and following the agent. */
    @Test
    @Config(application = MyApplication.class)
    public void agentProfileAndFollow() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        FragmentActivity page = Robolectric.buildActivity(AgentDetailsLite.class, new Intent(app, AgentDetailsLite.class).putExtra("agentId", "202")).setup().get();
        RecyclerView houses = await(() -> {   // Evan Lee's two houses under 在售房源
            RecyclerView r = page.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
            return r != null && ((BaseQuickAdapter<?, ?>) r.getAdapter()).getData().size() == 2 ? r : null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(houses.getHeight() > 0);   // the list has room (its frame wrapped it to no height, so no house showed)
        loginAlice();
        assertEquals("Dana Smith", s(ok(call(l -> AgentApi.getInstance().agentDetails("201", l))), "name"));
        assertEquals(4, ok(legacy(l -> AgentApi.getInstance().agentHouseList(0, "201", map(), l))).getAsJsonObject().getAsJsonArray("houses").size());
        assertEquals("201", s(ok(legacy(l -> AgentApi.getInstance().agentLink("201", l))), "agentId"));
    }

    /** Each of Dana Smith's three houses under 在售房源 shows its title and price (a house without teaser or price_bold in the seed gave a blank row, so the tab seemed to hold one);
     *  her 成交均价 reads whole on one line (it wrapped as "$180000" over "0"). */
    @Test
    @Config(application = MyApplication.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void agentListingsShowTitleAndPrice() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        FragmentActivity page = Robolectric.buildActivity(AgentDetailsLite.class, new Intent(app, AgentDetailsLite.class).putExtra("agentId", "201")).setup().get();
        RecyclerView houses = await(() -> {
            RecyclerView r = page.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
            return r != null && ((BaseQuickAdapter<?, ?>) r.getAdapter()).getData().size() == 3 ? r : null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            View row = houses.findViewHolderForAdapterPosition(i).itemView;
            assertFalse(((TextView) row.findViewById(R.id.house_item_tv_1)).getText().toString().isEmpty());
            assertFalse(((TextView) row.findViewById(R.id.house_item_tv_2)).getText().toString().isEmpty());
        }
        TextView avm = page.findViewById(R.id.tv_sold_avm);
        await(() -> avm.getText().toString().equals("$1800000") && !avm.isLayoutRequested() ? avm : null);
        assertEquals(1, avm.getLineCount());
    }

    /** The company page's enquiry box lies over 已有账号？登录: a guest (box hidden) sees the link, a logged-in user the box (the link showed to both). */
    @Test
    @Config(application = MyApplication.class)
    public void enquiryLoginLinkOnlyForGuests() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        ActivityController<BusinessDetails> c = Robolectric.buildActivity(BusinessDetails.class, new Intent(app, BusinessDetails.class).putExtra("companyId", "221")).setup();
        View link = c.get().findViewById(R.id.houseDetails_layout_enquiry_login_btn), box = c.get().findViewById(R.id.houseDetails_et_enquiry_content);
        assertEquals(View.INVISIBLE, box.getVisibility());
        loginAlice();
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        ViewGroup parent = (ViewGroup) box.getParent();
        assertSame(parent, link.getParent());
        assertTrue(parent.indexOfChild(box) > parent.indexOfChild(link) && box.getTop() <= link.getTop() && box.getBottom() >= link.getBottom());
        assertEquals(PixelFormat.OPAQUE, box.getBackground().getOpacity());
    }

    /** An office and its agents; businesses by category. */
    @Test
    public void officesAndBusinesses() {
        assertEquals("Harbour Realty", s(ok(legacy(l -> AgentApi.getInstance().officeDetails(0, "211", null, l))), "name"));
        assertEquals(2, legacy(l -> AgentApi.getInstance().officeAgentList(0, "211", 0, l)).total());
        assertEquals("Kiwi Law", s(ok(legacy(l -> AgentApi.getInstance().companyList(0, null, null, "2", null, 0, l))).getAsJsonObject().getAsJsonArray("companies").get(0), "name"));
        assertEquals("Solid Builders", s(ok(legacy(l -> AgentApi.getInstance().companyDetails(0, "221", null, l))), "name"));
    }

    /** The agent centre's sold claims: added, edited, listed and deleted. */
    @Test
    public void agentSoldClaims() {
        loginAlice();
        String id = s(ok(legacy(l -> MerchantApi.claimSoldAdd(0, map("address", "20 Park Rd", "price", "1800000"), l))), "id");
        ok(legacy(l -> MerchantApi.claimSoldEdit(0, id, map("price", "1850000"), l)));
        assertEquals("1850000", s(ok(legacy(l -> MerchantApi.soldList(0, 0, null, l))).getAsJsonArray().get(0), "price"));
        ok(legacy(l -> MerchantApi.claimSoldDel(0, id, l)));
        assertEquals(0, legacy(l -> MerchantApi.soldList(0, 0, null, l)).total());
    }

    /** The agent centre's profile form shows the skills picked in its skills chooser (they came back under the photo picker's
     *  result code, were taken for a picture and failed). */
    @Test
    public void profileFormTakesPickedSkills() {
        Application app = RuntimeEnvironment.getApplication();
        Activity form = Robolectric.buildActivity(com.alrolix.activity.merchant.UserAllProfileEdit.class,
                new Intent(app, com.alrolix.activity.merchant.UserAllProfileEdit.class)).setup().get();
        form.findViewById(R.id.user_profile_edit_tv_skills).performClick();
        Intent opened = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(com.alrolix.activity.merchant.UserProfileSkills.class, opened).setup().get();
        chooser.findViewById(R.id.user_profile_skills_btn).performClick();   // 保存: the chooser's result (this server has no skills list to tick)
        com.alrolix.baseutils.bean.SkillsBean negotiation = new com.alrolix.baseutils.bean.SkillsBean();
        negotiation.setLabel("Negotiation");
        negotiation.setSelect(true);
        Intent picked = shadowOf(chooser).getResultIntent().putExtra("list", new ArrayList<>(Arrays.asList(negotiation)));
        shadowOf(form).receiveResult(opened, shadowOf(chooser).getResultCode(), picked);
        assertEquals("Negotiation", ((TextView) form.findViewById(R.id.user_profile_edit_tv_skills)).getText().toString());
    }

    /** The rental wizard's title-and-text step (RentPublishFour): the suggested description counts the listing's bedrooms. */
    @Test
    @Config(application = MyApplication.class)
    public void rentalDescriptionCountsTheBedrooms() {
        consented();
        loginAlice();
        RentPublishBean rent = new RentPublishBean();
        rent.setHouseId("108");
        rent.setBedrooms("3");
        rent.setBathrooms("1");
        Application app = RuntimeEnvironment.getApplication();
        RentPublishFour four = Robolectric.buildActivity(RentPublishFour.class,
                new Intent(app, RentPublishFour.class).putExtra("bean", rent)).setup().get();
        TextView details = four.findViewById(R.id.rent_publish_et_details);
        await(() -> details.getText().length() > 0 ? details : null);
        assertEquals("整租，3间卧室。", details.getText().toString());
    }
}
