// Stand-in for Google Play services' GoogleApiClient (play-services-games is not served and no
// Play services run here). The client stays signed out: isConnected() is false.
package com.google.android.gms.common.api;

public class GoogleApiClient {

    /** Never connected, as no sign-in service is there to connect it. */
    public boolean isConnected() {
        return false;
    }
}
