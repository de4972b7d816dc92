/* Stand-in for AndroidX FragmentTransaction: a small working replacement written from this app's callers.
 * It wraps a platform fragment transaction. */
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction platformTransaction;

    FragmentTransaction(android.app.FragmentTransaction platformTransaction) {
        this.platformTransaction = platformTransaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        platformTransaction.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        platformTransaction.replace(containerViewId, fragment);
        return this;
    }

    public int commit() {
        return platformTransaction.commit();
    }
}
