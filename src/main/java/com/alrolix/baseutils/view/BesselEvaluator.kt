package com.alrolix.baseutils.view

import android.animation.TypeEvaluator

/**
 * Points along a cubic Bezier curve from the start to the end point through two control points;
 * points are [x, y] arrays.
 */
class BesselEvaluator(private val control1: FloatArray, private val control2: FloatArray) : TypeEvaluator<FloatArray> {

    override fun evaluate(t: Float, start: FloatArray, end: FloatArray): FloatArray {
        val u = 1 - t
        return FloatArray(2) { i ->
            start[i] * u * u * u + 3 * control1[i] * t * u * u + 3 * control2[i] * t * t * u + end[i] * t * t * t
        }
    }
}
