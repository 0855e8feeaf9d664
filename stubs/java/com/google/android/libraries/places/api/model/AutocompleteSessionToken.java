// Stand-in for the Google Places SDK (a Google web service this app has no access to here): nothing is sent, requests fail.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String id = UUID.randomUUID().toString();

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }

    @Override
    public String toString() {
        return id;
    }
}
