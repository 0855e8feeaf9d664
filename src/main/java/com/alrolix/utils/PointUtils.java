/*
 * Point-in-polygon tests by ray casting, plus the geometric helpers they use. Each test walks
 * consecutive vertex pairs as edges. A point on an edge counts as inside. Otherwise it counts how
 * many edges a horizontal ray from the point toward x = 180 crosses, and an odd count means
 * inside.
 */
package com.alrolix.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PointUtils {

    /**
     * 射线法
     * @param p_x  目标点的x坐标
     * @param p_y  目标点的y坐标
     * @param xs   多边形的x坐标集合
     * @param ys   多边形的y坐标集合
     * @return  如果点在多边形内或边界线上返回true；如果点在多边形外返回false。
     */
    public static boolean isPointInPolygon(double p_x, double p_y, ArrayList<Double> xs, ArrayList<Double> ys) {
        boolean isOn = false;
        double firstPoint_x, firstPoint_y;
        int count = 0;
        // Only pairs (i, i+1) are tested, so the closing edge counts only if the last vertex
        // repeats the first. xs and ys must be the same length.
        for (int i = 0; i < xs.size() - 1; i++) {
            firstPoint_x = xs.get(i);
            firstPoint_y = ys.get(i);
            if (isPointOnLine(p_x, p_y, firstPoint_x, firstPoint_y, xs.get(i + 1), ys.get(i + 1))) {          //点在多边形边上
                return true;
            }
            // Edges of constant y run parallel to the ray and are skipped.
            if (Math.abs(ys.get(i + 1) - firstPoint_y) < eps) {
                continue;
            }
            // When the ray passes exactly through a vertex, that vertex counts only as the higher
            // end of an edge. Two edges meeting there are then counted once or twice, never by
            // accident once each way.
            if (isPointOnLine(firstPoint_x, firstPoint_y, p_x, p_y, 180, p_y)) {                                 //顶点在射线上
                if (firstPoint_y > ys.get(i + 1)) {
                    count++;
                }
            } else if (isPointOnLine(xs.get(i + 1), ys.get(i + 1), p_x, p_y, 180, p_y)) {
                if (ys.get(i + 1) > firstPoint_y) {
                    count++;
                }
            } else if (isIntersect(firstPoint_x, firstPoint_y, xs.get(i + 1), ys.get(i + 1), p_x, p_y, 180, p_y)) {
                count++;
            }
        }
        if (count % 2 == 1) {
            isOn = true;
        }
        return isOn;
    }

    /**
     * 射线法，使用坐标点（LatLng）
     * @param p_x 目标点的纬度
     * @param p_y 目标点的经度
     * @param points 多边形的顶点
     * @return 如果点在多边形内或边界线上返回true；如果点在多边形外返回false。
     */
    public static boolean isPointInPolygon(double p_x, double p_y, List<LatLng> points) {
        // Fewer than two points give no edge, so the result is false. Here x is latitude and y is
        // longitude, and 180 exceeds any latitude, so the ray passes every vertex.
        if (points == null || points.size() < 2)
            return false;
        int size = points.size() - 1;
        boolean isOn = false;
        double firstPoint_x, firstPoint_y;
        int count = 0;
        for (int i = 0; i < size; i++) {
            firstPoint_x = points.get(i).latitude;
            firstPoint_y = points.get(i).longitude;
            if (isPointOnLine(p_x, p_y, firstPoint_x, firstPoint_y, points.get(i + 1).latitude, points.get(i + 1).longitude)) {          //点在多边形边上
                return true;
            }
            if (Math.abs(points.get(i + 1).longitude - firstPoint_y) < eps) {
                continue;
            }
            if (isPointOnLine(firstPoint_x, firstPoint_y, p_x, p_y, 180, p_y)) {                                 //顶点在射线上
                if (firstPoint_y > points.get(i + 1).longitude) {
                    count++;
                }
            } else if (isPointOnLine(points.get(i + 1).latitude, points.get(i + 1).longitude, p_x, p_y, 180, p_y)) {
                if (points.get(i + 1).longitude > firstPoint_y) {
                    count++;
                }
            } else if (isIntersect(firstPoint_x, firstPoint_y, points.get(i + 1).latitude, points.get(i + 1).longitude, p_x, p_y, 180, p_y)) {
                count++;
            }
        }
        if (count % 2 == 1) {
            isOn = true;
        } else if (count % 2 == 0) {
            isOn = false;
        }
        return isOn;
    }


    /**
     * Tolerance for floating-point equality in the collinearity and horizontal-edge tests.
     */
    static final double eps = 0.000000001;                        //相等判断最小值

    /**
     * 判断点C是否在线段AB上，此处为迪卡尔坐标系
     *
     * @param c_x 坐标点
     * @param c_y 坐标点
     * @param a_x 线段点A
     * @param a_y 线段点A
     * @param b_x 线段点B
     * @param b_y 线段点B
     * @return 点位置，如果在线上则返回true；否则false。
     */
    public static boolean isPointOnLine(double c_x, double c_y, double a_x, double a_y, double b_x, double b_y) {
        // Collinear within eps, then C must lie between A and B on both axes. For C(1,1), A(0,0),
        // B(2,2) the cross product is 0 and both products are -1, so the result is true.
        if (Math.abs(Multiply(c_x, c_y, a_x, a_y, b_x, b_y)) < eps) {                  //三点共线
            if ((c_x - a_x) * (c_x - b_x) <= 0 && (c_y - a_y) * (c_y - b_y) <= 0)
                return true;
        }
        return false;
    }

    /**
     * 叉积 (B - A) × (C - A)。
     * 结果 = 0 时，A、B、C在同一直线上。
     */
    public static double Multiply(double A_x, double A_y, double B_x, double B_y, double C_x, double C_y) {
        // The sign gives which side of AB the point C lies on: A(0,0), B(1,0), C(0,1) gives 1*1 -
        // 0*0 = 1.
        return
                ((B_x - A_x) * (C_y - A_y) - (C_x - A_x) * (B_y - A_y));
    }


    /**
     * 判断线段AB与线段CD是否相交（参数方程求交点，两个参数都在[0,1]内即相交）。
     * 平行时返回false。
     *
     * @return 如果两条线段相交,则返回true; 否则返回false
     */
    public static boolean isIntersect(double A_x, double A_y, double B_x, double B_y, double C_x, double C_y, double D_x, double D_y) {
        // Solves A + t(B-A) = C + s(D-C). For AB from (0,0) to (2,2) and CD from (0,2) to (2,0),
        // the denominator is -8 and t = s = 0.5, so they intersect.
        double abX = B_x - A_x;
        double cdY = D_y - C_y;
        double abY = B_y - A_y;
        double cdX = D_x - C_x;
        double denominator = abX * cdY - abY * cdX;
        // The test for parallel lines is exact, not eps, so collinear overlapping segments also
        // return false.
        if (denominator != 0) {
            double acY = A_y - C_y;
            double acX = A_x - C_x;
            double t = (cdX * acY - cdY * acX) / denominator;
            double s = (acY * abX - acX * abY) / denominator;
            if (t >= 0 && t <= 1 && s >= 0 && s <= 1) {
                return true;
            }
        }
        return false;
    }
}
