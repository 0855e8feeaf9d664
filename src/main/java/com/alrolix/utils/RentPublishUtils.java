/*
 * Opens the rent-publish flow for one of the user's listings. startIntent copies the listing's
 * fields from a MyReleaseBean into a new RentPublishBean, joins its suburb, district and address
 * parts into display strings, and then starts RentPublishFirst with the listing id and the roomie
 * info.
 */
package com.alrolix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alrolix.activity.rent_publish.RentPublishFirst;
import com.alrolix.baseutils.bean.MyReleaseBean;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;

public class RentPublishUtils {

    public static void startIntent(Context context, MyReleaseBean myReleaseBean
            , RoomieInfoBean roomieInfoBean) {
        // Does nothing when either the context or the listing is null; roomieInfoBean may be null
        // and is passed on as it is.
        if (context != null && myReleaseBean != null) {
            RentPublishBean rentPublishBean = new RentPublishBean();
            rentPublishBean.setHouseId(myReleaseBean.getId());
            rentPublishBean.setSuburbId(myReleaseBean.getSuburb_id());
            rentPublishBean.setLat(myReleaseBean.getLatitude());
            rentPublishBean.setLng(myReleaseBean.getLongitude());
            rentPublishBean.setPrice(myReleaseBean.getPrice());
            rentPublishBean.setTeaser(myReleaseBean.getTeaser());
            rentPublishBean.setImages(myReleaseBean.getImages());
            rentPublishBean.setRentalBean(myReleaseBean.getRental());
            rentPublishBean.setDescription(myReleaseBean.getDescription());
            rentPublishBean.setBathrooms(myReleaseBean.getBathrooms());
            rentPublishBean.setBedrooms(myReleaseBean.getBedrooms());
            rentPublishBean.setCarspaces(myReleaseBean.getCarspaces());
            rentPublishBean.setPublish_address(myReleaseBean.isPublish_address());
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(myReleaseBean.getSuburb_name())) {
                builder.append(myReleaseBean.getSuburb_name());
            }
            // The separator depends only on the district being present, so suburb "A" with
            // district "B" gives "A, B", while an empty suburb gives ", B".
            if (!TextUtils.isEmpty(myReleaseBean.getDistrict_name())) {
                builder.append(", ");
                builder.append(myReleaseBean.getDistrict_name());
            }
            rentPublishBean.setSuburbName(builder.toString());
            // Clears the builder so the address string does not start with the suburb text.
            builder.setLength(0);
            if (myReleaseBean.getAddress() != null) {
                for (String address : myReleaseBean.getAddress()) {
                    // Separator before every part except the first: ["1 Main St", "Unit 2"]
                    // becomes "1 Main St, Unit 2"; a null list gives "".
                    if (builder.length() != 0) {
                        builder.append(", ");
                    }
                    builder.append(address);
                }
            }
            rentPublishBean.setAddress(builder.toString());
            RentPublishFirst.start(context, myReleaseBean.getId(), roomieInfoBean);
        }
    }
}
