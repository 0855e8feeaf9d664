/*
 * Values for viewStateLiveData; BaseViewModel's consumers set IDLE after each result or error.
 */
package com.alrolix.house.buycar.base

enum class WorkStateEnum { SHOW_LOADING_DIALOG, SWIPE_REFRESH, IDLE }
