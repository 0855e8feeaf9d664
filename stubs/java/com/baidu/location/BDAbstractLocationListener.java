// Stand-in for the Baidu location SDK (com.baidu.location, not served): the listener a LocationClient reports to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
