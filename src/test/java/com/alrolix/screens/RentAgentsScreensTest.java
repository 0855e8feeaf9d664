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
        RentPublishBean bean = new RentPublishBean();
        RoomieInfoBean roomie = new RoomieInfoBean();
        open(plain(AppendRentAddress.class));
        open(plain(AppendRentArea.class));
        open(plain(AppendRentFurniture.class));
        open(plain(AppendRentIntroduce.class).putExtra("introduce", "Sunny room"));
        open(plain(AppendRentMap.class).putExtra("lat", "-36.85").putExtra("lng", "174.74"));
        open(plain(AppendRentMapWeb.class).putExtra("lat", "-36.85").putExtra("lng", "174.74"));
        open(plain(AppendRentPrice.class));
        open(plain(ReleaseInfo.class));
        open(plain(ReleaseRentAudit.class));
        open(plain(ReleaseRentSucceed.class));
        open(plain(ReleaseSingleRent.class).putExtra("userPhone", "0211234567"));
        open(plain(ReleaseWholeRent.class).putExtra("userPhone", "0211234567"));
        open(plain(RentImages.class).putExtra("list", new ArrayList<RentImagesBean>()));
        open(started(() -> RentPublishFirst.start(app)));
        open(started(() -> RentPublishFirst.start(app, "104", roomie, bean)));
        open(started(() -> RentPublishOne.start(app, "104", roomie)));
        open(started(() -> RentPublishTwo.start(app, bean, roomie)));
        open(started(() -> RentPublishThree.start(app, bean, roomie)));
        open(started(() -> RentPublishFour.start(app, bean, roomie)));
        open(started(() -> RentPublishFive.start(app, bean, roomie)));
        open(started(() -> RentPublishSix.start(app, bean, roomie)));
        open(started(() -> RentPublishLast.start(app, bean, roomie)));
        open(started(() -> RentPublishTips.start(app, bean, roomie)));
        open(started(() -> RentPublishPhoto.start(app, new ArrayList<>(Arrays.asList("https://static.example/h/104.jpg")))));
        open(started(() -> RentPublishStreet.start(app, bean)));
        open(started(() -> RentPublishSuburb.start(app)));
    }

    @Test
    public void roomie() {
        RoomieInfoBean bean = new RoomieInfoBean();
        open(started(() -> RoomieHouseManage.start(app, bean)));
        open(started(() -> RoomiePublish.start(app, bean)));
        open(started(() -> RoomiePublishNoOne.start(app, bean)));
        open(started(() -> RoomiePublishNoTwo.start(app, bean)));
        open(started(() -> RoomiePublishNoLast.start(app, bean)));
        open(started(() -> RoomiePublishPreview.start(app, "591")));
        open(started(() -> RoomiePublishSucceed.start(app)));
        open(started(() -> RoomiePublishWelcome.start(app, bean)));
        open(started(() -> RoomieRecommend.start(app, "621")));
        open(started(() -> RoomieRegisterOne.start(app, bean, false, false)));
        open(started(() -> RoomieRegisterAge.start(app, bean)));
        open(started(() -> RoomieRegisterTwo.start(app, bean)));
        open(started(() -> RoomieRegisterThree.start(app, bean, true)));
        open(started(() -> RoomieRegisterFour.start(app, bean, true)));
        open(started(() -> RoomieRegisterFive.start(app, bean, true)));
        open(started(() -> RoomieRegisterStudentSchool.start(app, bean)));
        open(started(() -> RoomieRegisterStudentMajor.start(app, bean, "1221")));
        open(started(() -> RoomieSearchSuburb.start(app, true)));
        open(started(() -> RoomieSelectSuburbAndSchool.start(app)));
    }

    @Test
    public void agent() {
        FindAgentRequestParams params = new FindAgentRequestParams("621", "Ponsonby");
        List<FindAgentBean.Options> options = Arrays.asList(new FindAgentBean.Options("House", "1", null, "contact"));
        List<FindAgentBean> questions = Stream.of("categoryOption", "bedroomOption", "landOption", "contact")
                .map(f -> new FindAgentBean("Which?", f, "Pick one", null, options, null)).collect(Collectors.toCollection(ArrayList::new));
        ChatHouseBean house = new ChatHouseBean();
        house.setHouseId("101");
        open(started(() -> AgentChat.start(app, "house", house, new ChatAgentBean("Dana Smith", null, "dana201"))));
        open(started(() -> AgentDetails.Companion.start(app, "201")));
        open(started(() -> AgentDetailsLite.Companion.start(app, "201")));
        open(started(() -> AgentEmail.start(app, "101", "201", "1", null)));
        open(started(() -> AgentList.start(app, "621")));
        open(started(() -> AgentListNew.Companion.start(app, false, params)));
        open(started(() -> AgentMain.Companion.start(app)));
        open(plain(AgentSearch.class).putExtra("type", "2"));
        open(started(() -> AgentSearchContact.Companion.start(app, "contact", params, questions)));
        open(started(() -> AgentSearchSuburb.start(app)));
        open(started(() -> AgentSearchType.Companion.start(app, "621", "Ponsonby")));
        open(started(() -> AgentSearchTypeGrid.Companion.start(app, "categoryOption", params, questions)));
        open(started(() -> AgentSearchTypeRoom.Companion.start(app, "bedroomOption", params, questions)));
        open(started(() -> AgentSearchTypeVertical.Companion.start(app, "landOption", params, questions)));
        open(plain(AgentsList.class));
        open(plain(CarAgentEmail.class).putExtra("type", "motor").putExtra("id", "301").putExtra("agentId", "351"));
    }
}
