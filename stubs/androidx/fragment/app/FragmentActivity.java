/*
 * Stand-in for androidx.fragment (not to be had here): the members the payment pages use,
 * handing on to the platform's android.app fragments.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager fragmentManager;

    /**
     * Wraps the platform's manager; androidx keeps its own.
     */
    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }
}
