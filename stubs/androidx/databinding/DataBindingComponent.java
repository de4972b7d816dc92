/* Stand-in for AndroidX data binding's DataBindingComponent: a small working replacement written from this app's callers. */
package androidx.databinding;

public interface DataBindingComponent {
}
