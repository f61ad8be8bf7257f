/*
 * Stand-in for androidx.fragment (not to be had here): the members the payment pages use,
 * handing on to the platform's android.app fragments.
 */
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {

    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction.platform(), tag);
    }
}
