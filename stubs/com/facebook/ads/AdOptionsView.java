/* Stand-in for the Audience Network SDK (an ad service): answers every load with a local test ad. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The ad's choices corner; here an empty row. */
public class AdOptionsView extends LinearLayout {
    public enum Orientation { HORIZONTAL, VERTICAL }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        this(context, ad, adLayout, Orientation.HORIZONTAL, 0);
    }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout,
            Orientation orientation, int iconSizeDp) {
        super(context);
        setOrientation(orientation == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
    }
}
