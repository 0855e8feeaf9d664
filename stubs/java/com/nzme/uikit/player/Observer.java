// Stand-in for the NIM UIKit fork (com.nzme.uikit, not served): the player helpers.
package com.nzme.uikit.player;

public interface Observer<T> {
    void onEvent(T t);
}
