/*
 * A concrete activity that takes WeChat responses, with all of its handling inherited from
 * WXBaseActivity.
 */
package com.alrolix.house.wxapi;

public class WXEntryActivity extends WXBaseActivity {
	
}
