// Stand-in for AndroidSwipeLayout (com.daimajia.swipe), written from the app's calls.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
