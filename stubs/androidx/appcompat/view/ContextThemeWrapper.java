/* Stand-in for AndroidX AppCompat's ContextThemeWrapper: a small working replacement written from this app's callers. */
package androidx.appcompat.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    private final int themeResId;

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }

    @Override
    public int getThemeResId() {
        return themeResId;
    }
}
