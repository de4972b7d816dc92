/* Stand-in for the Audience Network SDK (an ad service): answers every load with a local test ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Registers nothing: clicks on these views do nothing. */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }
}
