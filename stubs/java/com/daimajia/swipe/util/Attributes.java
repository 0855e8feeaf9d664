// Stand-in for AndroidSwipeLayout (com.daimajia.swipe), written from the app's calls.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
