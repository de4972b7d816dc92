/* Stand-in for AndroidX PagerAdapter: a small working replacement written from this app's callers. */
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Makes the page at position inside container and returns the object that stands for it. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** Whether view is the page view of the object returned by instantiateItem. */
    public abstract boolean isViewFromObject(View view, Object object);
}
