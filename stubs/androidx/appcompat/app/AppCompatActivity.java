/* Stand-in for AndroidX AppCompatActivity: a small working replacement written from this app's callers. */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
