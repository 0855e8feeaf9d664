/*
 * Prepares map markers in two steps: valuation points outside the map's visible region are
 * dropped, then the rest are sorted and runs of adjacent points within 5 metres are folded into
 * one marker. The merged marker's id joins the merged ids with commas. Merging compares points
 * only along the order given by ValuationBean's own comparison, so two points within 5 m that are
 * not neighbours after sorting stay separate. A merged marker takes its type by priority: a
 * non-"avm" type replaces "avm", and "sold" replaces "rv".
 */
package com.alrolix.utils;

import android.text.TextUtils;

import com.google.maps.android.SphericalUtil;
import com.alrolix.baseutils.bean.ValuationBean;
import com.alrolix.baseutils.utils.LogUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HouseInfoMapUtils {

    public static final float SHOW_PRICE = 17;

    /**
     * Same as the three-argument form with no id excluded.
     */
    public static List<ValuationBean> listMerge(ValuationBean[] postList, MapboxMap mMap){
        return listMerge(postList, mMap, null);

    }

    /**
     * 去除屏幕外的数据
     */
    public static ValuationBean[] removeOutScreenPoints(ValuationBean[] postList, MapboxMap mMap){
        // Returns an empty array, not null, when either input is null; points with an empty
        // latitude or longitude are dropped, and non-numeric coordinate text makes Double.valueOf
        // throw.
        List<ValuationBean> temp = new ArrayList<>();
        if(postList == null || mMap == null){
            return temp.toArray(new ValuationBean[temp.size()]);
        }
        for(ValuationBean valuationBean : postList){
            if(valuationBean == null){
                continue;
            }
            if(!TextUtils.isEmpty(valuationBean.getLat()) && !TextUtils.isEmpty(valuationBean.getLng())){
                if(mMap.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(Double.valueOf(valuationBean.getLat()), Double.valueOf(valuationBean.getLng())))){
                    temp.add(valuationBean);
                }
            }
        }
        return temp.toArray(new ValuationBean[temp.size()]);
    }

    /**
     * 5m以内的图标合并
     */
    public static List<ValuationBean> listMerge(ValuationBean[] postList, MapboxMap mMap, String excludeId){
        // After this call postList is never null, so the null check below always passes.
        postList = removeOutScreenPoints(postList, mMap);
        List<ValuationBean> originalPoints = new ArrayList<>();
        List<ValuationBean> temp = new ArrayList<>();
        if(postList != null) {
            LogUtils.logTest("数据量:"+postList.length+"计算开始前:"+System.currentTimeMillis());
            for (ValuationBean post : postList) {
                originalPoints.add(post);
            }
            // From here each point is compared only with the points that follow it in this sorted
            // order.
            Collections.sort(originalPoints);
            StringBuilder stringBuilder = new StringBuilder();
            int skipCount;
            // i marks the head of a run; skipCount counts the head plus the following points
            // folded into it.
            for(int i = 0, size = originalPoints.size(); i < size; i++){
                if(TextUtils.isEmpty(originalPoints.get(i).getLat()) || TextUtils.isEmpty(originalPoints.get(i).getLng())){
                    continue;
                }
                // The excluded id is never emitted and never heads a run; the point after it can
                // still start its own run.
                if(TextUtils.equals(excludeId, originalPoints.get(i).getId())){
                    continue;
                }
                skipCount = 1;
                // Stops at the first following point that has no coordinates or lies more than 5 m
                // away; distance is always measured from the head i, not from the previous point.
                while ((i + skipCount) < size){
                    if(TextUtils.isEmpty(originalPoints.get(i + skipCount).getLat()) || TextUtils.isEmpty(originalPoints.get(i + skipCount).getLng())){
                        break;
                    }
                    // SphericalUtil works on Google Maps LatLng, so the coordinates are rebuilt in
                    // that type here.
                    if(SphericalUtil.computeDistanceBetween(new com.google.android.gms.maps.model.LatLng(Double.valueOf(originalPoints.get(i).getLat()), Double.valueOf(originalPoints.get(i).getLng())), new com.google.android.gms.maps.model.LatLng(Double.valueOf(originalPoints.get(i + skipCount ).getLat()), Double.valueOf(originalPoints.get(i + skipCount).getLng()))) <= 5){
                        // The head's id grows with each merge: ids "a", "b", "c" all within 5 m of
                        // "a" end up as "a,b,c".
                        stringBuilder.setLength(0);
                        stringBuilder.append(originalPoints.get(i).getId());
                        stringBuilder.append(",");
                        stringBuilder.append(originalPoints.get(i + skipCount).getId());
                        originalPoints.get(i).setId(stringBuilder.toString());//保留id
                        //优先顺序问题
                        if(TextUtils.equals(originalPoints.get(i).getType(), "avm")){
                            if(!TextUtils.equals(originalPoints.get(i + skipCount).getType(), "avm")){
                                originalPoints.get(i).setType(originalPoints.get(i + skipCount).getType());
                                originalPoints.get(i).setRv(originalPoints.get(i + skipCount).getRv());
                                originalPoints.get(i).setSoldPrice(originalPoints.get(i + skipCount).getSoldPrice());
                            }
                        }else if(TextUtils.equals(originalPoints.get(i).getType(), "rv")){
                            if(TextUtils.equals(originalPoints.get(i + skipCount).getType(), "sold")){
                                originalPoints.get(i).setType(originalPoints.get(i + skipCount).getType());
                                originalPoints.get(i).setSoldPrice(originalPoints.get(i + skipCount).getSoldPrice());
                            }
                        }
                        skipCount ++;
                        continue;
                    }
                    break;
                }
                // Output is a fresh bean copied from the merged head.
                ValuationBean post = new ValuationBean();
                post.setId(originalPoints.get(i).getId());
                post.setType(originalPoints.get(i).getType());
                post.setSoldPrice(originalPoints.get(i).getSoldPrice());
                post.setAvm(originalPoints.get(i).getAvm());
                post.setRv(originalPoints.get(i).getRv());
                post.setLat(originalPoints.get(i).getLat());
                post.setLng(originalPoints.get(i).getLng());
                temp.add(post);
                // Jumps past the merged points: with skipCount 3 at i = 4, i becomes 6, and the
                // loop's i++ moves on to 7, the first point not merged.
                i = i + skipCount - 1;
                // Stops once the run has reached the last element.
                if(i >= size - 1){
                    break;
                }
            }
        }
        LogUtils.logTest("数据量:" + temp.size() + ",相同点聚合结束:" + System.currentTimeMillis());
        return temp;
    }
}
