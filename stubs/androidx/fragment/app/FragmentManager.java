/* Stand-in for AndroidX FragmentManager: a small working replacement written from this app's callers.
 * It wraps the platform fragment manager. */
package androidx.fragment.app;

public class FragmentManager {
    private final android.app.FragmentManager platformManager;

    FragmentManager(android.app.FragmentManager platformManager) {
        this.platformManager = platformManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platformManager.beginTransaction());
    }
}
