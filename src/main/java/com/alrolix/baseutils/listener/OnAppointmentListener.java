/*
 * Callback reporting a successful appointment with an int type and date text.
 */
package com.alrolix.baseutils.listener;

public interface OnAppointmentListener {
    void appointmentSucceed(int type, String stringDate);
}
