/*
 * Converts listing and car detail beans into the beans that chat cards carry: a house card, a rent
 * card and a car card. The rent card pairs a listing with the logged-in user as renter and the
 * listing's publisher as landlord. The car card pairs a car with the logged-in user as buyer and
 * the first dealer as seller. Each converter returns null for a null input and otherwise builds
 * fresh beans. The user side is read from BaseApplication.getLoginBean() on every call, so a login
 * bean must exist before a rent or car card is built.
 */
package com.alrolix.chat;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ChatCarBean;
import com.alrolix.baseutils.bean.ChatHouseBean;
import com.alrolix.baseutils.bean.ChatRentBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.chat.session.extension.HouseAttachment;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailBean;

public class ChatBeanUtils{
    /**
     * The house card of a chat: the listing's id, picture, type and title; null for a null bean.
     */
    public static HouseAttachment houseBeanToHouseAttachment(ChatHouseBean bean) {
        if (bean == null) {
            return null;
        }
        HouseAttachment attachment = new HouseAttachment();
        attachment.setHouseId(bean.getHouseId());
        attachment.setHousePic(bean.getHousePic());
        attachment.setHouseType(bean.getHouseType());
        attachment.setHouseTitle(bean.getHouseTitle());
        return attachment;
    }

    /**
     * Builds a rent card from a listing's details, or returns null for a null bean. The three
     * sub-beans are attached to the result before they are filled, so each later setter call
     * changes objects the result already holds.
     */
    public static ChatRentBean houseBeanToRentAttachment(HouseDetailsBean bean){
        if(bean == null){
            return null;
        }
        // One builder serves both identity lines; setLength(0) before each use keeps the renter's
        // text out of the landlord's.
        StringBuilder builder = new StringBuilder();
        ChatRentBean result = new ChatRentBean();
        ChatRentBean.UserInfoBean renterInfo = new ChatRentBean.UserInfoBean();
        ChatRentBean.UserInfoBean landLordInfo = new ChatRentBean.UserInfoBean();
        ChatRentBean.HouseInfoBean houseInfo = new ChatRentBean.HouseInfoBean();
        result.setHouseInfo(houseInfo);
        result.setRenterInfo(renterInfo);
        result.setLandlordInfo(landLordInfo);
        houseInfo.setId(bean.getId());
        houseInfo.setTitle(bean.getTeaser());
        // Only type_id "-1" (分租) and "5" (整租) set a category; any other id leaves it null, and
        // RentHouseView then hides its tag.
        if(TextUtils.equals(bean.getType_id(), "-1")) {
            houseInfo.setCategory("分租");
        }
        if(TextUtils.equals(bean.getType_id(), "5")) {
            houseInfo.setCategory("整租");
        }
        houseInfo.setBathrooms(bean.getBathrooms());
        houseInfo.setBedrooms(bean.getBedrooms());
        houseInfo.setCarspaces(bean.getCarspaces());
        houseInfo.setPrice(bean.getPrice_bold());
        // The cover is the first image; a null or empty image list leaves the cover unset.
        if(bean.getImages() != null && !bean.getImages().isEmpty()) {
            houseInfo.setCover(bean.getImages().get(0));
        }

        houseInfo.setAddress(bean.getHouseAddress());

        result.setHouseInfo(houseInfo);
        renterInfo.setId(BaseApplication.getLoginBean().getUserId());
        renterInfo.setGender(BaseApplication.getLoginBean().getUserSex());
        renterInfo.setName(BaseApplication.getLoginBean().getUserName());
        renterInfo.setAvatar(BaseApplication.getLoginBean().getUserIcon());


        // The identity is the job name, then ", " and the first live_at name. For example, job
        // "Engineer" and first place "Sydney" give "Engineer, Sydney"; with no job it is just
        // "Sydney". Without flatmate info the identity stays unset.
        if(BaseApplication.getLoginBean().getFlatmate_info() != null){
            builder.setLength(0);
            builder.append(BaseApplication.getLoginBean().getFlatmate_info().getJob() == null ? "" : BaseApplication.getLoginBean().getFlatmate_info().getJob().getName());
            if(BaseApplication.getLoginBean().getFlatmate_info().getLive_at() != null
                    && !BaseApplication.getLoginBean().getFlatmate_info().getLive_at().isEmpty()) {
                // TextUtils.isEmpty(builder) is true when no job text was written, so the
                // separator appears only between two parts.
                builder.append(TextUtils.isEmpty(builder) ? "" : ", ")
                        .append(BaseApplication.getLoginBean().getFlatmate_info().getLive_at().get(0).getName());
            }
            renterInfo.setIdentity(builder.toString());
        }

        result.setRenterInfo(renterInfo);



        // Without a publisher the landlord bean stays attached but every field is empty.
        if(bean.getPublisher() != null){
            landLordInfo.setId(bean.getPublisher().getId());
            landLordInfo.setGender(bean.getPublisher().getGender());
            landLordInfo.setName(bean.getPublisher().getNickname());
            landLordInfo.setAvatar(bean.getPublisher().getAvatar());

            if(bean.getPublisher().getFlatmate_info() != null){
                builder.setLength(0);
                builder.append(bean.getPublisher().getFlatmate_info().getJob() == null ? "" : bean.getPublisher().getFlatmate_info().getJob().getName());
                if(bean.getPublisher().getFlatmate_info().getLive_at() != null
                        && !bean.getPublisher().getFlatmate_info().getLive_at().isEmpty()) {
                    builder.append(TextUtils.isEmpty(builder) ? "" : ", ")
                            .append(bean.getPublisher().getFlatmate_info().getLive_at().get(0).getName());
                }

                landLordInfo.setIdentity(builder.toString());
            }
        }

        result.setLandlordInfo(landLordInfo);

        return result;
    }


