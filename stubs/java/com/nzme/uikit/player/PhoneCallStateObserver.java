// Stand-in for the NIM UIKit fork (com.nzme.uikit, not served): the player helpers.
package com.nzme.uikit.player;

import java.util.ArrayList;
import java.util.List;

/** Keeps the observers of the phone call state (0 idle, 1 ringing); no call ever happens here. */
public class PhoneCallStateObserver {
    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();
    private final List<Observer<Integer>> observers = new ArrayList<>();

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        if (register) observers.add(observer);
        else observers.remove(observer);
    }
}
