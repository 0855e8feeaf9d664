/*
 * Callback interface taking a float rotation value and a float x/y point.
 */
package com.alrolix.photo;

interface OnRotateListener {
    void onRotate(float rotation, float px, float py);
}
