/*
 * Stand-in for androidx.fragment (not to be had here): the members the payment pages use,
 * handing on to the platform's android.app fragments.
 */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
