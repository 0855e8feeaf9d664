/*
 * Adds nothing of its own; it uses WXBaseActivity's WeChat response handling unchanged.
 */
package com.alrolix.house.wxapi;

public class WXPayEntryActivity extends WXBaseActivity {

}
