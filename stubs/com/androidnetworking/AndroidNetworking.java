/* Small working replacement for Fast Android Networking (not served by any reachable registry), written from this app's callers. */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    /** Starts a GET request for url; build() it, then run it with getAsJSONObject. */
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
