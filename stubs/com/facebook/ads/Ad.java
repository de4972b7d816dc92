/* Stand-in for the Audience Network SDK (an ad service): answers every load with a local test ad. */
package com.facebook.ads;

/** Any ad; listeners receive the ad that loaded. */
public interface Ad {
}
