package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.api.CarApi2;
import com.alrolix.baseutils.api.CarNewApi;
import com.alrolix.baseutils.api.SearchApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.ADsBean;
import com.alrolix.baseutils.utils.DynamicLinksUtils;
import com.alrolix.house.R;
import com.alrolix.house.buycar.api.BuyCarDealerListBean;
import com.alrolix.house.buycar.base.ListRequestType;
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean;
import com.alrolix.house.buycar.buycarhome.home.CarHomeUsedOutterBean;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailBean;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailViewModel;
import com.alrolix.house.buycar.carlist.BuyCarCarListApi.MotorsParam;
import com.alrolix.house.buycar.carlist.BuyCarCarListViewModel;
import com.alrolix.house.buycar.carlist.filter.more.BuyCarCarListFilterMoreSection;
import com.alrolix.house.buycar.carlist.filter.more.BuyCarFilterBean;
import com.alrolix.house.buycar.carlist.help_for_car_found.CarFoundBean;
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity;
import com.alrolix.house.buycar.collect.BuyCarCollectSubscribeDialog;
import com.alrolix.house.buycar.compare.detail.BuyCarComparedCarDetailViewModel;
import com.alrolix.house.buycar.compare.list.BuyCarCompareCarActivity;
import com.alrolix.house.buycar.compare.list.BuyCarMultiEntity;
import com.alrolix.house.buycar.compare.list.BuyCarComparedCarListViewModel;
import com.alrolix.house.buycar.dealer.BuyCarDealerViewModel;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarActivity;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarBean;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarViewModel;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseManageVM;
import com.alrolix.house.buycar.releasecar.carplate.BuyCarCarPlateBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Cars, through the API classes and the car screens' view models. */
public class CarsJobsTest extends JobsBase {

    /** The car home's used-car shortcuts (body styles) and the makes. */
    @Test
    public void carHome() {
        assertEquals("SUV", bean(call(l -> CarApi2.INSTANCE.getMotorsCondition(l)), CarHomeUsedOutterBean.class).getBody_style().get(0).getLabel());
        assertEquals(3, ok(call(l -> CarApi2.INSTANCE.getMakes(l))).getAsJsonArray().size());
    }

    /** A make's series, and the search box finds cars by keyword. */
    @Test
    public void seriesAndSearch() {
        assertEquals(2, ok(call(l -> CarApi2.INSTANCE.getSeries("361", "1", l))).getAsJsonArray().size());
        assertEquals(2, ok(call(l -> CarApi2.INSTANCE.getSeries("362", "1", l))).getAsJsonArray().size());   // Mazda3 and CX-5
        assertEquals(2, ok(call(l -> CarApi2.INSTANCE.getCarSearch("mazda", false, l))).getAsJsonObject().getAsJsonArray("listing").size());
        // The empty search box's chips are the makes of the listed cars (the path had no answer)
        assertEquals("Toyota", s(ok(call(l -> CarApi2.INSTANCE.getCarSearchSuggestion(l))).getAsJsonObject().getAsJsonArray("makes").get(0), "label"));
    }