    /**
     * Builds a car card, or returns null for a null bean; the numeric id becomes a String, and the
     * buyer's identity follows the same job/place rule as the renter's.
     */
    public static ChatCarBean carBeanToCarAttachment(BuyCarCarDetailBean bean){
        if(bean == null){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        ChatCarBean result = new ChatCarBean();
        ChatRentBean.UserInfoBean renterInfo = new ChatRentBean.UserInfoBean();
        ChatRentBean.UserInfoBean sellerInfo = new ChatRentBean.UserInfoBean();
        ChatCarBean.CarInfoBean carInfo = new ChatCarBean.CarInfoBean();
        result.setVehicleInfo(carInfo);
        result.setBuyCarPersonInfo(renterInfo);
        result.setSellCarPersonInfo(sellerInfo);
        carInfo.setId(String.valueOf(bean.getId()));
        carInfo.setTitle(bean.getTitle());
        carInfo.setOrc(bean.getOrc());
        carInfo.setCover(bean.getCover());
        carInfo.setPrice(bean.getPrice());

        renterInfo.setId(BaseApplication.getLoginBean().getUserId());
        renterInfo.setGender(BaseApplication.getLoginBean().getUserSex());
        renterInfo.setName(BaseApplication.getLoginBean().getUserName());
        renterInfo.setAvatar(BaseApplication.getLoginBean().getUserIcon());


        if(BaseApplication.getLoginBean().getFlatmate_info() != null){
            builder.setLength(0);
            builder.append(BaseApplication.getLoginBean().getFlatmate_info().getJob() == null ? "" : BaseApplication.getLoginBean().getFlatmate_info().getJob().getName());
            if(BaseApplication.getLoginBean().getFlatmate_info().getLive_at() != null
                    && !BaseApplication.getLoginBean().getFlatmate_info().getLive_at().isEmpty()) {
                builder.append(TextUtils.isEmpty(builder) ? "" : ", ")
                        .append(BaseApplication.getLoginBean().getFlatmate_info().getLive_at().get(0).getName());
            }
            renterInfo.setIdentity(builder.toString());
        }




        // getDealer() must not be null here. Only the first dealer is used, and the seller gets an
        // id, name and logo but no gender or identity; an empty list leaves the seller empty.
        if(!bean.getDealer().isEmpty()){
            BuyCarCarDetailBean.Dealer dealer = bean.getDealer().get(0);
            sellerInfo.setId(dealer.getUserId());
            sellerInfo.setName(dealer.getLabel());
            sellerInfo.setAvatar(dealer.getLogo());
        }

        return result;
    }
}
