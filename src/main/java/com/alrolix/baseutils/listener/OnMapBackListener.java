/*
 * Callback that hands a String-to-String map back to the caller.
 */
package com.alrolix.baseutils.listener;

import java.util.Map;

public interface OnMapBackListener {

    void onMapBack(Map<String, String> map);
}