    /** A make tapped in the search for "toy" goes into the search history under its plain name (the JSON was taken before the
     *  label was reset: the history kept <mark>Toy</mark>ota, half blue on the search page). */
    @Test
    public void searchHistoryKeepsThePlainName() {
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());
        com.alrolix.house.buycar.search.BuyCarSearchBean found = bean(call(l -> CarApi2.INSTANCE.getCarSearch("toy", false, l)), com.alrolix.house.buycar.search.BuyCarSearchBean.class);
        com.alrolix.house.buycar.search.CarSearchHistoryHelper.addSearch(found.getMake().get(0));   // as BuyCarSearchActivity's tap on a result
        assertEquals("Toyota", s(com.google.gson.JsonParser.parseString(com.alrolix.house.buycar.search.CarSearchHistoryHelper.getSearchHistory().get(0).getData()), "label"));
    }

    /** A make picked in the search after Toyota → Corolla → GX drops that make's series and model (the chips read GX Mazda Corolla and no car was listed). */
    @Test
    public void searchedMakeDropsTheSeriesAndModel() {
        java.util.HashMap<String, kotlin.Pair<String, String>> gx = new java.util.HashMap<>();
        gx.put(MotorsParam.MAKE.getValue(), new kotlin.Pair<>("361", "Toyota"));
        gx.put(MotorsParam.SERIES.getValue(), new kotlin.Pair<>("372", "Corolla"));
        gx.put(MotorsParam.MODEL.getValue(), new kotlin.Pair<>("383", "GX"));
        android.app.Activity list = Robolectric.buildActivity(BuyCarCarListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyCarCarListActivity.class).putExtra("arg", gx)).setup().get();
        list.findViewById(R.id.ibccl_search_tv).performClick();
        java.util.HashMap<String, kotlin.Pair<String, String>> mazda = new java.util.HashMap<>(Collections.singletonMap(MotorsParam.MAKE.getValue(), new kotlin.Pair<>("362", "Mazda")));
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().putExtra("arg", mazda));
        RecyclerView chips = list.findViewById(R.id.filterbar_item_subscribe_view).findViewById(R.id.item_rv);
        assertEquals("[(makeIds, Mazda)]", ((BaseQuickAdapter<?, ?>) chips.getAdapter()).getData().toString());
    }

    /** At Under $20k the 筛选 drawer counts that band's sedans (2), a tap on Sedan stays marked, and 查看结果 adds its chip
     *  and lists only the sedans (motors/filter was a fixed answer: the choice was wiped and the Hatchback stayed listed). */
    @Test
    public void filterDrawerChoice() {
        java.util.HashMap<String, kotlin.Pair<String, String>> band = new java.util.HashMap<>(Collections.singletonMap(MotorsParam.PRICE.getValue(), new kotlin.Pair<>("0-20000", "Under $20k")));
        android.app.Activity list = Robolectric.buildActivity(BuyCarCarListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyCarCarListActivity.class).putExtra("arg", band)).setup().get();
        list.findViewById(R.id.ibccl_filter_more).performClick();
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<BuyCarCarListFilterMoreSection<BuyCarFilterBean.Children>, ?> more = (BaseQuickAdapter<BuyCarCarListFilterMoreSection<BuyCarFilterBean.Children>, ?>) ((RecyclerView) list.findViewById(R.id.filter_more_rv)).getAdapter();
        java.util.function.Supplier<BuyCarFilterBean.Children> sedan = () -> more.getData().stream().filter(x -> !x.isHeader && x.t.getLabel().equals("Sedan")).map(x -> x.t).findFirst().orElse(null);
        BuyCarFilterBean.Children tapped = await(sedan);
        assertEquals(2, tapped.getNum());
        more.setOnItemClick(null, more.getData().indexOf(more.getData().stream().filter(x -> x.t == tapped).findFirst().get()));
        assertTrue(await(() -> sedan.get() != tapped ? sedan.get() : null).getSelected());   // the drawer's answer to the choice keeps it marked
        list.findViewById(R.id.filter_show_result_tv).performClick();
        RecyclerView chips = list.findViewById(R.id.filterbar_item_subscribe_view).findViewById(R.id.item_rv);
        assertEquals("[(price, Under $20k), (filter, Sedan)]", ((BaseQuickAdapter<?, ?>) chips.getAdapter()).getData().toString());
        BaseQuickAdapter<?, ?> cars = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.car_list_rv)).getAdapter();
        await(() -> cars.getData().stream().filter(x -> ((BuyCarMultiEntity<?>) x).t != null).map(x -> ((BuyCarMotorsBriefBean) ((BuyCarMultiEntity<?>) x).t).getTitle())
                .collect(java.util.stream.Collectors.toList()).equals(List.of("2015 Toyota Corolla", "2016 Toyota Corolla GX")) ? cars : null);
    }

    /** A row's 对比 closes its 加载中 box once the car is added (the list's answer never set the view state back: the box stayed over the list). */
    @Test
    public void rowCompareClosesLoading() {
        loginAlice();
        android.app.Activity list = Robolectric.buildActivity(BuyCarCarListActivity.class).setup().get();
        await(() -> list.<android.view.View>findViewById(R.id.buyCarCarList_compare_tv)).performClick();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(() -> loading.isShowing() ? null : loading);
        // The list opened anew shows the car compared (the list's answer carried no is_compared: every row was grey again)
        BaseQuickAdapter<?, ?> cars = (BaseQuickAdapter<?, ?>) Robolectric.buildActivity(BuyCarCarListActivity.class).setup().get().<RecyclerView>findViewById(R.id.car_list_rv).getAdapter();
        await(() -> cars.getData().stream().anyMatch(x -> ((BuyCarMultiEntity<?>) x).t instanceof BuyCarMotorsBriefBean && ((BuyCarMotorsBriefBean) ((BuyCarMultiEntity<?>) x).t).isCompared()) ? cars : null);
    }

    /** The compare badge's count (motors/compare) closes its 加载中 box once it comes (nothing set the view state back). */
    @Test
    public void compareBadgeClosesLoading() {
        loginAlice();
        BuyCarCarListViewModel list = new BuyCarCarListViewModel();
        list.comparedMotorHeaders();
        await(() -> list.getViewStateLiveData().getValue() == com.alrolix.house.buycar.base.WorkStateEnum.IDLE ? list : null);
    }

    /** The car home's 对比 of a car the server no longer has (404) closes its 加载中 box and reports no add (the answer was
     *  taken as added, and a failed request left the box up). */
    @Test
    public void homeCompareFailureClosesLoading() {
        loginAlice();
        com.alrolix.house.buycar.buycarhome.BuyCarHomeViewModel home = new com.alrolix.house.buycar.buycarhome.BuyCarHomeViewModel();
        home.compareMotor("0");
        await(() -> home.getViewStateLiveData().getValue() == com.alrolix.house.buycar.base.WorkStateEnum.IDLE ? home : null);
        assertNull(home.getCompareResponse().getValue());
    }

    /** A dealer's page and its cars. */
    @Test
    public void dealerAndItsCars() {
        assertEquals("EV Hub", s(ok(call(l -> CarApi.dealerDetails("352", l))), "label"));
        assertEquals(2, ok(call(l -> CarApi.dealerMarketMotors("352", l))).getAsJsonArray().size());
        // The 商家 tab under a make lists the dealers with cars of that make, those cars counted (all dealers and cars showed)
        BuyCarCarListViewModel list = new BuyCarCarListViewModel();
        list.getDealers(Collections.singletonMap("makeIds", "363"), ListRequestType.REFRESH);
        List<BuyCarDealerListBean> dealers = value(list.getDealerData()).body();
        assertEquals(1, dealers.size());
        assertEquals(1, dealers.get(0).getTotal_motor_amount());
        // The dealer's search finds only its own cars, its chips are its makes and series, and 关注 follows it (these paths had no answer)
        assertEquals("2022 Mazda CX-5", s(ok(legacy(l -> SearchApi.carDealerInSearch("352", "mazda", JsonElement.class, l))).getAsJsonObject().getAsJsonArray("listing").get(0), "title"));
        assertEquals(4, ok(legacy(l -> SearchApi.carDealerInSearchKeywords("352", JsonElement.class, l))).getAsJsonArray().size());
        // The page's ads come one group per slot, so the empty top slot hides its banner (the path had no answer: a blank banner stood above the cars)
        List<ADsBean<ADBean>> ads = value(new BuyCarDealerViewModel().getDealerAd("352", "9001,9002"));
        assertEquals("9001", ads.get(0).getId());
        assertTrue(ads.get(0).getAds().isEmpty());
        loginAlice();
        ok(legacy(l -> CarApi.dealerLink("352", l)));
        assertEquals("2", s(ok(call(l -> CarApi.dealerDetails("352", l))), "fav_count"));
    }

    /** The new-car makes. */
    @Test
    public void newCarMakes() {
        assertEquals("Toyota", s(ok(call(l -> CarNewApi.INSTANCE.getNewCarMakes(l))).getAsJsonArray().get(0), "name"));
    }

    /** A new car's dealers are those with cars of its make: City Motors for the RAV4, EV Hub for the Model 3 (every dealer was listed for each). */
    @Test
    public void newCarDealers() {
        com.google.gson.JsonArray rav4 = ok(call(l -> CarNewApi.INSTANCE.getNewCarDetailDealers("341", l))).getAsJsonArray();
        assertEquals(1, rav4.size());
        assertEquals("City Motors", s(rav4.get(0), "label"));
        assertEquals("EV Hub", s(ok(call(l -> CarNewApi.INSTANCE.getNewCarDetailDealers("342", l))).getAsJsonArray().get(0), "label"));
        // A new car's pictures (NewCarAlbumActivity) are its cover; the album was not served
        assertEquals("https://static.example/m/342.jpg", ok(call(l -> CarNewApi.INSTANCE.getNewCarAlbum("342", l))).getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("images").getAsJsonArray("out").get(0).getAsString());
    }

    /** A car valued from the listed cars of its model: a private and a dealer range, moved by year and kilometres. */
    @Test
    public void carValuation() {
        com.google.gson.JsonObject e = ok(call(l -> CarApi2.INSTANCE.getEstimate("383", "2015", "120000", l))).getAsJsonObject();
        assertEquals("[8820,10780]", e.get("private").toString());
        assertEquals("[8550,10450]", e.get("dealer").toString());
    }

    /** Saving and comparing a car mark it on its page; the compare list holds both cars and the comparison shows them. */
    @Test
    public void saveAndCompareCars() {
        loginAlice();
        BuyCarCarDetailViewModel detail = new BuyCarCarDetailViewModel();
        detail.collectMotor("301");
        assertTrue(value(detail.getCollectResponse()).isSuccessful());
        for (String id : new String[]{"301", "303"}) {
            detail.getAddCompareResponse().setValue(null);
            detail.addCompareMotor(id);
            assertTrue(value(detail.getAddCompareResponse()).isSuccessful());
        }
        BuyCarCarDetailBean car = value(detail.getMotorDetail("301"));
        assertTrue(car.isFavorite() && car.isCompared());
        assertEquals("免费首保一次", car.getDealer().get(0).getTickets().get(0).getLabel());   // its dealer's ticket; 砍价's five tiers (motors/{id}/bargain was not served)
        assertEquals(5, ok(legacy(l -> CarApi.bargainList("301", l))).getAsJsonArray().size());
        List<BuyCarMotorsBriefBean> compared = value(new BuyCarComparedCarListViewModel().getComparedMotors());
        assertEquals(2, compared.size());
        assertFalse(compared.get(1).getImages().isEmpty());   // a picked car shows its first picture
        assertEquals("2021 Tesla Model 3", value(new BuyCarComparedCarDetailViewModel().comparedMotors("301,303")).get(1).getTitle());
        // The comparison opens only once two cars are picked (an empty pick opened it with no cars)
        assertFalse(Robolectric.buildActivity(BuyCarCompareCarActivity.class).setup().get().findViewById(R.id.compare_tv).isEnabled());
    }

    /** The price-drop dialog after 收藏 gives the asking price in 万 cut to one decimal: $52,000 is 5.2万 (a float's error gave 5.1万). */
    @Test
    public void priceDropDialogAskingPrice() {
        android.app.Activity page = Robolectric.buildActivity(BuyCarCompareCarActivity.class).setup().get();
        new BuyCarCollectSubscribeDialog(page).show(52000, v -> { });
        android.widget.TextView bid = await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null ? null
                : org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bid_price_tv));
        assertEquals("买家标价：5.2万", bid.getText().toString());
    }

    /** A car looked up by its plate is published, listed among mine under its title, taken off sale and deleted. */
    @Test
    public void sellMyCar() {
        loginAlice();
        BuyCarReleaseCarViewModel release = new BuyCarReleaseCarViewModel();
        release.queryPlate("KIWI1");
        BuyCarCarPlateBean plate = value(release.getPlateData());
        assertEquals("85000", plate.getMileage());   // the form fills its kilometres from the register
        BuyCarReleaseCarBean form = new BuyCarReleaseCarBean();
        form.setMakeId(plate.getMake().getId());
        form.setSeriesId(plate.getSeries().getId());
        form.setModelId(plate.getModel().getId());
        form.setYear(Integer.valueOf(plate.getYear()));
        form.setPrice(15000);
        form.setStatus(1);
        release.create(Collections.emptyList(), form);
        String id = value(release.getCreateData()).getId();
        BuyCarReleaseManageVM manage = new BuyCarReleaseManageVM();
        assertEquals("2018 Toyota Corolla GX", value(manage.getMyMotors()).get(0).getTitle());
        BuyCarReleaseCarBean off = new BuyCarReleaseCarBean();
        off.setId(id);
        off.setStatus(3);
        manage.edit(off);
        value(manage.getEditData());
        manage.getMyMotorsResponse().setValue(null);
        assertEquals("3", value(manage.getMyMotors()).get(0).getStatus());
        manage.delete(id);
        assertTrue(value(manage.getDeleteData()).isSuccessful());
        manage.getEdited(id);
        await(() -> manage.getEditedData().getErrorLiveData().getValue() != null ? new Reply() : null);
    }

    /** In 城区, Waikato replaces Auckland's districts with its own and Hamilton City goes to the form (Room refused the picker's
     *  main-thread writes: the first answer's failed write stuck the districts' LiveData, so Auckland's stayed). */
    @Test
    public void sellerPicksAWaikatoDistrict() {
        BuyCarReleaseCarActivity page = Robolectric.buildActivity(BuyCarReleaseCarActivity.class).setup().get();
        page.setReleaseState(BuyCarReleaseCarActivity.ReleaseState.SELECT_CITY_REGION);
        BaseQuickAdapter<?, ?> cities = await(() -> page.findViewById(R.id.city_rv) == null ? null : (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.city_rv)).getAdapter());
        BaseQuickAdapter<?, ?> districts = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.region_rv)).getAdapter();
        await(() -> districts.getData().size() == 2 ? districts : null);   // Auckland's
        cities.setOnItemClick(null, 1);
        await(() -> districts.getData().size() == 1 ? districts : null);
        districts.setOnItemClick(null, 0);
        assertEquals("Waikato Hamilton City", page.getCarLocalBean().getParentAreaText() + " " + page.getCarLocalBean().getAreaText());
    }

    /** A price typed and then cleared leaves the form with no price, and 重置 in 亮点配置 unpicks Cruise control (the old
     *  14900 stayed, so 发布 passed the 请填写期待售价 check with it; 重置 only unticked the rows and featureIds kept "2"). */
    @Test
    public void sellerClearsPriceAndHighlights() {
        BuyCarReleaseCarActivity page = Robolectric.buildActivity(BuyCarReleaseCarActivity.class).setup().get();
        value(page.getViewModel().getDictData());   // the form's choices (motors/dist) have come
        android.widget.EditText price = await(() -> page.<android.widget.EditText>findViewById(R.id.expected_price_et));
        price.setText("14900");
        assertEquals(Integer.valueOf(14900), page.getCarLocalBean().getPrice());
        price.setText("");
        assertNull(page.getCarLocalBean().getPrice());
        page.setReleaseState(BuyCarReleaseCarActivity.ReleaseState.SELECT_HIGH_LIGHT);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) await(() -> page.<RecyclerView>findViewById(R.id.high_light_rv)).getAdapter();
        rows.getOnItemChildClickListener().onItemChildClick(rows, null, 1);   // Cruise control
        assertEquals("2", page.getCarLocalBean().getFeatureIds());
        page.findViewById(R.id.reset_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", page.getCarLocalBean().getFeatureIds());
    }

    /** A photo taken from the sell form's picker goes on to the form with its path (the picker closed and dropped it). */
    @Test
    public void takenPhotoReachesTheSellForm() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.alrolix.activity.utils.ReleasePhotoSelectorActivity picker = Robolectric.buildActivity(com.alrolix.activity.utils.ReleasePhotoSelectorActivity.class).setup().get();
        picker.takePicture();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        Intent form = shadowOf(picker).getNextStartedActivity();
        String taken = ((android.net.Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath();
        assertEquals(Collections.singletonList(taken), form.getStringArrayListExtra("images"));
        assertEquals(BuyCarReleaseCarActivity.class.getName(), form.getComponent().getClassName());
    }

    /** The find-a-car request is kept and read back with its make and model named. */
    @Test
    public void findACar() {
        loginAlice();
        ok(call(l -> CarApi2.INSTANCE.postUpdateApplication(HousesJobsTest.map("makeIds", "361", "modelIds", "383",
                "priceOptions", "10000-20000", "contactNumber", "0211234567", "contactEmail", "alice@example.com"), l)));
        CarFoundBean found = bean(call(l -> CarApi2.INSTANCE.getFindMotor(l)), CarFoundBean.class);
        assertEquals("Toyota", found.getMakes().get(0).getName());
        assertEquals("GX", found.getModels().get(0).getName());
        assertEquals("10000-20000", found.getPriceOptions().get(0));
    }

    /** A shared car-list link (motors-search) hands the list raw price and year values and a clean brand label. */
    @Test
    public void carListLinkKeepsItsFilters() {
        java.util.HashMap<String, kotlin.Pair<String, String>> arg = DynamicLinksUtils
                .carListUrlAnalysis("price-from_200000_year-from_2018_make_toyota-361,mazda-362");
        assertEquals("200000+", arg.get(MotorsParam.PRICE.getValue()).getFirst());
        assertEquals("2018+", arg.get(MotorsParam.YEAR.getValue()).getFirst());
        assertEquals("361,362", arg.get(MotorsParam.MAKE.getValue()).getFirst());
        assertEquals("toyota+2种品牌", arg.get(MotorsParam.MAKE.getValue()).getSecond());
    }
}
