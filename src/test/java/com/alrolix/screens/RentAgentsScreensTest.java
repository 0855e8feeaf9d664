/*
 * Opens each rental-publishing, roomie and agent screen, either through its start() helper
 * captured by started() or from a plain intent with its extras. The rental and roomie flows pass
 * the same default-constructed beans to every step, so each step opens as if the earlier steps had
 * filled in nothing. The agent search screens share one list of question beans built from four
 * field names, and each screen is given the name of the question it answers. Failures are
 * collected per screen by open().
 */
package com.alrolix.screens;

import com.alrolix.activity.agent.*;
import com.alrolix.activity.rent_publish.*;
import com.alrolix.activity.roomie.*;
import com.alrolix.baseutils.bean.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Opens every rental-publishing, roomie and agent screen from the intent its callers build. */
public class RentAgentsScreensTest extends ScreensBase {

    @Test
    public void rentPublish() {
        // One empty RentPublishBean and one RoomieInfoBean are shared by every publishing step, so
        // the test passes only if each step starts from empty beans without throwing.
        RentPublishBean bean = new RentPublishBean();
        RoomieInfoBean roomie = new RoomieInfoBean();
        open(plain(AppendRentAddress.class));
        open(plain(AppendRentArea.class));
        open(plain(AppendRentFurniture.class));
        open(plain(AppendRentIntroduce.class).putExtra("introduce", "Sunny room"));
        // lat and lng are put as Strings, so a screen that read them with getDoubleExtra would get
        // its default instead.
        open(plain(AppendRentMap.class).putExtra("lat", "-36.85").putExtra("lng", "174.74"));
        open(plain(AppendRentMapWeb.class).putExtra("lat", "-36.85").putExtra("lng", "174.74"));
        open(plain(AppendRentPrice.class));
        open(plain(ReleaseInfo.class));
        open(plain(ReleaseRentAudit.class));
        open(plain(ReleaseRentSucceed.class));
        open(plain(ReleaseSingleRent.class).putExtra("userPhone", "0211234567"));
        open(plain(ReleaseWholeRent.class).putExtra("userPhone", "0211234567"));
        // The explicitly typed empty ArrayList goes in as a Serializable extra.
        open(plain(RentImages.class).putExtra("list", new ArrayList<RentImagesBean>()));
        // RentPublishFirst is opened through both of its start overloads: the one with no data and
        // the one with an id and the shared beans.
        open(started(() -> RentPublishFirst.start(host)));
        open(started(() -> RentPublishFirst.start(host, "104", roomie, bean)));
        open(started(() -> RentPublishOne.start(host, "104", roomie)));
        open(started(() -> RentPublishTwo.start(host, bean, roomie)));
        open(started(() -> RentPublishThree.start(host, bean, roomie)));
        open(started(() -> RentPublishFour.start(host, bean, roomie)));
        open(started(() -> RentPublishFive.start(host, bean, roomie)));
        open(started(() -> RentPublishSix.start(host, bean, roomie)));
        open(started(() -> RentPublishLast.start(host, bean, roomie)));
        open(started(() -> RentPublishTips.start(host, bean, roomie)));
        open(started(() -> RentPublishPhoto.start(host, new ArrayList<>(Arrays.asList("https://static.example/h/104.jpg")))));
        open(started(() -> RentPublishStreet.start(host, bean)));
        open(started(() -> RentPublishSuburb.start(host)));
    }

    @Test
    public void roomie() {
        // The roomie flow shares one empty RoomieInfoBean across all its steps, like the rental
        // flow above.
        RoomieInfoBean bean = new RoomieInfoBean();
        open(started(() -> RoomieHouseManage.start(host, bean)));
        open(started(() -> RoomiePublish.start(host, bean)));
        open(started(() -> RoomiePublishNoOne.start(host, bean)));
        open(started(() -> RoomiePublishNoTwo.start(host, bean)));
        open(started(() -> RoomiePublishNoLast.start(host, bean)));
        open(started(() -> RoomiePublishPreview.start(host, "591")));
        open(started(() -> RoomiePublishSucceed.start(host)));
        open(started(() -> RoomiePublishWelcome.start(host, bean)));
        open(started(() -> RoomieRecommend.start(host, "621")));
        open(started(() -> RoomieRegisterOne.start(host, bean, false, false)));
        open(started(() -> RoomieRegisterAge.start(host, bean)));
        open(started(() -> RoomieRegisterTwo.start(host, bean)));
        open(started(() -> RoomieRegisterThree.start(host, bean, true)));
        open(started(() -> RoomieRegisterFour.start(host, bean, true)));
        open(started(() -> RoomieRegisterFive.start(host, bean, true)));
        open(started(() -> RoomieRegisterStudentSchool.start(host, bean)));
        open(started(() -> RoomieRegisterStudentMajor.start(host, bean, "1221")));
        open(started(() -> RoomieSearchSuburb.start(host, true)));
        open(started(() -> RoomieSelectSuburbAndSchool.start(host)));
    }

    @Test
    public void agent() {
        // params is built from the same id and name that AgentSearchType receives below, and
        // options holds the single option every question offers.
        FindAgentRequestParams params = new FindAgentRequestParams("621", "Ponsonby");
        List<FindAgentBean.Options> options = Arrays.asList(new FindAgentBean.Options("House", "1", null, "contact"));
        // The four questions differ only in their field names, which match the keys the search
        // screens get below; toCollection makes the result an ArrayList rather than a fixed-size
        // list.
        List<FindAgentBean> questions = Stream.of("categoryOption", "bedroomOption", "landOption", "contact")
                .map(f -> new FindAgentBean("Which?", f, "Pick one", null, options, null)).collect(Collectors.toCollection(ArrayList::new));
        // Only the house id is set on the chat house; every other field stays at its default.
        ChatHouseBean house = new ChatHouseBean();
        house.setHouseId("101");
        open(started(() -> AgentChat.start(host, "house", house, new ChatAgentBean("Dana Smith", null, "dana201"))));
        open(started(() -> AgentDetails.Companion.start(host, "201")));
        open(started(() -> AgentDetailsLite.Companion.start(host, "201")));
        open(started(() -> AgentEmail.start(host, "101", "201", "1", null)));
        open(started(() -> AgentList.start(host, "621")));
        open(started(() -> AgentListNew.Companion.start(host, false, params)));
        open(started(() -> AgentMain.Companion.start(host)));
        open(plain(AgentSearch.class).putExtra("type", "2"));
        // Each search step receives the key of its own question among the four built above,
        // together with the shared params and question list.
        open(started(() -> AgentSearchContact.Companion.start(host, "contact", params, questions)));
        open(started(() -> AgentSearchSuburb.start(host)));
        open(started(() -> AgentSearchType.Companion.start(host, "621", "Ponsonby")));
        open(started(() -> AgentSearchTypeGrid.Companion.start(host, "categoryOption", params, questions)));
        open(started(() -> AgentSearchTypeRoom.Companion.start(host, "bedroomOption", params, questions)));
        open(started(() -> AgentSearchTypeVertical.Companion.start(host, "landOption", params, questions)));
        open(plain(AgentsList.class));
        // CarAgentEmail gets type motor and its two ids, all as String extras.
        open(plain(CarAgentEmail.class).putExtra("type", "motor").putExtra("id", "301").putExtra("agentId", "351"));
    }
}
