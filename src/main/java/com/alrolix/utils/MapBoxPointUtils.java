/*
 * Point-in-polygon tests by ray casting: a horizontal ray from the test point to x = 180 is
 * checked against each polygon edge, and each counted crossing flips an inside flag. A point lying
 * on any edge counts as inside at once. Edges are consecutive vertex pairs only, so the vertex
 * list must repeat its first point at the end to include the closing edge. The List<LatLng>
 * overload uses latitude as x and longitude as y.
 */
package com.alrolix.utils;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapBoxPointUtils {

    public static boolean isPointInPolygon(double px, double py, ArrayList<Double> plgpx,
                                           ArrayList<Double> plgpy) {
        int i, p1, p2;
        boolean inside = false;

        // p1 and p2 walk the pairs (0,1), (1,2) ... (n-2, n-1); both lists must be at least as
        // long as plgpx.
        for (i = 0, p1 = i, p2 = (i + 1); i < plgpx.size() - 1; p1 = i+=1, p2 = (i + 1)) {
            double p1_x = plgpx.get(p1);
            double p1_y = plgpy.get(p1);
            double p2_x = plgpx.get(p2);
            double p2_y = plgpy.get(p2);
            if (isPointOnLine(px, py, p1_x, p1_y, p2_x, p2_y))
                return true; // 点在边上

            if (Math.abs(p2_y - p1_y) < 0.000000001) { // 排除与射线平行、重合，线段首尾端点重合的情况
                continue;
            }
            // 判断经过测试点p(px,py)的水平射线与线段（p1_x,p1_y,p2_x,p2_y）是否相交
            if (isPointOnLine(p1_x, p1_y, px, py, 180, py)) { // 如果p1在射线上
                if (!(p1_y > p2_y)) {
                    continue;
                }
            } else if (isPointOnLine(p2_x, p2_y, px, py, 180, py)) { // 如果p2在射线上
                if (!(p2_y > p1_y)) {
                    continue;
                }
            } else {
                if (!isIntersect(p1_x, p1_y, p2_x, p2_y, px, py, 180, py)) {// 射线与线段不相交
                    continue;
                }
            } // 射线与线段相交的情况

            inside = !inside;
        }
        return inside;
    }

    /**
     * Positive when p0 lies left of the direction p1→p2, negative when right, zero when collinear.
     */
    public static double Multiply(double p1_x, double p1_y, double p2_x,
                                  double p2_y, double p0_x, double p0_y) { // 向量(p1,p2)与向量(p1,p0)的向量积( (x2-x1)*(y0-y1)-(x0-x1)*(y2-y1) )
        return ((p2_x - p1_x) * (p0_y - p1_y) - (p0_x - p1_x) * (p2_y - p1_y));
    }

    public static boolean isIntersect(double p1_x, double p1_y, double p2_x,
                                      double p2_y, double l1_x, double l1_y, double l2_x, double l2_y) { // 判断线段(p1_x,p1_y,p2_x,p2_y)是否与线段(l1_x,l1_y,l2_x,l2_y)相交
        double d, l, o;
        // l and o are the fractions along the first and second segment where their lines meet;
        // both in [0, 1] means the segments touch, endpoints included. Parallel segments give d ==
        // 0 and report no intersection even when they overlap.
        d = (p2_x - p1_x) * (l2_y - l1_y) - (p2_y - p1_y) * (l2_x - l1_x);
        if (d == 0) // d是线段1和线段2组成的多边形的有向面积的两倍，如果d==0则组不成多边形
            return false;
        l = ((p1_y - l1_y) * (l2_x - l1_x) - (p1_x - l1_x) * (l2_y - l1_y))
                / d; // l是线段1在多边形的边上的高与d的乘积
        o = ((p1_y - l1_y) * (p2_x - p1_x) - (p1_x - l1_x) * (p2_y - p1_y))
                / d;
        return (l >= 0 && l <= 1) && (o >= 0 && o <= 1);
    }

    /**
     * True when p0 is collinear with p1 and p2 within 1e-9 and lies between them on both axes.
     * E.g. (1,1) against (0,0)-(2,2): m = 0, and (1-0)*(1-2) = -1 <= 0 on each axis, so true.
     */
    public static boolean isPointOnLine(double px0, double py0, double px1,
                                        double py1, double px2, double py2) {
        boolean flag = false;
        double ESPILON = 0.000000001;
        double m = Multiply(px0, py0, px1, py1, px2, py2);
        if ((Math.abs(m) < ESPILON) && ((px0 - px1) * (px0 - px2) <= 0)
                && (py0 - py1) * (py0 - py2) <= 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns false for a null list or one with fewer than two points.
     */
    public static boolean isPointInPolygon(double px, double py, List<LatLng> latLngs) {
        boolean flag = false;
        if(latLngs != null && latLngs.size() >= 2){
            double p1_x, p1_y, p2_x, p2_y;
            int i, p1, p2;
            boolean inside = false;

            for (i = 0, p1 = i, p2 = (i + 1); i < latLngs.size() - 1; p1 = i+=1, p2 = (i + 1)) {
                p1_x = latLngs.get(p1).getLatitude();
                p1_y = latLngs.get(p1).getLongitude();
                p2_x = latLngs.get(p2).getLatitude();
                p2_y = latLngs.get(p2).getLongitude();
                if (isPointOnLine(px, py, p1_x, p1_y, p2_x, p2_y))
                    return true; // 点在边上

                if (Math.abs(p2_y - p1_y) < 0.000000001) { // 排除与射线平行、重合，线段首尾端点重合的情况
                    continue;
                }
                // 判断经过测试点p(px,py)的水平射线与线段（p1_x,p1_y,p2_x,p2_y）是否相交
                if (isPointOnLine(p1_x, p1_y, px, py, 180, py)) { // 如果p1在射线上
                    if (!(p1_y > p2_y)) {
                        continue;
                    }
                } else if (isPointOnLine(p2_x, p2_y, px, py, 180, py)) { // 如果p2在射线上
                    if (!(p2_y > p1_y)) {
                        continue;
                    }
                } else {
                    if (!isIntersect(p1_x, p1_y, p2_x, p2_y, px, py, 180, py)) {// 射线与线段不相交
                        continue;
                    }
                } // 射线与线段相交的情况

                inside = !inside;
            }
            flag = inside;
        }
        return flag;
    }
}
