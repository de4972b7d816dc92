/* Stand-in for AndroidX data binding's base adapters BR: a small working replacement written from this app's callers. */
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
