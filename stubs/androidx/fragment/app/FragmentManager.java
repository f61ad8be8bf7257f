/*
 * Stand-in for androidx.fragment (not to be had here): the members the payment pages use,
 * handing on to the platform's android.app.FragmentManager.
 */
package androidx.fragment.app;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentManager {

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    private final android.app.FragmentManager platform;
    private final Map<OnBackStackChangedListener, android.app.FragmentManager.OnBackStackChangedListener> listeners =
            new HashMap<>();

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }

    public void addOnBackStackChangedListener(final OnBackStackChangedListener listener) {
        android.app.FragmentManager.OnBackStackChangedListener adapter = listener::onBackStackChanged;
        listeners.put(listener, adapter);
        platform.addOnBackStackChangedListener(adapter);
    }

    public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) {
        android.app.FragmentManager.OnBackStackChangedListener adapter = listeners.remove(listener);
        if (adapter != null) {
            platform.removeOnBackStackChangedListener(adapter);
        }
    }

    public int getBackStackEntryCount() {
        return platform.getBackStackEntryCount();
    }

    public boolean isStateSaved() {
        return platform.isStateSaved();
    }

    public boolean popBackStackImmediate() {
        return platform.popBackStackImmediate();
    }

    public void popBackStack(String name, int flags) {
        platform.popBackStack(name, flags);
    }

    /**
     * Gives the platform's fragment type, where androidx gives its own Fragment.
     */
    public android.app.Fragment findFragmentByTag(String tag) {
        return platform.findFragmentByTag(tag);
    }

    public android.app.Fragment findFragmentById(int id) {
        return platform.findFragmentById(id);
    }

    /**
     * Likewise platform fragments, not androidx ones.
     */
    public List<android.app.Fragment> getFragments() {
        return platform.getFragments();
    }
}
