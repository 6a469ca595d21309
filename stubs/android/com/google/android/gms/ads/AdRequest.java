package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner request (the real ads SDK is not served by the package
 * registries). It carries nothing: building one is the request.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
