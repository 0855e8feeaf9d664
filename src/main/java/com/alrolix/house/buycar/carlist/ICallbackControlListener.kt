/*
 * Callbacks that report a chosen result or clear the selection.
 */
package com.alrolix.house.buycar.carlist

interface ICallbackControlListener<BACK> {
    fun onItemMarked(back: BACK) //选中
    fun onItemUnMarked() //取消选中
}
